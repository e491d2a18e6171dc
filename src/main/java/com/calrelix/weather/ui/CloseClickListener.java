/*
 * Closes the AddCity screen whenever the attached view is clicked.
 */
package com.calrelix.weather.ui;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final AddCity addCity;

    CloseClickListener(AddCity addCity) {
        this.addCity = addCity;
    }

    @Override
    public void onClick(View v) {
        addCity.finish();
    }

}
