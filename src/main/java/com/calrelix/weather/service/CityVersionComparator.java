/*
 * Orders city change records by ascending version, so the sync applies them oldest first and the
 * last element carries the newest version.
 */
package com.calrelix.weather.service;

import com.calrelix.weather.bean.CityVersionBeanArrays.CityVersionBean;

import java.util.Comparator;

class CityVersionComparator implements Comparator<CityVersionBean> {

	final VersionUpdater versionUpdater;

	CityVersionComparator(final VersionUpdater versionUpdater){
		this.versionUpdater = versionUpdater;
	}
	
	@Override
	public int compare(CityVersionBean arg0, CityVersionBean arg1) {
		return arg0.getVersion() - arg1.getVersion();
	}
}
