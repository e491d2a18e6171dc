/*
 * Sends the fragment's host back a step when the back button is clicked. This happens only if the
 * host is a WeatherMainActivity; otherwise the click does nothing.
 */
package com.calrelix.weather.ui;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final LifeStyleFragment fragment;

    BackClickListener(LifeStyleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.getActivity() instanceof WeatherMainActivity) {
            ((WeatherMainActivity) fragment.getActivity()).goBack();
        }
    }
}
