/*
 * Sends the back-button click to WeatherMainActivity's goBack. Under any other host activity, or
 * with none, the click does nothing.
 */
package com.calrelix.weather.ui;

import android.view.View;

class TrendMenuClickListener implements View.OnClickListener {

    final TrendFragment trendFragment;

    TrendMenuClickListener(TrendFragment fragment) {
        trendFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (trendFragment.getActivity() instanceof WeatherMainActivity) {
            ((WeatherMainActivity) trendFragment.getActivity()).goBack();
        }
    }
}
