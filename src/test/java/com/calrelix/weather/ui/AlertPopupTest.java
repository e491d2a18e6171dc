package com.calrelix.weather.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.calrelix.feedback.FeedbackActivity;
import com.calrelix.standin.StandInServer;
import com.calrelix.weather.AppHarness;
import com.calrelix.weather.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class AlertPopupTest {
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

    /** Feedback sent earlier (the feedback screen's own job): the stand-in gives it id 1. */
    private void postFeedback(String text) throws Exception {
        // The body is a form field "s" in UTF-8. Writing to the output stream makes the connection
        // a POST.
        HttpURLConnection post = (HttpURLConnection) new URL("http://" + server.httpHost()
                + "/rest/weather/v1/feedback").openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write(("s=" + text).getBytes(StandardCharsets.UTF_8));
        assertEquals(200, post.getResponseCode());
    }

    @Test
    public void feedbackReplyPopupStartsTheFeedbackScreen() throws Exception {
        AppHarness.start(WeatherMainActivity.class, CityFlow.addFirstCity());
        postFeedback("The map is slow.");
        server.replyToFeedback(1, "Thanks, it is faster now.");

        // The payload names the push channel of city 101010100, the Beijing city addFirstCity
        // saved. JSONObject.quote embeds the inner message as a JSON string value rather than as a
        // nested object.
        String push = "{\"channel\":\"" + StandInServer.channel("101010100") + "\",\"message\":"
                + org.json.JSONObject.quote(StandInServer.pushMessage("feedbacks", "1")) + "}";
        // setPackage makes the broadcast explicit to this app's receiver.
        AppHarness.app().sendBroadcast(new Intent("com.calrelix.weather.action.MESSAGE_RECEIVE")
                .setPackage(AppHarness.app().getPackageName()).putExtra("message", push));
        ShadowNotificationManager notifications = shadowOf(
                (NotificationManager) AppHarness.app().getSystemService(Context.NOTIFICATION_SERVICE));
        // The reply notification is posted under the id R.string.app_name. The test polls the
        // looper until that notification exists.
        AppHarness.waitFor(() -> notifications.getNotification(R.string.app_name) != null);
        Notification reply = notifications.getNotification(R.string.app_name);
        // Sending the content intent records the popup start, which nextActivity then returns.
        reply.contentIntent.send();

        AlertPopup popup = AppHarness.start(AlertPopup.class, AppHarness.nextActivity());
        assertEquals("Thanks, it is faster now.", ((TextView) popup.findViewById(R.id.messageTextView)).getText().toString());
        // button1 starts the feedback screen and finishes the popup.
        popup.findViewById(R.id.button1).performClick();
        assertEquals(FeedbackActivity.class.getName(), AppHarness.nextActivity().getComponent().getClassName());
        assertTrue(popup.isFinishing());
    }
}
