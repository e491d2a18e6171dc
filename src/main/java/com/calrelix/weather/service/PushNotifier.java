/*
 * Turns pushed weather alerts and PM readings into status-bar notifications and holds back
 * repeats. onMessage needs the city code set first through setCityCode. It decodes the push,
 * fetches alert details over HTTP, saves the first detail as a CityDetail for the first matching
 * update city, refreshes that city and calls showAlertNotification. The static show methods post
 * notifications with ids hashed from "push_alert"+id or "push_pm"+id. They also store
 * "<time>_<value>" records in default SharedPreferences under the same key, so a repeat within a
 * day can be skipped. The cancel and clear methods remove notifications and records by those same
 * keys.
 */
package com.calrelix.weather.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.calrelix.http.HttpClient;
import com.calrelix.http.HttpException;
import com.calrelix.weather.CityDetail;
import com.calrelix.weather.R;
import com.calrelix.weather.WeatherApplication;
import com.calrelix.weather.WeatherManager;
import com.calrelix.weather.bean.PushWebBean.PushAlertDetail;
import com.calrelix.weather.bean.PushWebBean.PushAlertDetails;
import com.calrelix.weather.bean.PushWebBean.PushMessage;
import com.calrelix.weather.bean.WeatherBean.UpdateCityBean;
import com.calrelix.weather.pm.PMActivity;
import com.calrelix.weather.pm.PMFragment;
import com.calrelix.weather.providers.WeatherDataStore;
import com.calrelix.weather.ui.AlertActivity;
import com.calrelix.weather.util.WeatherTextCache;
import com.calrelix.weather.util.WeatherUtils;

import java.util.List;
import java.util.Locale;

public class PushNotifier implements PushListener {

	private static final String TAG = PushNotifier.class.getSimpleName();

	/**
	 * CMA city code parsed from the push channel. It must be set before onMessage, which looks up
	 * the city by this code.
	 */
	private String cityCode;

	private WeatherDataStore cityProvider;

	private Context context;

	public PushNotifier(Context context) {
		this.context = context;
		this.cityProvider = WeatherDataStore.getInstance(context);
	}

	/**
	 * Fills the push URL template with the message's data type and data content as its two format
	 * arguments, GETs the URL and maps the JSON body to PushAlertDetails. It returns null on an
	 * empty body, on an HTTP error or on any other exception, so callers must check for null.
	 */
	private PushAlertDetails fetchAlertDetails(PushMessage mPushMessage) {
		PushAlertDetails resultInfo = null;
		Locale.getDefault().getLanguage().toLowerCase();
	    String url = WeatherApplication.getInstance().getPushUrl();
		String mURL = String.format(url, mPushMessage.getDataType(),
						mPushMessage.getDataContent());
	    HttpClient httpClient = new HttpClient();
		try {
			String json = httpClient.get(mURL).getContent();
			if (!TextUtils.isEmpty(json)) {
				Gson gson = new Gson();
				resultInfo = gson.fromJson(json, PushAlertDetails.class);
						}
		} catch (HttpException e) {
			resultInfo = null;
			Log.e(TAG, " http exception when getPushAlertDetail " + e.getMessage());
				} catch (Exception e) {
			Log.e(TAG, e.getMessage() + "");
		}
		return resultInfo;
	}

