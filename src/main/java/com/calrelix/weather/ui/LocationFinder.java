/*
 * Base for the ways of finding the device's city. Subclasses start and stop a location source and
 * pass each fix to onLocation, which looks up the city for those coordinates over HTTP and reports
 * its code to the callback. locate arms a 10-second timer before starting. A timeout, a start
 * failure, a missing fix or a failed lookup each report null. create picks NetworkLocationFinder
 * or LocationTracker, either from the application setting or from an explicit flag.
 */
package com.calrelix.weather.ui;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.calrelix.http.HttpClient;
import com.calrelix.http.HttpException;
import com.calrelix.http.HttpResponse;
import com.calrelix.weather.WeatherApplication;
import com.calrelix.weather.bean.CityWebBean;

import java.util.Date;
import java.util.Timer;

public abstract class LocationFinder {


    protected Context context;
    protected LocationCallback callback;
    protected Timer timer;
    private static final String TAG = LocationFinder.class.getSimpleName();

    public LocationFinder(Context context) {
        this.context = context;
        // This timer is replaced by locate, and it lets onLocation cancel safely even if locate
        // was never called.
        timer = new Timer(true);
    }

    public abstract void startLocating();

    public static LocationFinder create(Context context) {
        if (WeatherApplication.getInstance().isUseSystemLocationService()) {
            return new NetworkLocationFinder(context);
        } else {
            return new LocationTracker(context);
        }
    }

    public static LocationFinder create(Context context, boolean useNetwork) {
        if (useNetwork) {
            return new NetworkLocationFinder(context);
        } else {
            return new LocationTracker(context);
        }
    }

    public void onLocation(Location location) {
        // Cancelling first keeps the timeout task from also reporting after a real result; a task
        // that is already running is not stopped.
        timer.cancel();
        if (location == null) {
            if (callback != null) {
                callback.onLocationResult(this, null);
            }
        } else {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            // The HTTP lookup finishes before the callback is called, so onLocation blocks for the
            // length of the request.
            CityWebBean cityWebBean = requestCityBean(buildLocationUrl(latitude, longitude));
            if (cityWebBean != null) {
                CityWebBean.City bean = cityWebBean.getCity();
                if (bean != null) {
                    if (callback != null) {
                        callback.onLocationResult(this, bean.getCmaCode());
                    }
                } else {
                    if (callback != null) {
                        callback.onLocationResult(this, null);
                    }
                }
            } else {
                if (callback != null) {
                    callback.onLocationResult(this, null);
                }
            }
        }
    }

    public abstract void stopLocating();

    private String buildLocationUrl(double latitude, double longitude) {
        String url = WeatherApplication.getInstance().getLocationUrl();
        // The configured URL is a format string, and latitude then longitude fill its first two
        // placeholders.
        url = String.format(url, latitude, longitude);
        return url;
    }

    public void setCallback(LocationCallback callback) {
        this.callback = callback;
    }

    public void locate() {
        // The deadline is 10000 ms from now. A fresh daemon timer is made on each call because a
        // Timer that has been cancelled cannot schedule again.
        Date date = new Date(System.currentTimeMillis() + 10000L);
        timer = new Timer(true);
        LocationTimeoutTask locationTimeoutTask = new LocationTimeoutTask(this);
        timer.schedule(locationTimeoutTask, date);

        try {
            startLocating();
        } catch (Exception e) {
            Log.e(TAG, "exception when location!");
            onLocation(null);
        }

    }

    public void stop() {
        stopLocating();
    }

    private CityWebBean requestCityBean(String url) {
        HttpClient httpClient = new HttpClient();
        CityWebBean cityWebBean = null;
        try {
            HttpResponse response = httpClient.get(url);
            // A null response leaves the result null, and only HttpException is caught here.
            if (response != null) {
                String responseBody = response.getBody();
                cityWebBean = new com.google.gson.Gson().fromJson(responseBody, CityWebBean.class);
            }
        } catch (HttpException e) {
            Log.e(TAG, "HttpException when getHttpCityWebBean ", e);
        }
        return cityWebBean;
    }

}
