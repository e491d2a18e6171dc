/*
 * Lets a host reach a weather page's share action and its back button view.
 */
package com.calrelix.weather.ui;

import android.view.View;

public interface WeatherPageHost {

	public abstract void share();

	public abstract View getBackButton();
}
