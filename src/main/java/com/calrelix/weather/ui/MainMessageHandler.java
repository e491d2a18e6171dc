/*
 * Dispatches main-activity messages. Code 0x00, posted 100 ms after the share tab is chosen,
 * shares the current page. Any other code resets backPressCount to zero.
 */
package com.calrelix.weather.ui;

import android.os.Handler;
import android.os.Message;

final class MainMessageHandler extends Handler {

	final WeatherMainActivity activity;

	MainMessageHandler(WeatherMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0x00:
			activity.shareCurrentPage();
			break;
		default:
			activity.backPressCount = 0;
			break;
		}
		super.handleMessage(msg);
	}
}