	/**
	 * Returns the stored string for key from default preferences, or "" when the key is absent.
	 * The notify records are read through this method.
	 */
	public static String getStringPref(Context context, String key) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		return prefs.getString(key, "");
	}

	/**
	 * The notification id is the String hash of "push_alert" plus the update id, which is the same
	 * id showAlertNotification posts with, so this removes exactly that notification.
	 */
	public static void cancelAlert(Context context, long uid) {
		NotificationManager nfm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		int notyId = ("push_alert" + uid).hashCode();
		nfm.cancel(notyId);
	}

	/**
	 * Shows a PM warning for update city id when the chosen reading is 150 or more. PM2.5 is used
	 * when it is positive, and PM10 otherwise. For example, pm25=0 and pm10=180 uses 180 with the
	 * PM10 icon and level scale, while pm25=90 and pm10=300 uses 90 and cancels. The notification
	 * is skipped when the record under "push_pm"+id is less than a day old and its stored value
	 * falls in the same level as the new one.
	 */
	public static void showPmNotification(Context ctx,
			long id, int pm10, int pm25) {
		// Push is turned off in settings, so any PM notification already shown is removed instead.
		if (!WeatherUtils.isPushMessageEnabled(ctx)) {
			cancelPmNotification(ctx, id);
			return;
		}

		boolean has25 = false;
		int pm = 0;

		if (pm25 > 0 || pm10 > 0) {
			if (pm25 > 0) {
				has25 = true;
			}
			pm = has25 ? pm25 : pm10;
		}
		// If both readings are zero or negative, pm stays 0, which also cancels.
		if (pm < 150) {
			cancelPmNotification(ctx, id);
		} else {
			WeatherDataStore provider = WeatherDataStore
					.getInstance(ctx);
			UpdateCityBean city = provider.queryUpdateCityWithName(id);
			if (city != null) {
				String cityName = provider.getCityName(
						city.getCityId(), "");
				if (!TextUtils.isEmpty(cityName)) {
					String push_pm = getStringPref(ctx, "push_pm" + id);
					if (!TextUtils.isEmpty(push_pm)) {
						// The record format is "<millis>_<pm>", as written by saveNotifyRecord.
						String[] pushs = push_pm.split("_");
						long time = Long.parseLong(pushs[0]);
						if (System.currentTimeMillis() < (time + DateUtils.DAY_IN_MILLIS)) {
							int oldLevel = PMFragment.getLevelIndex(ctx,
									has25, Integer.parseInt(pushs[1]));
							int newLevel = PMFragment.getLevelIndex(ctx,
									has25, pm);
							// The level matches the one notified within the last day, so the
							// existing notification and record are left untouched.
							if (oldLevel == newLevel) {
								return;
							}
						}
					}
					long time = System.currentTimeMillis();
					int drawable = R.drawable.pm_def_10;
					if (has25) {
						drawable = R.drawable.pm_def_2d5;
		}
					// Builds the large icon from the PM background with either the PM2.5 or the
					// PM10 overlay on top.
					Bitmap bitmap = WeatherUtils.loadOverlayBitmap(ctx,
							R.drawable.pm_bg, drawable);

					try {
						DateUtils.formatDateTime(ctx, time,
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_SHOW_YEAR);
					} catch (Exception e) {

					}

					NotificationManager nfm = (NotificationManager) ctx
							.getSystemService(Context.NOTIFICATION_SERVICE);
					// The ticker text is the city name. The small icon is then replaced by the PM
					// drawable.
					Notification notification = new Notification(
							R.drawable.icon, cityName, time);
					notification.icon = drawable;

					String message = ctx.getString(R.string.alert_info_pm, ""
							+ pm);
					message += " "
							+ PMFragment.getLevelText(ctx, has25, pm);

					Intent intent = new Intent(ctx, PMActivity.class);
					intent.putExtra("updateId", id);
					intent.putExtra("from", "notify");
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_SINGLE_TOP);
					// The request code matches the notification id. FLAG_UPDATE_CURRENT refreshes
					// the extras of an existing PendingIntent for the same city.
					PendingIntent pIntent = PendingIntent.getActivity(ctx, ("push_pm" + id)
							.hashCode(), intent,
							PendingIntent.FLAG_UPDATE_CURRENT);
					notification.flags |= Notification.FLAG_AUTO_CANCEL;
					// setLatestEventInfo fills contentView, which the next statement relies on to
					// set the icon bitmap.
					notification.setLatestEventInfo(ctx, cityName, message,
							pIntent);
					notification.contentView.setImageViewBitmap(
							android.R.id.icon, bitmap);
					
					int notfId = ("push_pm" + id).hashCode();
					nfm.notify(notfId, notification);
					// Records the time and the pm value so the next call can compare levels.
					saveNotifyRecord(ctx, "push_pm" + id, "" + pm,
							System.currentTimeMillis());
				}
			}
		}
	}

	/**
	 * Posts an alert notification for the alert's update id. It cancels the notification instead
	 * when push is off, when the update city is gone or when the city name is empty. An alert
	 * whose file id equals the one recorded under "push_alert"+id less than a day ago is not shown
	 * again.
	 */
	public static void showAlertNotification(Context context, CityDetail alert) {
		if (alert == null) {
			return;
		}
		if (!WeatherUtils.isPushMessageEnabled(context)) {
			cancelAlert(context, alert.getId());
			return;
		}
		WeatherDataStore provider = WeatherDataStore
				.getInstance(context);
		WeatherTextCache textLook = WeatherTextCache
				.getInstance(context);
		UpdateCityBean city = provider.queryUpdateCityWithName(alert
				.getId());
		if (city == null) {
			cancelAlert(context, alert.getId());
		} else {
			String cityName = provider.getCityName(city.getCityId(), "");
			if (TextUtils.isEmpty(cityName)) {
				cancelAlert(context, alert.getId());
			} else {
				String push_alert = getStringPref(context, "push_alert"
						+ alert.getId());
				if (!TextUtils.isEmpty(push_alert)) {
					// A limit of 2 splits only at the first underscore, so a file id that contains
					// underscores stays whole. For example, "5000_a_b" gives time 5000 and old
					// alert "a_b".
					String[] pushs = push_alert.split("_", 2);
					long time = Long.parseLong(pushs[0]);
					String oldAlert = pushs[1];
					if (System.currentTimeMillis() < time + DateUtils.DAY_IN_MILLIS) {
						if (alert.getFileId().equals(oldAlert)) {
							return;
						}
					}
				}
				long time = System.currentTimeMillis();

				// Type and level keys are stored as strings and parsed back to ints here. A
				// non-numeric key throws NumberFormatException.
				int drawables = WeatherUtils.getWarningDrawable(context,
						Integer.parseInt(alert.getTypeKey()));
				int levelDrawable = WeatherUtils.getWarningLevelDrawable(
						context, Integer.parseInt(alert.getLevelKey()));
				Bitmap bitmap = WeatherUtils.loadOverlayBitmap(context,
						levelDrawable, drawables);

				// A time of -1 means the alert has no publish time, so the notification time is
				// shown instead.
				long pubTime = time;
				if (alert.getTime() != -1) {
					pubTime = alert.getTime();
				}
				String date = "";
				try {
					date = DateUtils.formatDateTime(context, pubTime,
							DateUtils.FORMAT_SHOW_TIME
									| DateUtils.FORMAT_SHOW_DATE
									| DateUtils.FORMAT_SHOW_YEAR);
				} catch (Exception e) {

				}

				NotificationManager nfm = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				Notification notification = new Notification(
						R.drawable.icon, cityName, time);
				notification.icon = drawables;

				// The title is the city name followed by the type and level texts looked up from
				// their keys.
				String title = cityName
						+ String
								.format(context.getString(R.string.warning_title_message),
										textLook.lookup("" + alert.getTypeKey()),
										textLook.lookup("" + alert.getLevelKey()));

				String message = "";
				// When the alert has no description, the message falls back to a generated text
				// that carries the publish date.
				if (!TextUtils.isEmpty(alert.getDescription())) {
					message = alert.getDescription();
				} else {
					message = String
							.format(context
									.getString(R.string.warning_content_format),
											"", date);
				}

				Intent intent = new Intent(context, AlertActivity.class);
				intent.putExtra("updateId",
						alert.getId());
				intent.putExtra("from", "notify");
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				PendingIntent pIntent = PendingIntent.getActivity(context,
						("push_alert" + alert.getId()).hashCode(), intent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				notification.setLatestEventInfo(context, title, message,
						pIntent);
				notification.contentView.setImageViewBitmap(android.R.id.icon,
						bitmap);
				nfm.notify(("push_alert" + alert.getId()).hashCode(),
						notification);
				
				// Stores "<millis>_<fileId>" for the duplicate check above.
				saveNotifyRecord(context, "push_alert" + alert.getId(),
						alert.getFileId(), System.currentTimeMillis());
			}
		}
	}

	/**
	 * Writes "<time>_<notifyMessage>" under mark with a synchronous commit. Both show methods
	 * split this format back apart.
	 */
	public static void saveNotifyRecord(Context context, String mark,
			String notifyMessage, long time) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(mark, String.valueOf(time) + "_" + notifyMessage);
		editor.commit();
	}

	public static void cancelPmNotification(Context context, long uid) {
		NotificationManager nfm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		int notyId = ("push_pm" + uid).hashCode();
		nfm.cancel(notyId);
	}

	/**
	 * Removes both notify records for an update id, so the next alert and PM notifications show
	 * regardless of earlier ones.
	 */
	public static void clearNotifyRecords(Context context, long id) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove("push_alert" + id);
		editor.remove("push_pm" + id);
		editor.commit();
	}

	public void setCityCode(String code) {
		cityCode = code;
	}

	@Override
	public void onMessage(String msg) {
		if (TextUtils.isEmpty(msg)) {
			Log.e(TAG, "msg is null");
			return;
		}
		
	    // cityCode must already be set through setCityCode. The id it resolves to is used below to
	    // find the update cities.
	    long cityId = cityProvider.getCityIdByCmaCode(cityCode);
		PushMessage push = new Gson().fromJson(msg, PushMessage.class);
		if (push != null) {
			PushAlertDetails details = fetchAlertDetails(push);
			// Only the first detail in the list is used.
			if (details != null && !details.getPushDetails().isEmpty()) {
				PushAlertDetail info =
						details.getPushDetails().get(0);

				List<UpdateCityBean> ucs = cityProvider
						.getUpdateCitiesById(cityId);
				
				final long uid;
				if (ucs == null || ucs.isEmpty()) {
					/*
					 * if the city is not in update city table, unsubscribe it.
					 */
					WeatherUtils.unsubscribeCity(context, cityCode);
					return;
				} else {
					/*
					 * default use the first updatecity.
					 */
					uid = ucs.get(0).getId();
				}
				// The CityDetail is saved before updateCity and before the notification, so both
				// see the new alert. Any failure in this block is logged and swallowed.
				try {
					CityDetail ctd = new CityDetail();
					ctd.setTime(info.getPubDate());
					ctd.setDescription(info.getDescription());
					ctd.setLevelKey("" + info.getAlevel());
					ctd.setStatus("" + info.getAstatus());
					ctd.setTypeKey("" + info.getAtype());
					// The push's data content serves as the file id, which the duplicate check in
					// showAlertNotification compares.
					ctd.setFileId(push.getDataContent());
					ctd.setId(uid);
					WeatherDataStore.getInstance(context).saveAlert(ctd);
					WeatherManager.getInstance(context).updateCity(uid);
					PushNotifier.showAlertNotification(context, ctd);
				} catch (Exception e) {
					Log.e(TAG, "failed to handle alert push", e);
				}

			}
		}

	}
}
