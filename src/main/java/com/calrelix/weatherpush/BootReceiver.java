/*
 * Logs the action of any broadcast it receives and then starts the service registered for action
 * com.calrelix.weather.push.
 */
package com.calrelix.weatherpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("PushServer", intent.getAction());
		Intent intent2Service = new Intent();
		intent2Service.setAction("com.calrelix.weather.push");
		context.startService(intent2Service);

	}

}
