/*
 * Runs weather updates requested by UPDATE_WEATHER intents. onStartCommand refreshes its helpers,
 * reads the update time id and source from the extras, and dispatches a PushMessage or null to the
 * "weather_update" dispatcher, whose callback is a PushCallback for this service. fetchWeather
 * loads weather for a comma-separated list of codes, saves it, refreshes each city and posts alert
 * and PM notifications. fetchAllCities and updateCity then send message 1 or 2 to
 * WeatherFetchHandler. The static notifySuccess and notifyFailure record the outcome in
 * preferences and the update log, broadcast it, and manage the retry counter, the snooze and the
 * next alarm.
 */
package com.calrelix.weather.service;

import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.calrelix.weather.CityDetail;
import com.calrelix.weather.CityWeather;
import com.calrelix.weather.CurrentWeather;
import com.calrelix.weather.R;
import com.calrelix.weather.WeatherApplication;
import com.calrelix.weather.WeatherManager;
import com.calrelix.weather.bean.WeatherBean;
import com.calrelix.weather.bean.WeatherBean.UpdateCityBean;
import com.calrelix.weather.pm.PMInfoDao;
import com.calrelix.weather.pm.bean.PMInfo;
import com.calrelix.weather.providers.CurrentConditionsContract;
import com.calrelix.weather.providers.UpdateLog;
import com.calrelix.weather.providers.WeatherDataStore;
import com.calrelix.weather.ui.LocationCallback;
import com.calrelix.weather.ui.LocationFinder;
import com.calrelix.weather.util.WeatherUtils;
import com.calrelix.weatherpush.ThreadedDispatcher;

import java.util.List;

public class WeatherFetcherService extends Service {

	private static final String TAG = WeatherFetcherService.class
			.getSimpleName();

	public static boolean isRunning = false;

	LocationFinder locationHelper;

	WeatherDataStore cityProvider;

	private WeatherFetcher locator;

	private WeatherManager weatherNotifier;

	private Handler handler = new WeatherFetchHandler(this);

	private VersionUpdater fetchTask;

	/**
	 * The located city is read on each UPDATE_WEATHER start whose source is not 6. A non-null
	 * value together with source 3 selects the PushMessage branch.
	 */
	UpdateCityBean pendingCity;

	/**
	 * Alarm id taken from the extras of the last start intent, or -1 when none was given. It keeps
	 * its value across starts until a later intent carries extras.
	 */
	long updateTimeId = -1;

	int updateSource = -1;

	ThreadedDispatcher pushClient;

	private LocationCallback locationListener = new CityPickListener(this);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		locationHelper = LocationFinder.create(this);
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The helpers and the dispatcher callback are reset on every start command, because
		// onCreate only builds the location finder.
		locator = WeatherFetcher.getInstance(this);
		cityProvider = WeatherDataStore.getInstance(this);
		Log.e(TAG, "mLocationManager ------------" + locationHelper);
		fetchTask = new VersionUpdater(this);
		weatherNotifier = WeatherManager.getInstance(this);
		pushClient = ThreadedDispatcher.getInstance("weather_update");
		pushClient.setCallback(new PushCallback(this));
		locationHelper.setCallback(locationListener);

		if (intent != null) {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				updateTimeId = extras.getLong(
						"intent.extra.update_time_id", -1);
				updateSource = extras.getInt("intent.extra.source",
						-1);
			}

