/*
 * Handles the result of a location lookup for the service's pending city. When the lookup gives a
 * new, non-empty code, it rewrites that city as a located city with the new code and
 * available-city id, and saves the row through the service's city provider. It then asks the push
 * client for a full update. It reads and changes the service's shared pendingCity, so the service
 * must set pendingCity before locating, or the result is dropped without an update.
 */
package com.calrelix.weather.service;

import android.content.ContentUris;
import android.net.Uri;
import android.text.TextUtils;

import com.calrelix.weather.bean.WeatherBean;
import com.calrelix.weather.providers.CitiesContract;
import com.calrelix.weather.ui.LocationCallback;
import com.calrelix.weather.ui.LocationFinder;
import com.calrelix.weather.util.WeatherUtils;

class CityPickListener implements LocationCallback {

	final WeatherFetcherService service;

	CityPickListener(final WeatherFetcherService service){
		this.service = service;
	}
	
	@Override
	public void onLocationResult(LocationFinder finder, String cma) {
		// The finder is stopped before any check, so it stops even when no city is pending and the
		// method returns early.
		finder.stop();
		if(service.pendingCity == null){
			return;
		}
		// An empty code, or the code the city already has, skips the rewrite and goes straight to
		// the update dispatch.
		if((!TextUtils.isEmpty(cma))&&(!cma.equals(service.pendingCity.getCmaCode()))){
			WeatherBean.AvaCityBean acb = service.cityProvider.queryAvaCityByCmaCode(service, cma);
			if(WeatherUtils.isPushMessageEnabled(service)){
				// Unsubscribes the old code, before it is replaced below.
				WeatherUtils.unsubscribeCity(service, service.pendingCity.getCmaCode());
			}
			service.pendingCity.setFlag(WeatherBean.UpdateCityBean.FLAG_LOCATION);
			service.pendingCity.setCmaCode(cma);
			service.pendingCity.setCityId(acb.getId());
			// The row to update is the cities-table row whose id is the pending city's id.
			final Uri uri = ContentUris.withAppendedId(CitiesContract.contentUri, service.pendingCity.getId());
			service.cityProvider.updateRows(uri, service.pendingCity.toContentValues(), null, null);
		}
		// Always ends with dispatch(null), which starts a full update whether or not the city
		// changed.
		service.pushClient.dispatch(null);
	}
}
