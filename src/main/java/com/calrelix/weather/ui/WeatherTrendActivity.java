/*
 * Creates a TrendFragment from the launching intent's extras and passes it to fm's calls with
 * android.R.id.content. This happens only when fm.a(android.R.id.content) returns null.
 */
package com.calrelix.weather.ui;

import android.os.Bundle;
import android.support.v4.app.h;
import android.support.v4.app.n;

public class WeatherTrendActivity extends h {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // show trend page
        n fm = e();

        if (fm.a(android.R.id.content) == null){
            TrendFragment fg = new TrendFragment();
            fg.b(getIntent().getExtras());
            fm.a().a(android.R.id.content, fg).a();
        }
    }

}
