/*
 * Sends push messages from the StandInServer and checks what the app does with them: it stores
 * alerts and posts notifications, opens the feedback reply in a popup, and drops the channel of a
 * city that is not saved. setUp resets the singletons, starts the server and lets PushHarness
 * subscribe the app to CITY's channel. Each test pushes with server.notify and then waits with
 * waitFor, because the app handles the message asynchronously. Notifications are found by their
 * content text, and the activity each one would open is found through its PendingIntent.
 */
package com.calrelix.weather.service;

import static com.calrelix.weatherpush.PushHarness.CITY;
import static com.calrelix.weather.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.calrelix.http.HttpClient;
import com.calrelix.standin.StandInServer;
import com.calrelix.weather.AppHarness;
import com.calrelix.weather.CityDetail;
import com.calrelix.weather.WeatherApplication;
import com.calrelix.weather.providers.WeatherDataStore;
import com.calrelix.weather.ui.AlertActivity;
import com.calrelix.weather.ui.AlertPopup;
import com.calrelix.weather.util.WeatherUtils;
import com.calrelix.weatherpush.PushHarness;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MessagePushTest {
    private StandInServer server;

    @Before
    public void setUp() {
        AppHarness.resetSingletons();
        server = AppHarness.startServer();
        PushHarness.startWithCity(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Notification notificationWithText(String text) {
        // Goes through every notification posted so far and returns the first one whose content
        // text is equal to the given text, or null if none is. String.valueOf turns a missing text
        // into "null" instead of throwing.
        NotificationManager nm = (NotificationManager) AppHarness.app().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if (text.equals(String.valueOf(shadowOf(n).getContentText()))) {
                return n;
            }
        }
        return null;
    }

    private static String target(Notification n) {
        // The class name of the activity that the notification's content PendingIntent would
        // start.
        return shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName();
    }

    @Test
    public void alertNotifyIsStoredAndNotified() {
        // addAlert returns the alert's file id; the push message carries only this id, so the app
        // has to fetch the alert from the server.
        String fileId = server.addAlert(CITY, 3, 2, "Strong wind ahead");

        server.notify(StandInServer.channel(CITY), StandInServer.pushMessage("alert", fileId));

        waitFor(() -> notificationWithText("Strong wind ahead") != null);
        assertEquals(AlertActivity.class.getName(), target(notificationWithText("Strong wind ahead")));
        // No notify is left unacknowledged, so the app confirmed the message it handled.
        assertTrue(server.unackedNotifies().isEmpty());
        WeatherDataStore db = WeatherDataStore.getInstance(AppHarness.app());
        // The cast picks the overload that takes an id array; null reads every saved city, and the
        // first one is the city PushHarness saved.
        long updateId = db.getUpdateCities((long[]) null).get(0).getId();
        CityDetail stored = null;
        // The loop keeps the last alert with this file id; if none is stored, stored stays null
        // and the next line throws, which fails the test.
        for (CityDetail alert : db.getAlerts(updateId)) {
            if (fileId.equals(alert.getFileId())) {
                stored = alert;
            }
        }
        assertEquals("Strong wind ahead", stored.getDescription());
    }

    @Test
    public void feedbackReplyNotifyRaisesNotificationOpeningPopup() {
        // a feedback the user sent earlier, posted as the feedback screen posts it
        new HttpClient().post(WeatherApplication.getInstance().getFeedBackUri(),
                Collections.<NameValuePair>singletonList(new BasicNameValuePair("s", "More wind data please")));
        // Reply number 1 answers the first feedback, the one just posted.
        server.replyToFeedback(1, "Thanks, coming soon");

        server.notify(StandInServer.channel(CITY), StandInServer.pushMessage("feedbacks", "1"));

        waitFor(() -> notificationWithText("Thanks, coming soon") != null);
        assertEquals(AlertPopup.class.getName(), target(notificationWithText("Thanks, coming soon")));
    }

    @Test
    public void alertForCityNotSavedUnsubscribesItsChannel() {
        String other = "101020100";
        // The other city gets a channel subscription but is never saved as a city.
        WeatherUtils.subscribeCity(AppHarness.app(), other);
        waitFor(() -> server.subscriptions().contains(StandInServer.channel(other)));

        server.notify(StandInServer.channel(other), StandInServer.pushMessage("alert", server.addAlert(other, 3, 2, "Fog")));

        // The alert for the unsaved city makes the app unsubscribe that channel while CITY stays
        // subscribed, and no notification is posted for it.
        waitFor(() -> !server.subscriptions().contains(StandInServer.channel(other)));
        assertTrue(server.subscriptions().contains(StandInServer.channel(CITY)));
        assertEquals(null, notificationWithText("Fog"));
    }
}
