/*
 * When the search dialog is cancelled, it stops AddCity's location task; if no task was created,
 * it does nothing.
 */
package com.calrelix.weather.ui;

import android.content.DialogInterface;

class SearchCancelListener implements DialogInterface.OnCancelListener {

    final AddCity addCity;

    SearchCancelListener(AddCity addCity) {
        this.addCity = addCity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (addCity.locationTask != null) {
            addCity.locationTask.stop();
        }
    }

}
