/*
 * Creates a LifeStyleFragment that carries the launching intent's extras and passes it, with
 * android.R.id.content, through the chained calls on fm, but only when fm.a(android.R.id.content)
 * returns null.
 */
package com.calrelix.weather.ui;

import android.os.Bundle;

public class LifeStyleActivity extends android.support.v4.app.h {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        android.support.v4.app.n fm = e();
        if (fm.a(android.R.id.content) == null) {
            LifeStyleFragment fragment = new LifeStyleFragment();
            fragment.b(getIntent().getExtras());
            fm.a().a(android.R.id.content, fragment).a();
        }
    }

}
