/*
 * Turns each fix from the location client into an android Location holding only latitude and
 * longitude. It remembers the raw fix on the tracker and passes the converted one to
 * tracker.onLocation; null fixes are dropped.
 */
package com.calrelix.weather.ui;

import android.location.Location;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

class LocationListenerAdapter implements BDLocationListener{

	LocationListenerAdapter(LocationTracker locationTracker) {
		tracker = locationTracker;
	}

	public void onReceiveLocation(BDLocation bdlocation) {
		if (bdlocation==null) {
			return;
		}

		if (bdlocation!=null && bdlocation != tracker.lastLocation) {
			tracker.lastLocation = bdlocation;
		}
		// The provider name is empty, and accuracy, time and address are not copied.
		Location location = new Location("");
		location.setLatitude(bdlocation.getLatitude());
		location.setLongitude(bdlocation.getLongitude());
		tracker.onLocation(location);
	}

	public void onReceivePoi(BDLocation bdlocation) {
	}

	final LocationTracker tracker;

}
