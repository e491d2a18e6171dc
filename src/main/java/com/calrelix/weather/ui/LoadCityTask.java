/*
 * Loads the city list off the UI thread, then fills the fragment's pager with it. doInBackground
 * may reload the shared WeatherManager's cities. onPostExecute runs on the UI thread and either
 * sends the user to AddCity when no city exists, or restores the saved selected city as the
 * current page. In that second case it refreshes the adapter, indicator, widget, title, publish
 * time and scene, then posts HANDLER_MSG_SHOW_WEATHER to reveal the weather layout. The context
 * must be an Activity, because the empty case casts it in order to finish it.
 */
package com.calrelix.weather.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.calrelix.weather.CurrentWeather;
import com.calrelix.weather.bean.WeatherBean;
import com.calrelix.weather.util.ThemeViewHelper;
import com.calrelix.weather.util.WeatherUtils;

// AsyncTask to load city data
final class LoadCityTask extends
		AsyncTask<Boolean, Void, Void> {
	final WeatherFragment fragment;

	private Context context;

	public LoadCityTask(WeatherFragment f, Context context) {
		this.fragment = f;
		this.context = context;
	}

	@Override
	protected Void doInBackground(Boolean... params) {
		// params[0] must be supplied. When it is false, the reload is skipped and the cities
		// WeatherManager already holds are reused.
		if (params[0])
			fragment.cityManager.reloadCities(context, true);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {

		if (fragment.cityManager.getCount() <= 0) { // no city yet: open the add-city screen
			Intent intent = new Intent(context, AddCity.class);
			intent.putExtra("no_city", true);
			fragment.startActivity(intent);
			((Activity) context).finish();
			return;
		}

		// restore the selected city
		long updateId = WeatherUtils.getSelectedCityId(context);

		int pageIndex = fragment.cityManager.findCityIndex(updateId);
		// add data into viewpager
		fragment.pagerAdapter.setWeatherData(fragment.cityManager);// refresh the changes in the city info
		fragment.pagerAdapter.notifyDataSetChanged();
		fragment.pagerHeader.setViewPager(fragment.viewPager);

		// Indicator and pager are moved to the same index so that the header and the page agree.
		fragment.pagerHeader.setCurrentItem(pageIndex);
		fragment.viewPager.setCurrentItem(pageIndex);
		fragment.updateAppWidget();

		fragment.currentIndex = pageIndex;

		// The index is read back from the pager, and that value, not pageIndex, drives the title,
		// publish time and scene.
		final int index = fragment.viewPager.getCurrentItem();
		CurrentWeather weather = fragment.cityManager.getWeatherNow(index);
		WeatherBean.UpdateCityBean bean = fragment.cityManager
				.getCityBean(index);
		fragment.showCityTitle(index);
		if (weather != null) {
			fragment.selectPage(weather.getCode());
			fragment.showPublishTime(weather.getUpdateTime(), bean.getTimeZone());

			ThemeViewHelper.applyTextShadow(
					fragment.currentWeatherView, fragment.titleView, 0);
		} else {
			// A city without current weather still schedules a scene switch, using -1 as the code.
			fragment.selectPage(-1);
		}
		fragment.messageHandler.sendEmptyMessage(WeatherFragment.HANDLER_MSG_SHOW_WEATHER);

		super.onPostExecute(result);
	}

}
