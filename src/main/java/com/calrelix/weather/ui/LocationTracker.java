/*
 * Gets location fixes from the application's shared location client. startLocating registers a
 * LocationListenerAdapter, applies the options and starts the client, and once the client reports
 * it has started it also requests a location. Fixes reach tracker.onLocation through that
 * listener. stopLocating unregisters the listener and stops the client.
 */
package com.calrelix.weather.ui;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.calrelix.weather.WeatherApplication;

import java.util.Timer;

public class LocationTracker extends LocationFinder{
	private Context context2;
	private LocationClient locationClient = WeatherApplication.getInstance().locationClient;
	private BDLocationListener locationListener = null;
	BDLocation lastLocation;

	public LocationTracker(Context context) {
		super(context);
		this.context2 = context;
		// true makes the Timer thread a daemon, so it does not keep the process alive.
		this.timer = new Timer(true);
		this.locationListener = new LocationListenerAdapter(this);
	}

	private void startClient() {
		locationClient.registerLocationListener(locationListener);
		configureLocationClient();
		locationClient.start();
	}

	private void configureLocationClient(){
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setAddrType("all");//返回的定位结果包含地址信息
		option.setCoorType("gcj02");//设置坐标类型
		option.setScanSpan(0);//设置发起定位请求的间隔时间为0ms,发起一次定位请求
		option.disableCache(true);//禁止启用缓存定位
		WeatherApplication.getInstance().locationClient.setLocOption(option);
	}

	@Override
	public void startLocating() {
		startClient();
		// requestLocation is issued only when the client reports it has started, and the options
		// are applied again first.
		if (locationClient != null && locationClient.isStarted()) {
			configureLocationClient();
			locationClient.requestLocation();
		}
	}

	@Override
	public void setCallback(LocationCallback callback) {
		this.callback = callback;
	}

	@Override
	public void stopLocating() {
		locationClient.unRegisterLocationListener(locationListener);
		locationClient.stop();
	}
}
