/*
 * Creates a TrendFragment from the launching intent's extras and passes it to fm's calls with
 * android.R.id.content. This happens only when fm.findFragmentById(android.R.id.content) returns null.
 */
package com.calrelix.weather.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

public class WeatherTrendActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // show trend page
        FragmentManager fm = getSupportFragmentManager();

        if (fm.findFragmentById(android.R.id.content) == null){
            TrendFragment fg = new TrendFragment();
            fg.setArguments(getIntent().getExtras());
            fm.beginTransaction().add(android.R.id.content, fg).commit();
        }
    }

}
