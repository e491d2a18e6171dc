/*
 * Mirrors the debug flag onto the fragment's add button. It is shown while debug is on, and set
 * INVISIBLE while off, so it keeps its layout space.
 */
package com.calrelix.weather.ui;

import android.view.View;

import com.calrelix.weather.util.DebugListener;

final class AddButtonVisibilityListener implements DebugListener {
	final WeatherFragment fragment;

	AddButtonVisibilityListener(WeatherFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDebugChanged(boolean debug) {
		fragment.addButton.setVisibility(debug ? View.VISIBLE
				: View.INVISIBLE);
	}
}
