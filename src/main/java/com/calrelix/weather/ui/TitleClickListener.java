/*
 * Forwards taps on the title to the fragment's DebugSwitch via onTap(null). That switch's listener
 * is AddButtonVisibilityListener.
 */
package com.calrelix.weather.ui;

import android.view.View;

final class TitleClickListener implements View.OnClickListener {
	final WeatherFragment fragment;

	TitleClickListener(WeatherFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.cityLocator.onTap(null);
	}
}
