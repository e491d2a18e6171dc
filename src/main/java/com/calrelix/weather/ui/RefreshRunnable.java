/*
 * Runs on resume. It rebuilds the weather view if the theme's view class changed, resumes that
 * view through ThemeViewHelper, then calls the fragment's onRefreshDone.
 */
package com.calrelix.weather.ui;

import com.calrelix.weather.util.ThemeViewHelper;

final class RefreshRunnable implements Runnable {
	final WeatherFragment fragment;

	RefreshRunnable(WeatherFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		fragment.refreshWeatherView();
		ThemeViewHelper.onResume(fragment.currentWeatherView);
		fragment.onRefreshDone();

	}
}
