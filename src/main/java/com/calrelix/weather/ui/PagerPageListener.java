/*
 * Keeps the fragment in step when another city page is selected. It updates the title, publish
 * time, scene, saved selection, app widget and indicator for the new index.
 */
package com.calrelix.weather.ui;

import android.support.v4.view.ViewPager;

import com.calrelix.weather.CurrentWeather;
import com.calrelix.weather.bean.WeatherBean;
import com.calrelix.weather.util.WeatherUtils;

final class PagerPageListener implements
		ViewPager.OnPageChangeListener {
	final WeatherFragment fragment;

	PagerPageListener(WeatherFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageSelected(int index) {
		// currentIndex is set first, because updateAppWidget and the share content read it.
		fragment.currentIndex = index;
		CurrentWeather weather = fragment.cityManager.getWeatherNow(fragment.currentIndex);
		WeatherBean.UpdateCityBean bean = fragment.cityManager
				.getCityBean(fragment.currentIndex);
		fragment.showCityTitle(index);
		if (weather != null) {
			fragment.showPublishTime(weather.getUpdateTime(), bean.getTimeZone());
			// The selected city id is saved only when the page has weather data. A page without
			// data leaves the previous selection stored.
			WeatherUtils.saveSelectedCityId(fragment.getActivity(), bean.getId());
			fragment.selectPage(weather.getCode());
		} else {
			fragment.selectPage(-1);
		}
		fragment.updateAppWidget();
		fragment.pagerHeader.setCurrentItem(index);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
}