			String action = intent.getAction();
			if (!TextUtils.isEmpty(action)
					&& "com.calrelix.weather.action.UPDATE_WEATHER".equals(action)) {
				// Source 6 targets a single update city given by the "updateId" extra. Without
				// that extra, nothing is dispatched.
				if (updateSource == 6) {
					long updateId = intent.getLongExtra("updateId", -1);
					if (updateId != -1) {
						pushClient.dispatch(new PushMessage(updateSource,
									updateId));
					}
				} else {
					pendingCity = cityProvider.getLocatedCity();
					if (pendingCity != null
							&& updateSource == 3) {
						pushClient.dispatch(new PushMessage(updateSource,
								-1L));
					} else {
						// Other sources, or source 3 with no located city, dispatch null.
						pushClient.dispatch(null);
					}
				}

			}

		}
		// With START_STICKY the system may restart the service with a null intent. The null check
		// above handles that case by doing nothing.
		return START_STICKY;
	}

	/**
	 * Refreshes every tracked city first, then runs the VersionUpdater check.
	 */
	final void startUpdate() {
		fetchAllCities();
		fetchTask.checkForUpdates();
	}

	/**
	 * Updates one update city by resolving its CMA code. Only success is reported to the handler.
	 * A failure or a missing city sends nothing.
	 */
	void updateCity(long cityId) {
		UpdateCityBean city = cityProvider.queryUpdateCityWithName(cityId);
		if (city != null) {
			WeatherBean.AvaCityBean availableCity = cityProvider
					.queryAvaCityById(this, city.getCityId());
			if (availableCity != null
					&& fetchWeather(availableCity.getCmaCode())) {
				// send update success
				Message msg = this.handler.obtainMessage(1);
				this.handler.sendMessage(msg);
			}
		}
	}

	/**
	 * Adds one to "retry_counter" in default preferences, counting from 0 when the key is absent.
	 */
	private static void incrementRetryCounter(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		int retryCounter = prefs.getInt("retry_counter", 0);
		SharedPreferences.Editor prefsEditor = prefs.edit();
		prefsEditor.putInt("retry_counter", retryCounter + 1);
		prefsEditor.commit();
	}

	/**
	 * Records status 1 with the application's date when it is set, or the current time otherwise,
	 * and broadcasts success. It then resets the retry counter, cancels the current update alarm
	 * and arms the next one.
	 */
	public static void notifySuccess(Context context, int source,
			 long updateId) {
			long timeInMillis = System.currentTimeMillis();
			saveUpdateStatus(context, null != WeatherApplication.getDate()?
					WeatherApplication.getDate().getTime() : timeInMillis,
					1, source);

			Intent intent = new Intent("com.calrelix.weather.action.WEATHER_UPDATED_SUCCESSFUL");
			intent.putExtra("refresh", true);
			intent.putExtra("intent.extra.source", source);
			context.sendBroadcast(intent);

			if (source == 3) {
				// Only schedule a retry on scheduled updates.
				scheduleRetry(context, updateId);
			}

			resetRetryCounter(context);
			AlarmScheduler.cancelUpdate(context);
			AlarmScheduler.scheduleNextUpdate(context);
	}

	private static void scheduleRetry(Context context, long timeId) {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		// The retry interval preference holds minutes as a string. For example, "15" gives a
		// target of now + 15*60*1000 = 900000 ms.
		int interval = Integer.parseInt(preferences.getString(
				context.getString(R.string.prefs_key_retry_interval),
				context.getString(R.string.prefs_default_retry_interval)));
		long targetTime = System.currentTimeMillis() + interval * 60 * 1000;
		// A timeId of -1 means there is no alarm to snooze, so no retry is set.
		if (timeId != -1)
			// this schedule a snooze, not a real alarm
			AlarmScheduler.snooze(context, timeId, targetTime);
	}

	/**
	 * Stores the last update time and the status (callers pass 1 for success and 0 for failure) in
	 * preferences. It then inserts a row with time, state and source into the update log provider.
	 */
	private static void saveUpdateStatus(Context context, long time, int status, int source) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(context.getString(R.string.prefs_key_last_update), time);
		editor.putInt(context.getString(R.string.prefs_key_update_status),
				status);
		editor.commit();
		// the same result goes to the update log (UpdateLogActivity)
		ContentValues log = new ContentValues();
		log.put("time", time);
		log.put("state", status);
		log.put("source", source);
		context.getContentResolver().insert(UpdateLog.contentUri, log);
	}

	/**
	 * Shows at most one alert notification per city, for the first stored alert, or cancels the
	 * alert notification when none is stored. It then shows or cancels the PM notification based
	 * on the current readings.
	 */
	private synchronized void notifyAlerts(CityWeather info) {
		if (info == null)
			return;
		List<CityDetail> alerts = cityProvider.getAlerts(info.getCityId());
		if (alerts != null && alerts.size() != 0) {
			for (CityDetail alert : alerts) {
				PushNotifier.showAlertNotification
				(WeatherFetcherService.this, alert);
				// break leaves the loop after the first alert.
				break;
			}
		} else {
		PushNotifier.cancelAlert(WeatherFetcherService.this,
				info.getCityId());
	}

	CurrentWeather cur = info.getNowWeather();
	if (cur == null) {
		PushNotifier.cancelPmNotification(
				WeatherFetcherService.this, info.getCityId());
	} else {
		int pm25 = cur.getPm25();
		int pm10 = cur.getPm10();

		PushNotifier.showPmNotification(WeatherFetcherService.this,
				info.getCityId(), pm10, pm25);
	}

}


/**
 * Scheduled updates (source 3) never retry here. Other sources retry while the counter stays under
 * the retry-times preference. For example, a maximum of "3" allows retries when the counter is 0,
 * 1 or 2.
 */
private static boolean shouldRetry(Context context, int scheduleSource) {
	if (scheduleSource == 3) {
		return false;
	} else {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		int maxRetries = Integer
				.parseInt(prefs.getString(
						context.getString(R.string.prefs_key_retry_times),
						context.getString(R.string.prefs_default_retry_times)));
		return prefs.getInt("retry_counter", 0) < maxRetries;
	}
}


