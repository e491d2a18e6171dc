/*
 * Drives the feedback screen from the main screen's menu and checks what reaches the StandInServer
 * started in setUp. Before each test, setUp resets the app's singletons, starts a fresh server and
 * opens the main screen, and tearDown stops the server, so server.feedback() holds only that
 * test's submissions. One test sends a contact and an idea and checks the fields of the recorded
 * form; the other leaves the idea empty and checks that the screen refuses it and sends nothing.
 */
package com.calrelix.feedback;

import static com.calrelix.weather.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.widget.EditText;

import com.calrelix.standin.StandInServer;
import com.calrelix.weather.AppHarness;
import com.calrelix.weather.R;
import com.calrelix.weather.ui.SettingsSteps;
import com.calrelix.weather.ui.WeatherMainActivity;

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
        main = SettingsSteps.openMain();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private FeedbackActivity openFromMenu() {
        SettingsSteps.clickMenu(main.get(), R.id.menu_feedback);
        // The menu click only records an intent; the feedback screen is then built from that next
        // recorded intent, so the click has to come first.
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

        // Runs the looper until the screen finishes before the toast and the server's first
        // recorded form are read.
        waitFor(feedback::isFinishing);
        assertEquals(feedback.getString(R.string.feedback_send_success), ShadowToast.getTextOfLatestToast());
        Map<String, String> sent = server.feedback().get(0);
        assertEquals("me@example.com", sent.get("c"));
        assertEquals("Please add tide times", sent.get("s"));
        assertEquals("com.calrelix.weather", sent.get("pn"));
        assertEquals("1.0", sent.get("appversion"));
        // osv must equal the SDK level Robolectric is running, so this check follows the
        // configured SDK rather than a fixed number.
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), sent.get("osv"));
        // device must be exactly 32 lowercase hex characters; the value itself is the assertion
        // message, so a failed match shows it.
        assertTrue(sent.get("device"), sent.get("device").matches("[0-9a-f]{32}"));

    }

    @Test
    public void emptyIdeaIsRefusedAndBackCloses() {
        FeedbackActivity feedback = openFromMenu();
        type(feedback, R.id.contact_edit, "me@example.com");
        feedback.findViewById(R.id.send_button).performClick();

        // With only a contact filled in, sending shows the fill_suggestions toast and the screen
        // stays open.
        assertEquals(feedback.getString(R.string.fill_suggestions), ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        feedback.findViewById(R.id.back).performClick();
        assertTrue(feedback.isFinishing());
        // Nothing reached the server, because the refused send and the back press both happen
        // without a submission.
        assertTrue(server.feedback().isEmpty());
    }
}
