/*
 * Stand-in for the Baidu location SDK (no registry serves it): one location fix, taken from an
 * android.location.Location that the system LocationManager delivered. Written from the app's
 * callers.
 */
package com.baidu.location;

import android.location.Location;

public class BDLocation {
    private final double latitude;
    private final double longitude;

    BDLocation(Location location) {
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
