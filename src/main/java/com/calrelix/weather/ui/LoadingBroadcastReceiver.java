/*
 * Swaps the main activity between its loading view and its tab host on WELCOME_LOADING broadcasts,
 * which WeatherFragment.sendWelcomeLoading sends. load=true shows the loading view and removes the
 * tabs from the layout. load=false, which is also the result when the extra is absent, does the
 * reverse. Other actions are ignored.
 */
package com.calrelix.weather.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class LoadingBroadcastReceiver extends BroadcastReceiver {
	
	private final WeatherMainActivity activity;
	
	LoadingBroadcastReceiver(WeatherMainActivity activity){
		this.activity =activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if("com.calrelix.weather.action.WELCOME_LOADING".equals(action)){
			if(intent.getBooleanExtra("load", false)){
				activity.loadingView.setVisibility(View.VISIBLE);
				activity.tabHost.setVisibility(View.GONE);
			}else{
				activity.loadingView.setVisibility(View.GONE);
				activity.tabHost.setVisibility(View.VISIBLE);
			}
		}
	}

}
