/*
 * Handles tab changes in the main activity. The tab host is first set to the tag the tab manager
 * reports as current. Then choosing share posts message 0x00 with a 100 ms delay, and choosing
 * refresh calls startUpdateIfRequested.
 */
package com.calrelix.weather.ui;

import android.widget.TabHost;

final class MainTabChangeListener implements TabHost.OnTabChangeListener {

	final WeatherMainActivity activity;

	MainTabChangeListener(WeatherMainActivity activity) {
		this.activity = activity;
	}

	public void onTabChanged(String tabId) {
		activity.tabHost.setCurrentTabByTag(activity.tabManager.getCurrentTabTag());
		if (tabId.equals("share")) {
			activity.handler.sendEmptyMessageDelayed(0x00, 100);
		} else if (tabId.equals("refresh")) {
			activity.startUpdateIfRequested();
		}
	}

}
