/*
 * Turns the minute-tick and screen-on broadcasts into refreshes of every widget through the owning
 * service's handleUpdate(null). Screen-off is only logged. The service registers this receiver in
 * onCreate and unregisters it in onDestroy.
 */
package com.calrelix.weather.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class ScreenStateReceiver extends BroadcastReceiver {
	
	final UpdateWidgetService service;
	
	ScreenStateReceiver(UpdateWidgetService service) {
		super();
		this.service = service;
	}

	@Override
    public void onReceive(Context context, Intent intent) {        
        String action = intent.getAction();        
        if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
        	// Minute ticks are skipped while the keyguard restricts input. Screen-on always
        	// refreshes, so the widgets catch up when the display returns.
        	boolean isLauncherRunning = UpdateWidgetService.isKeyguardLocked(context);
        	Log.d(UpdateWidgetService.TAG, "isLauncherRunnig..." + true);
            if(!isLauncherRunning)
            	service.handleUpdate(null);
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
        	Log.d(UpdateWidgetService.TAG, "screen is on...");
        	service.handleUpdate(null);
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
        	Log.d(UpdateWidgetService.TAG, "screen is off...");
        } 
    }    
}
