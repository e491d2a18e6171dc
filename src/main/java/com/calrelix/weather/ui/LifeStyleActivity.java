/*
 * Creates a LifeStyleFragment that carries the launching intent's extras and passes it, with
 * android.R.id.content, through the chained calls on fm, but only when fm.findFragmentById(android.R.id.content)
 * returns null.
 */
package com.calrelix.weather.ui;

import android.os.Bundle;

public class LifeStyleActivity extends android.support.v4.app.FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentById(android.R.id.content) == null) {
            LifeStyleFragment fragment = new LifeStyleFragment();
            fragment.setArguments(getIntent().getExtras());
            fm.beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

}