/**
 * Loads weather for the given codes in one call and returns true if at least one city came back
 * and was saved. A city with no stored current weather yet is subscribed to pushes first, when
 * push is enabled. WeatherServiceException yields false, while other exceptions propagate.
 */
private synchronized boolean fetchWeather(String cityCodes) {
	boolean result = false;
	try {
		List<CityWeather> infos = locator
				.loadWeatherInfos(cityCodes.toString());
		if (infos != null) {
			result = false;
			for (CityWeather info : infos) {
				long cityId = info.getCityId();
				if (cityProvider.getCurrentWeather(cityId) == null
						&& WeatherUtils
								.isPushMessageEnabled(WeatherFetcherService.this)) {
					WeatherUtils.subscribeCity(WeatherFetcherService.this,
							info.getCmaCode());
				}

				cityProvider.saveWeatherInfo(info);
				weatherNotifier.updateCity(cityId);
				notifyAlerts(info);
				result = true;
			}
		}
	} catch (WeatherServiceException e) {
		e.printStackTrace();
	}

	return result;
}

/**
 * Builds "code[_position],code..." from all update cities. A city with a stored PM record gets its
 * position id appended. For example, codes A and B with position 7 for B give "A,B_7".
 */
private synchronized void fetchAllCities() {
	List<UpdateCityBean> cities = cityProvider
			.getUpdateCities((long[]) null);
	PMInfoDao pmDao = PMInfoDao
			.getInstance(WeatherFetcherService.this);
	StringBuilder sBuilder = new StringBuilder();

	int sz = cities.size();
	for (int i = 0; i < sz; i++) {
		UpdateCityBean city = cities.get(i);
		sBuilder.append(city.getCmaCode());
		PMInfo pm = pmDao.queryPmInfo(city.getCityId(), 0L);
		if (pm != null) {
			sBuilder.append("_").append(pm.getPositionId());
		}
		if (i < sz - 1) {
			sBuilder.append(",");
		}
	}
	boolean result = fetchWeather(sBuilder.toString());
	// Runs after the fetch and before the result is posted. It acts only in debug mode.
	markDebugUpdate();
	if (result) {
		// send update success
		Message msg = this.handler.obtainMessage(1);
		this.handler.sendMessage(msg);
	} else {
		// send update failed
		Message msg = this.handler.obtainMessage(2);
		this.handler.sendMessage(msg);
	}
}

/**
 * Sets the retry counter back to 0, after a success or once retries run out.
 */
private static void resetRetryCounter(Context context) {
	SharedPreferences prefs = PreferenceManager
			.getDefaultSharedPreferences(context);
	SharedPreferences.Editor prefsEditor = prefs.edit();
	prefsEditor.putInt("retry_counter", 0);
	prefsEditor.commit();
}

/**
 * Notifies the listener that the weather update process failed.
 * 
 * @param context
 * @param source
 * @param timeId
 */
public static void notifyFailure(Context context, int source,
		long timeId) {
	// Records status 0 with the current time and broadcasts failure. It then either snoozes a
	// retry and counts it, or resets the counter when retries are used up or the update was
	// scheduled.
	saveUpdateStatus(context, System.currentTimeMillis(),
			0, source);

	Intent intent = new Intent("com.calrelix.weather.action.WEATHER_UPDATED_FAIL");
	intent.putExtra("intent.extra.source", source);
	context.sendBroadcast(intent);

	if (shouldRetry(context, source)) {
		scheduleRetry(context, timeId);
		// The counter rises after each scheduled retry. With a maximum of 3, three retries are set
		// before the counter resets.
		incrementRetryCounter(context);
	} else {
		resetRetryCounter(context);
	}
}

/**
 * mark the cma test city weather code.
 */
private synchronized void markDebugUpdate() {
	if (WeatherApplication.getInstance().isDebug()) {
		UpdateCityBean debugCity = cityProvider
				.queryUpdateCityByFlag(WeatherFetcherService.this,
						200);
		CurrentWeather weather = debugCity != null ? cityProvider
				.getCurrentWeather(debugCity.getId()) : null;
		if (weather != null) {
			// Advances the stored condition code of the city flagged 200 by one on each update,
			// wrapping past 30 to 0. For example, 29 becomes 30, and 30 becomes 0.
			int newCode = weather.getCode() + 1;
			if (newCode > 30) {
				newCode = 0;
			}
			Uri uri = CurrentConditionsContract.contentUri
					.buildUpon()
					.appendPath(
							String.valueOf(debugCity
									.getId())).build();

			ContentValues values = new ContentValues();
			values.put("code",
					newCode);

			getContentResolver()
					.update(uri,
							values,
							"update_id = ?",
							new String[] { String
									.valueOf(debugCity
											.getId()) });
		}
	}
}

}
