/*
 * Orders PM position change records by ascending version, so the sync applies them oldest first
 * and the last element carries the newest version.
 */
package com.calrelix.weather.service;

import com.calrelix.weather.bean.PMVersionBeanArray.PMPositionBean;

import java.util.Comparator;

class PmPositionVersionComparator implements Comparator<PMPositionBean>{

	final VersionUpdater versionUpdater;

	PmPositionVersionComparator(final VersionUpdater versionUpdater){
		this.versionUpdater = versionUpdater;
	}
	
	@Override
	public int compare(PMPositionBean arg0, PMPositionBean arg1) {
		return arg0.getVersion() - arg1.getVersion();
	}
}
