/*
 * Receives the outcome of a weather fetch. For any message it clears the service's shared running
 * flag. For what 1 or 2 it reports success or failure with the service's update source and update
 * time id.
 */
package com.calrelix.weather.service;

import android.os.Handler;
import android.os.Message;

class WeatherFetchHandler extends Handler {

	final WeatherFetcherService service;

	WeatherFetchHandler(final WeatherFetcherService service){
		this.service = service;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Cleared for every message, including unknown ones, before the switch.
		WeatherFetcherService.isRunning = false;
		switch (msg.what) {
		case 1:
			WeatherFetcherService.notifySuccess(service.getBaseContext(), service.updateSource, service.updateTimeId);
			break;

		case 2:
			WeatherFetcherService.notifyFailure(service.getBaseContext(), service.updateSource, service.updateTimeId);
			break;
		default:
			break;
		}
	}
}
