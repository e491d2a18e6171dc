/*
 * Orders weather code change records by ascending version, so the sync applies them oldest first
 * and the last element carries the newest version.
 */
package com.calrelix.weather.service;

import com.calrelix.weather.bean.WeatherVersionBeanArray.WeatherVersionBean;

import java.util.Comparator;

class WeatherVersionComparator implements Comparator<WeatherVersionBean> {

	final VersionUpdater versionUpdater;

	WeatherVersionComparator(final VersionUpdater versionUpdater){
		this.versionUpdater = versionUpdater;
	}
	
	@Override
	public int compare(WeatherVersionBean arg0, WeatherVersionBean arg1) {
		return arg0.getVersion() - arg1.getVersion();
	}

}
