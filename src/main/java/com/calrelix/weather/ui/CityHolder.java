/*
 * Holds the name and subtitle views of one city row, linked to its AddCity screen.
 */
package com.calrelix.weather.ui;

import android.widget.TextView;

class CityHolder {
    public TextView nameView;
    public TextView subtitleView;

    CityHolder(AddCity addCity) {
        city = addCity;
    }

    final AddCity city;
}
