/*
 * Handles the UPDATE_WEATHER broadcast. When it carries an update time id, it reschedules alarms
 * first. Then, if the network settings allow, it forwards the same action and extras to a started
 * service.
 */
package com.calrelix.weather.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calrelix.weather.util.WeatherUtils;

public class UpdateReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.calrelix.weather.action.UPDATE_WEATHER".equals(action)) {
			long updateId = intent.getLongExtra(
					"intent.extra.update_time_id", -1);
			// -1 means the extra was absent. Clearing the snooze and rescheduling need a real
			// alarm id.
			if (updateId != -1) {
				AlarmScheduler.clearSnoozeIfMatches(context, updateId);
				AlarmScheduler.scheduleNextUpdate(context);
			}
			if (WeatherUtils.isNetworkSettingAllowUpdate(context)) {
				Intent updateIntent = new Intent("com.calrelix.weather.action.UPDATE_WEATHER");
				Bundle extras = intent.getExtras();
	            if (extras != null) {
	            	updateIntent.putExtras(extras);
	            }
	            context.startService(updateIntent);
			}
		}
	}
}
