package com.calrelix.weather.ui;

import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The views of one city weather page, kept as the page view's tag by WeatherPagerAdapter.
 */
class CurrentWeatherHolder {
    final WeatherPagerAdapter adapter;
    TextView locationView;
    TextView conditionView;
    TextView tempView;
    TextView tempRangeView;
    TextView windView;
    TextView humidityView;
    TextView uvView;
    TextView sunTimeView;
    TextView updateTimeView;
    TextView dateView;
    ViewGroup alertsLayout;

    CurrentWeatherHolder(WeatherPagerAdapter adapter) {
        this.adapter = adapter;
    }
}
