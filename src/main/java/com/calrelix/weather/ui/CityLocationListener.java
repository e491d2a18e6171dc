/*
 * Handles a city location result for AddCity, stopping the running locationTask first. An empty
 * name with fewer than three attempts retries through ToggleRunnable on the UI thread, using the
 * current system-location setting. Otherwise the locating dialog is dismissed and requestCount is
 * reset. After a failure handler message 1 is sent, and after a success an AddCityTask with
 * FLAG_LOCATION starts on the found name.
 */
package com.calrelix.weather.ui;

import android.text.TextUtils;

import com.calrelix.weather.WeatherApplication;
import com.calrelix.weather.bean.WeatherBean;

class CityLocationListener implements LocationCallback {
    final AddCity activity;

    CityLocationListener(AddCity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationResult(LocationFinder finder, final String locationName) {
        activity.locationTask.stop();
        if (TextUtils.isEmpty(locationName)) {
            if (activity.requestCount < 3) {
                final boolean systemService = WeatherApplication.getInstance().isUseSystemLocationService();

                activity.runOnUiThread(new ToggleRunnable(this, systemService));
            } else {
                activity.locatingDialog.dismiss();
                activity.requestCount = 0;
                activity.handler.sendEmptyMessage(1);
            }
        } else {
            activity.locatingDialog.dismiss();
            activity.requestCount = 0;
            activity.addCityTask =
                    new AddCityTask(activity, WeatherBean.UpdateCityBean.FLAG_LOCATION);
            activity.addCityTask.execute(locationName);
        }
    }

}
