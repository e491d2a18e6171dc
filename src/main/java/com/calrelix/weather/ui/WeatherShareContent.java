/*
 * Supplies the share text and image for the page at the fragment's currentIndex. The text comes
 * from WeatherManager.shareText, and the bitmap is a screenshot of the current weather view.
 */
package com.calrelix.weather.ui;

import android.graphics.Bitmap;

import com.calrelix.weather.util.ShareContent;
import com.calrelix.weather.util.ThemeViewHelper;

final class WeatherShareContent implements ShareContent {
	final WeatherFragment fragment;

	WeatherShareContent(WeatherFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public String getShareText() {
		return fragment.cityManager.shareText(fragment.getActivity(), fragment.currentIndex);
	}

	@Override
	public Bitmap getShareBitmap() {
		return ThemeViewHelper.getSceneScreenshot(
				fragment.currentWeatherView, fragment.getActivity());
	}
}
