/*
 * Checks how the update alarm is chosen and when a fired alarm starts the fetch. Fixed times and
 * snoozes are set through AlarmScheduler, and the single scheduled alarm is read back through
 * UpdateFlow's alarm helpers. Its time and its source and time-id extras are checked against the
 * expected choice. Another test fires the alarm with the Wi-Fi-only setting on, once while Wi-Fi
 * is off and once while it is on.
 */
package com.calrelix.weather.service;

import static com.calrelix.weather.service.UpdateFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.calrelix.weather.AppHarness;
import com.calrelix.weather.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class UpdateRulesTest {
    /**
     * One hour in milliseconds.
     */
    private static final long HOUR = 3600000;
    private final Application app = AppHarness.app();

    @Before
    public void setUp() {
        AppHarness.resetSingletons();
        AppHarness.startBehindLicence();
    }

    private static void assertAlarmIn(long from, long to, ScheduledAlarm alarm) {
        // Milliseconds from now until the alarm fires. The window allows 11 minutes early and 10
        // late, which leaves room for the whole minutes addFixedTime stores. Example: for 3 hours
        // the alarm may fire from 2h49m minus a minute up to 3h10m.
        long in = alarm.triggerAtTime - System.currentTimeMillis();
        assertTrue("alarm in " + in, in >= from - 11 * 60000 && in <= to + 10 * 60000);
    }

    @Test
    public void nextUpdateIsTheEarliestEnabledFixedTimeUnlessARetryComesFirst() {
        // Removes any stored times first, so only the three added below count.
        deleteFixedTimes();
        long passed = addFixedTime(-1, true);
        long later = addFixedTime(3, true);
        // Of the three times, only the one 3 hours ahead can be next: the one 1 hour ago already
        // passed today, and the one 1 hour ahead is disabled.
        addFixedTime(1, false);
        assertAlarmIn(3 * HOUR - 60000, 3 * HOUR, nextAlarm());
        assertEquals(later, alarmIntent(nextAlarm()).getLongExtra(TIME_ID, -1));

        // A retry 5 hours out comes after the 3-hour fixed time, so the scheduled alarm stays the
        // fixed one, with source 1.
        AlarmScheduler.snooze(app, passed, System.currentTimeMillis() + 5 * HOUR);
        assertEquals(1, alarmIntent(nextAlarm()).getIntExtra(SOURCE, -1));
        // A retry 2 hours out comes first, so it replaces the alarm: source 4, the time id of the
        // passed time, and a trigger 2 hours from now.
        AlarmScheduler.snooze(app, passed, System.currentTimeMillis() + 2 * HOUR);
        assertEquals(4, alarmIntent(nextAlarm()).getIntExtra(SOURCE, -1));
        assertEquals(passed, alarmIntent(nextAlarm()).getLongExtra(TIME_ID, -1));
        assertAlarmIn(2 * HOUR, 2 * HOUR, nextAlarm());
    }

    @Test
    public void withWifiOnlyTheAlarmStartsTheFetchOnlyOverWifi() {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(app.getString(R.string.prefs_key_use_wifi_only), true).commit();
        // The boot broadcast makes the app schedule its alarm, which this test fires.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        setWifi(NetworkInfo.State.DISCONNECTED);
        fire(nextAlarm());
        // With Wi-Fi only and Wi-Fi off, the fired alarm starts no fetch.
        assertNull(startedUpdate());

        setWifi(NetworkInfo.State.CONNECTED);
        fire(nextAlarm());
        assertNotNull(startedUpdate());
    }

    private void setWifi(NetworkInfo.State state) {
        // Puts a Wi-Fi NetworkInfo into the shadow connectivity manager, with a detailed state
        // that matches the connected or disconnected state asked for.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
                ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                        state == NetworkInfo.State.CONNECTED ? NetworkInfo.DetailedState.CONNECTED
                                : NetworkInfo.DetailedState.DISCONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, state));
    }
}
