/*
 * When the dialog is cancelled, it sets AddCity's isLocating flag and cancels any running add-city
 * task with interruption, both inside AddCity.lock.
 */
package com.calrelix.weather.ui;

import android.content.DialogInterface;

class CancelUpdateListener implements DialogInterface.OnCancelListener {

    final AddCity addCity;

    CancelUpdateListener(AddCity addCity) {
        this.addCity = addCity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        synchronized (AddCity.lock) {
            addCity.isLocating = true;
            if (addCity.addCityTask != null) {
                addCity.addCityTask.cancel(true);
            }
        }
    }

}
