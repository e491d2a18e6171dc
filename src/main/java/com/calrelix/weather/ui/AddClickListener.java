/*
 * Handles the add button. A click inserts the fixed placeholder city through saveDefaultCity, but
 * only when the fragment sits inside WeatherMainActivity.
 */
package com.calrelix.weather.ui;

import android.view.View;

final class AddClickListener implements View.OnClickListener {
	final WeatherFragment fragment;

	AddClickListener(WeatherFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.getActivity() instanceof WeatherMainActivity) {
			fragment.saveDefaultCity();
		}
	}
}
