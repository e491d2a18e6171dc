package com.calrelix.feedback;

import static com.calrelix.weather.ui.MainScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.EditText;

import com.calrelix.standin.StandInServer;
import com.calrelix.weather.AppHarness;
import com.calrelix.weather.R;
import com.calrelix.weather.ui.AlertPopup;
import com.calrelix.weather.ui.MainScreen;
import com.calrelix.weather.ui.WeatherMainActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    private StandInServer server;
    private ActivityController<WeatherMainActivity> main;

    @Before
    public void setUp() {
        AppHarness.resetSingletons();
        server = AppHarness.startServer();
        main = MainScreen.openWithCity();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private FeedbackActivity openFromMenu() {
        MainScreen.clickMenu(main.get(), R.id.menu_feedback);
        return AppHarness.start(FeedbackActivity.class, AppHarness.nextActivity());
    }

    /** The user taps the field, which takes the focus, and types. */
    private static void type(FeedbackActivity screen, int id, String text) {
        EditText field = (EditText) screen.findViewById(id);
        field.requestFocus();
        // Robolectric reports the focused view only when told (a device tracks it itself).
        shadowOf(screen).setCurrentFocus(field);
        field.setText(text);
    }

    @Test
    public void feedbackWithContactAndIdeaReachesTheStandIn() {
        FeedbackActivity feedback = openFromMenu();
        type(feedback, R.id.contact_edit, "me@example.com");
        type(feedback, R.id.idea_edit, "Please add tide times");
        feedback.findViewById(R.id.send_button).performClick();

        waitFor(feedback::isFinishing);
        assertEquals(feedback.getString(R.string.feedback_send_success), ShadowToast.getTextOfLatestToast());
        Map<String, String> sent = server.feedback().get(0);
        assertEquals("me@example.com", sent.get("c"));
        assertEquals("Please add tide times", sent.get("s"));
        assertEquals("com.calrelix.weather", sent.get("pn"));
        assertEquals("1.0", sent.get("appversion"));
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), sent.get("osv"));
        assertTrue(sent.get("device"), sent.get("device").matches("[0-9a-f]{32}"));

        // The reply comes as a push notify (as the push service hands it on); its popup leads
        // back to the feedback screen.
        server.replyToFeedback(1, "Tide times are coming");
        JsonObject notify = new JsonObject();
        notify.addProperty("channel", MainScreen.cityChannel(server));
        notify.addProperty("message", StandInServer.pushMessage("feedbacks", "1"));
        AppHarness.app().sendBroadcast(new Intent("com.calrelix.weather.action.MESSAGE_RECEIVE")
                .setPackage(AppHarness.app().getPackageName()).putExtra("message", notify.toString()));
        NotificationManager notifications = (NotificationManager) AppHarness.app().getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(notifications).getNotification(R.string.app_name) != null);
        Notification reply = shadowOf(notifications).getNotification(R.string.app_name);
        AlertPopup popup = AppHarness.start(AlertPopup.class, shadowOf(reply.contentIntent).getSavedIntent());
        popup.findViewById(R.id.button1).performClick();
        assertEquals(FeedbackActivity.class.getName(), AppHarness.nextActivity().getComponent().getClassName());
    }

    @Test
    public void emptyIdeaIsRefusedAndBackCloses() {
        FeedbackActivity feedback = openFromMenu();
        type(feedback, R.id.contact_edit, "me@example.com");
        feedback.findViewById(R.id.send_button).performClick();

        assertEquals(feedback.getString(R.string.fill_suggestions), ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        feedback.findViewById(R.id.back).performClick();
        assertTrue(feedback.isFinishing());
        assertTrue(server.feedback().isEmpty());
    }
}
