/*
 * Keeps the three row views looked up once in CityAdapter.newView, so bindView can reach them
 * through the row's tag.
 */
package com.calrelix.weather.ui;

import android.widget.ImageView;
import android.widget.TextView;

class CityViewHolder {
    final CityAdapter adapter;

    CityViewHolder(CityAdapter adapter) {
        this.adapter = adapter;
    }
    TextView cityName;
    ImageView conditionIcon;
    TextView tempText;
}
