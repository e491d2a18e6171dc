/*
 * On timeout, stops the finder's location source and reports a null city code to its callback,
 * which must already be set.
 */
package com.calrelix.weather.ui;

import java.util.TimerTask;

class LocationTimeoutTask extends TimerTask {

    final LocationFinder locationFinder;

    LocationTimeoutTask(LocationFinder locationFinder) {
        this.locationFinder = locationFinder;
    }

    @Override
    public void run() {
        locationFinder.stopLocating();
        locationFinder.callback.onLocationResult(locationFinder, null);
    }
}
