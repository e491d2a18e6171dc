/*
 * Broadcast receiver that reacts to any intent it receives by asking AlarmScheduler to schedule
 * the next weather update.
 */
package com.calrelix.weather.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class InitUpdatesReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		AlarmScheduler.scheduleNextUpdate(context);
	}

}
