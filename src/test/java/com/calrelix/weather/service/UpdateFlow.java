package com.calrelix.weather.service;

import static com.calrelix.weather.AppHarness.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.calrelix.weather.AppHarness;
import com.calrelix.weather.bean.WeatherBean;
import com.calrelix.weather.providers.CitiesContract;
import com.calrelix.weather.providers.UpdateTimesContract;
import com.calrelix.weather.providers.WeatherDataStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Calendar;

/** Test support for the update jobs: saved cities, the started fetch, its broadcasts, alarms. */
public final class UpdateFlow {
    public static final String UPDATE = "com.calrelix.weather.action.UPDATE_WEATHER";
    public static final String SUCCESS = "com.calrelix.weather.action.WEATHER_UPDATED_SUCCESSFUL";
    public static final String FAIL = "com.calrelix.weather.action.WEATHER_UPDATED_FAIL";
    public static final String SOURCE = "intent.extra.source";
    public static final String TIME_ID = "intent.extra.update_time_id";

    private UpdateFlow() {
    }

    /** Saves a city of the catalogue as AddCityTask does; returns its saved id. */
    public static long saveCity(String cmaCode, int flag) {
        Application app = AppHarness.app();
        WeatherDataStore db = WeatherDataStore.getInstance(app);
        WeatherBean.UpdateCityBean city = new WeatherBean.UpdateCityBean();
        city.setCityId(db.getCityIdByCmaCode(cmaCode));
        city.setCmaCode(cmaCode);
        city.setFlag(flag);
        city.setOrderBy(db.getNextOrderBy(app));
        return Long.parseLong(db.insertRow(CitiesContract.contentUri, city.toContentValues())
                .getPathSegments().get(1));
    }

    /** Deletes every fixed update time, as the fixed-times screen's "delete all" does. */
    public static void deleteFixedTimes() {
        Cursor times = AppHarness.app().getContentResolver().query(UpdateTimesContract.contentUri, null, null, null, null);
        while (times.moveToNext()) {
            AlarmScheduler.deleteAlarm(AppHarness.app(), times.getLong(times.getColumnIndex("_id")));
        }
        times.close();
    }

    /** Adds a fixed time, hours from now (to the minute), as the fixed-times screen does; returns its id. */
    public static long addFixedTime(int hoursFromNow, boolean enabled) {
        Calendar time = Calendar.getInstance();
        time.add(Calendar.HOUR_OF_DAY, hoursFromNow);
        ContentValues values = new ContentValues();
        values.put("enabled", enabled ? 1 : 0);
        values.put("hour", time.get(Calendar.HOUR_OF_DAY));
        values.put("minute", time.get(Calendar.MINUTE));
        AlarmScheduler.addAlarm(AppHarness.app(), values);
        return AlarmScheduler.queryAlarmByTime(AppHarness.app().getContentResolver(),
                time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE)).getId();
    }

    /** The last weather update the app started since the previous call, or null. */
    public static Intent startedUpdate() {
        Intent found = null;
        for (Intent i; (i = shadowOf(AppHarness.app()).getNextStartedService()) != null; ) {
            if (UPDATE.equals(i.getAction())) {
                found = i;
            }
        }
        return found;
    }

    /** Runs the fetch service for the intent the app started and waits for its result broadcast. */
    public static Intent runUpdate(Intent started) {
        assertNotNull("no update started", started);
        Robolectric.buildService(WeatherFetcherService.class, started).create().startCommand(0, 1);
        return awaitBroadcast(SUCCESS, FAIL);
    }

    /** Idles the main looper until one of the actions has been broadcast; returns that broadcast. */
    public static Intent awaitBroadcast(String... actions) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent i : AppHarness.sentBroadcasts()) {
                if (Arrays.asList(actions).contains(i.getAction())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        shadowOf(AppHarness.app()).clearBroadcastIntents();
        return found[0];
    }

    public static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) AppHarness.app().getSystemService(Context.ALARM_SERVICE));
    }

    /** The update alarm now set (the app keeps one), or null. */
    public static ShadowAlarmManager.ScheduledAlarm nextAlarm() {
        return alarms().peekNextScheduledAlarm();
    }

    /** The intent the alarm will broadcast. */
    public static Intent alarmIntent(ShadowAlarmManager.ScheduledAlarm alarm) {
        return shadowOf(alarm.operation).getSavedIntent();
    }

    /** Lets the alarm go off: its broadcast reaches the app's receivers. */
    public static void fire(ShadowAlarmManager.ScheduledAlarm alarm) {
        alarms().fireAlarm(alarm);
        ShadowLooper.idleMainLooper();
    }
}
