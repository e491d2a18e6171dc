/*
 * Receives the weather service's result broadcasts and the load-data request for WeatherFragment,
 * which registers it in registerReceivers. Every broadcast first hides the loading indicator.
 * Reloads are then routed through the fragment's message handler instead of running here.
 * WEATHER_LOAD_DATA applies the intent's widget or city arguments, then reloads. A successful
 * update reloads for source 3, with a toast, and for source 6. A failed update toasts either the
 * listed failed counties or, for source 3 only, a generic failure.
 */
package com.calrelix.weather.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.widget.Toast;

import com.calrelix.weather.R;

import java.util.ArrayList;

final class WeatherBroadcastReceiver extends BroadcastReceiver {
	final WeatherFragment fragment;

	WeatherBroadcastReceiver(WeatherFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		int source = intent.getIntExtra("intent.extra.source",
				-1);
		fragment.messageHandler.sendEmptyMessage(WeatherFragment.HANDLER_MSG_HIDE_LOADING);
		if ("com.calrelix.weather.action.WEATHER_LOAD_DATA".equals(action)) {
			fragment.handleArguments(intent.getExtras());
			Message msg = new Message();
			msg.what = WeatherFragment.HANDLER_MSG_RELOAD_DATA;
			// msg.obj carries the boxed reload flag, and WeatherMessageHandler treats a null obj
			// as false.
			msg.obj = intent.getBooleanExtra("reload", false);
			fragment.messageHandler.sendMessage(msg);

		} else if ("com.calrelix.weather.action.WEATHER_UPDATED_SUCCESSFUL".equals(action)) {
			// Source 3 is the value checkAutoUpdate puts on its update request. Any source other
			// than 3 or 6 gets no reload.
			if (source == 3) {
				Toast.makeText(fragment.getActivity(),
						R.string.toast_update_weather_successful,
						Toast.LENGTH_SHORT).show();
				Message msg = new Message();
				msg.what = WeatherFragment.HANDLER_MSG_RELOAD_DATA;
				// Here the flag comes from the refresh extra instead of reload. False makes
				// LoadCityTask skip reloadCities.
				msg.obj = intent.getBooleanExtra("refresh", false);

				fragment.messageHandler.sendMessage(msg);
			} else if (source == 6) {
				Message msg = new Message();
				msg.what = WeatherFragment.HANDLER_MSG_RELOAD_DATA;
				msg.obj = intent.getBooleanExtra("refresh", false);

				fragment.messageHandler.sendMessage(msg);
			}
		} else if ("com.calrelix.weather.action.WEATHER_UPDATED_FAIL".equals(action)) {

			ArrayList<String> countys = intent
					.getStringArrayListExtra("com.calrelix.weather.extras.key.update.fail.county");

			// Joins the names with commas and no spaces, so [A, B, C] gives A,B,C. An empty list
			// yields an empty string, but the toast is still shown.
			StringBuilder sb = new StringBuilder();
			if (countys != null) {
				int size = countys.size();
				for (int i = 0; i < size; i++) {
					sb.append(countys.get(i));
					if ((i < size - 1)) {
						sb.append(',');
					}
				}

				String text = fragment.getString(R.string.toast_update_weather_failed_detail,
						new Object[]{sb.toString()});
				Toast.makeText(fragment.getActivity(), text, Toast.LENGTH_SHORT).show();
			} else if (source == 3) {
				Toast.makeText(fragment.getActivity(),
						fragment.getString(R.string.toast_update_weather_failed),
						Toast.LENGTH_SHORT).show();
			}

		}
	}
}
