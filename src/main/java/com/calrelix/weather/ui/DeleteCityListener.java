/*
 * Deletes a city once the user confirms in the dialog, then cleans up what is tied to it. It marks
 * the fragment as changed, deletes the provider row by cityId and unsubscribes push by cma code
 * when push is enabled. It then removes the city from the city store, shows a toast, broadcasts
 * that a city was deleted and clears notification state keyed by updateId.
 */
package com.calrelix.weather.ui;

import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.calrelix.weather.R;
import com.calrelix.weather.providers.CitiesContract;
import com.calrelix.weather.service.PushNotifier;
import com.calrelix.weather.util.WeatherUtils;

class DeleteCityListener implements android.content.DialogInterface.OnClickListener {
	
	final CityManagerFragment fragment;
	private final long cityId;
	private final String cmaCode;
	private final long updateId;
	private final String displayName;

	DeleteCityListener(CityManagerFragment fragment, long cityId, String cmaCode, long updateId, String displayName) {
		this.fragment = fragment;
		this.cityId = cityId;
		this.cmaCode = cmaCode;
		this.updateId = updateId;
		this.displayName = displayName;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.needsRefresh = true;
		// cityId addresses the provider row, while the city store and the PushNotifier calls below
		// use updateId.
		fragment.getActivity().getContentResolver().delete(ContentUris.withAppendedId(CitiesContract.contentUri, this.cityId), null, null);
		// unsubscribe the city from push messages
		if(WeatherUtils.isPushMessageEnabled(fragment.getActivity())){
			// The city is unsubscribed by its cma code, and only when push is enabled.
			WeatherUtils.unsubscribeCity(fragment.getActivity(), cmaCode);
		}
		fragment.cityStore.removeCity(updateId);
		Toast.makeText(fragment.getActivity(), fragment.getString(R.string.toast_city_deleted, new Object[] {displayName}), Toast.LENGTH_SHORT).show();
        // announce the deleted city
        Intent i = new Intent("com.calrelix.weather.action.CITY_DELETED");
        // The broadcast has no extras, so receivers learn only that some city was removed.
        fragment.getActivity().sendBroadcast(i);
        // 删除之后清除城市的通知记录
        PushNotifier.clearNotifyRecords(fragment.getActivity(), updateId);
        PushNotifier.cancelAlert(fragment.getActivity(), updateId);
        PushNotifier.cancelPmNotification(fragment.getActivity(), updateId);
	}

}
