/*
 * Turns messages posted to the add-city screen into short toasts. Code 0x00 shows the
 * location_city_only_one_message string, 0x01 shows the location_fialed string, and any other code
 * is ignored.
 */
package com.calrelix.weather.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.calrelix.weather.R;

final class AddCityMessageHandler extends Handler {
	final AddCity activity;

	AddCityMessageHandler(AddCity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what){
		case 0x00:
		Toast.makeText(activity, activity.getString(R.string.location_city_only_one_message), Toast.LENGTH_SHORT).show();
		break;
		case 0x01:
		Toast.makeText(activity, activity.getString(R.string.location_fialed), Toast.LENGTH_SHORT).show();
		break;
		default:
			break;
		}
	}
}
