/*
 * Routes push messages to the service. A null message starts a full update, a time of -1 makes the
 * location helper locate when one exists, and any other time updates the city for that time.
 */
package com.calrelix.weather.service;

import com.calrelix.weatherpush.MessageCallback;

class PushCallback implements MessageCallback {

	final WeatherFetcherService service;

	PushCallback(final WeatherFetcherService service){
		this.service = service;
	}
	
	@Override
	public void deliver(Object obj) {
		PushMessage pm = (PushMessage) obj;
		if(pm == null){
			service.startUpdate();
		}else{
			if(pm.getTime() == -1){
				if(service.locationHelper != null){
					service.locationHelper.locate();
				}
			}else{
				service.updateCity(pm.getTime());
			}
		}
	}

}
