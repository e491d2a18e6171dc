/*
 * Handles the add-city button on the AddCity screen. At the city limit it only shows a toast. If a
 * located city is already known it hands off to the screen's handler. Otherwise it checks the
 * network, then shows the locating dialog and starts location.
 */
package com.calrelix.weather.ui;

import android.view.View;
import android.widget.Toast;

import com.calrelix.weather.R;
import com.calrelix.weather.WeatherApplication;
import com.calrelix.weather.util.WeatherUtils;

class AddCityClickListener implements View.OnClickListener {

    final AddCity addCity;

    AddCityClickListener(AddCity addCity) {
        this.addCity = addCity;
    }

    @Override
    public void onClick(View v) {
        if (addCity.isCityLimitReached()) {
            // The count shown in the toast comes from the max_city_number integer resource.
            int totalCity = addCity.getResources().getInteger(R.integer.max_city_number);
            Toast.makeText(addCity,
                    addCity.getString(R.string.toast_cannot_add_more_than_x_cities, totalCity),
                    Toast.LENGTH_SHORT).show();
        } else {
            if (addCity.cityProvider.hasLocatedCity()) {
                // An empty message with what 0 is how a known located city is passed to AddCity's
                // handler, and no new location fix is requested.
                addCity.handler.sendEmptyMessage(0);
            } else {
                if (!WeatherUtils.isNetworkConnected(addCity)) {
                    Toast.makeText(addCity, R.string.update_wifi_noavailable,
                            Toast.LENGTH_SHORT).show();
                    // Returning here leaves the locating dialog hidden and starts no location
                    // request.
                    return;
                }
                addCity.locatingDialog.show();
                boolean isSysLocationService = WeatherApplication.getInstance().isUseSystemLocationService();
                addCity.startLocating(isSysLocationService);
            }
        }
    }

}
