/*
 * Back-button handler. Inside WeatherMainActivity a click calls its goBack; in any other host
 * activity the click does nothing.
 */
package com.calrelix.weather.ui;

import android.view.View;

final class WeatherMenuClickListener implements View.OnClickListener {
	final WeatherFragment fragment;

	WeatherMenuClickListener(WeatherFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.getActivity() instanceof WeatherMainActivity)
			((WeatherMainActivity) fragment.getActivity()).goBack();
	}
}
