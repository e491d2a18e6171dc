/*
 * Hosts a single WeatherFragment in the activity's content view, handing it the launching intent's
 * extras as arguments.
 */
package com.calrelix.weather.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

public class WeatherFragmentActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentManager fm = this.getSupportFragmentManager();
        Fragment content = fm.findFragmentById(android.R.id.content);
        // After recreation the fragment manager has already restored the fragment, so adding only
        // when none is found avoids a second copy.
        if(content == null) {
            content = new WeatherFragment();
            android.os.Bundle args = this.getIntent().getExtras();
            content.setArguments(args);
            fm.beginTransaction().add(android.R.id.content, content).commit();
        }

    }
}
