/*
 * Acts as the entry screen. It first calls menu.check with 101 and 100; if menu.isBlocked() is
 * true it returns without starting anything or calling finish. Otherwise it starts PushService. On
 * a first launch it opens AddCity with the launching extras, and on any other launch it opens
 * WeatherMainActivity; it finishes itself in both cases.
 */
package com.calrelix.weather.ui;

import android.content.Intent;
import android.os.Bundle;

import com.calrelix.base.distribution.DistributionBaseActivity;
import com.calrelix.weather.util.WeatherUtils;
import com.calrelix.weatherpush.PushService;

public class SwitchActivity extends DistributionBaseActivity {
    
    private boolean needAddCity = false;
    
    private final int requestCode = 100;
    private final int resultCode = 101;
    
    private void startUpdateIfRequested() {

        // With no launching intent the activity simply finishes. Otherwise every extra is copied
        // onto the new intent and startFromLaunch is set to true.
        Intent forward = getIntent();
        
        if (forward == null) {
            finish();
        } else {
            Intent goWeather = new Intent(SwitchActivity.this, WeatherMainActivity.class);
            goWeather.putExtras(forward);
            goWeather.putExtra("startFromLaunch", true);
            startActivity(goWeather);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // menu is inherited from DistributionBaseActivity. The resultCode value is passed first
        // and requestCode second.
        menu.check(resultCode, requestCode);

        if (menu.isBlocked())
            return;
        
        startService(new Intent(this, PushService.class));
        
        needAddCity = WeatherUtils.isFirstLaunch(this);

        if (needAddCity) {
            Intent addCity = new Intent(SwitchActivity.this, AddCity.class);
            // Extras are copied only when the launching intent has any.
            if(getIntent()!= null && getIntent().getExtras() != null){
            	addCity.putExtras(getIntent().getExtras());
            }
            
            startActivity(addCity);
            finish();
        } else {
            startUpdateIfRequested();
        }

    }

}
