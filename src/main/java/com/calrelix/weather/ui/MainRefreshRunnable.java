/*
 * A Runnable that calls refreshTabIcons on the main activity whenever it is run.
 */
package com.calrelix.weather.ui;

class MainRefreshRunnable implements Runnable {
	
	private final WeatherMainActivity activity;
	
	MainRefreshRunnable(WeatherMainActivity activity){
		this.activity =activity;
	}
	
	@Override
	public void run() {
		activity.refreshTabIcons();
	}

}
