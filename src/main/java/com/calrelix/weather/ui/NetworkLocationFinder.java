/*
 * Locates through the system's network location provider. It keeps a single listener instance so
 * that the same listener can later be removed.
 */
package com.calrelix.weather.ui;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

public class NetworkLocationFinder extends LocationFinder {


    private LocationManager locationManager;
    private LocationListener locationListener = new NetworkLocationListener(this);
    Location location;

    public NetworkLocationFinder(Context context) {
        super(context);
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public void startLocating() {

        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Asks for network updates at most every 180000 ms with no minimum distance. The listener
        // receives the fixes, and stopLocating removes that same listener.
        lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 180000L, 0.0F, locationListener);
    }

    @Override
    public void stopLocating() {
        locationManager.removeUpdates(locationListener);
    }

}
