/*
 * Checks the notifications an update raises for a saved city's alert and high PM values, the
 * screens they open, and when a repeat is suppressed. Each test sets the alert or PM data on the
 * StandInServer before CityFlow adds the first city or runs an update, and then counts the
 * notifications. setUp resets the singletons and starts a fresh server, and tearDown stops it.
 */
package com.calrelix.weather.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.calrelix.standin.StandInServer;
import com.calrelix.weather.AppHarness;
import com.calrelix.weather.R;
import com.calrelix.weather.pm.PMActivity;
import com.calrelix.weather.ui.AlertActivity;
import com.calrelix.weather.ui.CityFlow;
import com.calrelix.weather.ui.WeatherMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class PushNotifierTest {
    private StandInServer server;

    @Before
    public void setUp() {
        AppHarness.resetSingletons();
        server = AppHarness.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static NotificationManager manager() {
        return (NotificationManager) AppHarness.app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * The Robolectric shadow that records every notification posted through the manager.
     */
    private static ShadowNotificationManager notifications() {
        return shadowOf(manager());
    }

    @Test
    public void updateWithNewAlertAndHighPmRaisesBothAndEachOpensItsScreen() throws Exception {
        // Both values are set before the city is added, so the first update already brings the new
        // alert and PM data.
        server.addAlert("101010100", 402, 502, "Heavy rain tonight.");
        server.setPm("101010100", 180, 200);
        CityFlow.addFirstCity();

        assertEquals(2, notifications().size());
        // ids: "push_alert"/"push_pm" + the update id of the city (1, the first added)
        Notification alert = notifications().getNotification(("push_alert" + 1).hashCode());
        assertEquals(R.drawable.warning_def_402, alert.icon);
        assertEquals("Beijing Rainstorm yellow warning", shadowOf(alert).getContentTitle().toString());
        // Sending the PendingIntent starts the activity it holds; nextActivity returns that
        // started Intent.
        alert.contentIntent.send();
        Intent opened = AppHarness.nextActivity();
        assertEquals("notify", opened.getStringExtra("from"));
        AlertActivity alerts = AppHarness.start(AlertActivity.class, opened);
        // Going back from an alert screen that was opened from a notification starts the main
        // screen.
        alerts.onBackPressed();
        assertEquals(WeatherMainActivity.class.getName(), AppHarness.nextActivity().getComponent().getClassName());

        Notification pm = notifications().getNotification(("push_pm" + 1).hashCode());
        // The PM notification must open an Intent that PMActivity can be started with.
        pm.contentIntent.send();
        AppHarness.start(PMActivity.class, AppHarness.nextActivity());
    }

    @Test
    public void aRepeatWithinADayIsSuppressedUnlessTheAlertIsNewOrThePmLevelChanged() {
        // Before the city is added, only the PM values are set on the server; the first update
        // still posts two notifications.
        server.setPm("101010100", 160, 200);
        CityFlow.addFirstCity();
        assertEquals(2, notifications().size());

        manager().cancelAll();
        // The same data fetched again within a day posts nothing after the notifications were
        // cleared.
        CityFlow.runUpdate(CityFlow.update);
        assertEquals(0, notifications().size());

        server.addAlert("101010100", 402, 502, "Heavy rain tonight.");
        server.setPm("101010100", 260, 300);
        // A new alert and a changed PM level each post again, so there are two notifications.
        CityFlow.runUpdate(CityFlow.update);
        assertEquals(2, notifications().size());
    }
}
