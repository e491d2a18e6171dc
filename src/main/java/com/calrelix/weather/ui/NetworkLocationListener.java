/*
 * Hands each location fix to the finder it was built with. The fix is stored on the finder and
 * then passed to its onLocation. Status and provider changes are ignored.
 */
package com.calrelix.weather.ui;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Hands each network location fix to its finder.
 */
class NetworkLocationListener implements LocationListener {
    final NetworkLocationFinder finder;

    NetworkLocationListener(NetworkLocationFinder finder) {
        this.finder = finder;
    }

    @Override
    public void onLocationChanged(Location location) {
        // The finder's field is set before the callback, so onLocation and later reads of the
        // field see the same fix.
        finder.location = location;
        finder.onLocation(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
