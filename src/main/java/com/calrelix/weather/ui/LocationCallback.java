/*
 * Gets a finder's result: a city code, or null on failure.
 */
package com.calrelix.weather.ui;

public interface LocationCallback {
	public void onLocationResult(LocationFinder locationFinder, String cmacode);
}
