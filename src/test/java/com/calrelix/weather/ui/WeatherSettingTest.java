/*
 * Robolectric tests of WeatherSetting as reached from the main screen. setUp resets singletons,
 * starts a local server and opens the main screen with a first city already added through
 * SettingsSteps. Each test opens the settings through the menu and taps preference rows with
 * SettingsSteps.clickPreference. It then checks what follows: broadcasts the app sent, toasts,
 * shared preferences, started activities, the result code, or the requests the server received.
 */
package com.calrelix.weather.ui;

import static com.calrelix.weather.AppHarness.waitFor;
import static com.calrelix.weather.ui.SettingsSteps.clickPreference;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.calrelix.base.about.About;
import com.calrelix.standin.StandInServer;
import com.calrelix.weather.AppHarness;
import com.calrelix.weather.R;
import com.calrelix.weather.WeatherApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeatherSettingTest {
    private StandInServer server;
    /**
     * Kept from setUp, so every openSettings call goes through the same main activity.
     */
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

    /**
     * Preference keys and messages are string resources, resolved through the application context.
     */
    private static String key(int id) {
        return AppHarness.app().getString(id);
    }

    /** Opens the settings from the main screen's menu, as the main screen does (request 3). */
    private WeatherSetting openSettings() {
        SettingsSteps.clickMenu(main.get(), R.id.update_options);
        // The settings must be started for a result with request code 3; the recorded intent is
        // then started as WeatherSetting.
        IntentForResult started = shadowOf(main.get()).getNextStartedActivityForResult();
        assertEquals(3, started.requestCode);
        return AppHarness.start(WeatherSetting.class, started.intent);
    }

    @Test
    public void pushSwitchUnsubscribesAndResubscribesTheSavedCitiesAndAsksNoReload() {
        WeatherSetting settings = openSettings();

        // The first tap sends an unsubscribe broadcast with the app's channel, and the second a
        // subscribe broadcast for the saved city's channel.
        clickPreference(settings, key(R.string.prefs_key_push_message));
        assertEquals(List.of("com.calrelix.weather.citycode"), lastChannels("unsubscribe"));
        clickPreference(settings, key(R.string.prefs_key_push_message));
        assertEquals(List.of(StandInServer.channel("101010100")), lastChannels("subscribe"));

        // Only toggling push leaves the result RESULT_CANCELED, so the main screen is not asked to
        // reload.
        settings.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(settings).getResultCode());
    }

    /** The channels of the last push (un)subscription broadcast the app sent. */
    private static List<String> lastChannels(String action) {
        // All broadcasts are scanned and the last one with that action wins; the result is null if
        // none was sent.
        List<String> channels = null;
        for (Intent sent : AppHarness.sentBroadcasts()) {
            if (action.equals(sent.getAction())) {
                channels = sent.getStringArrayListExtra("channels");
            }
        }
        return channels;
    }

    @Test
    public void titleTapsToggleTestModeAndItsSettingsEntries() {
        TextView title = (TextView) main.get().findViewById(R.id.title);
        // After seven title taps the test expects the off toast, no debug mode, and no debug
        // preference in a new settings screen.
        for (int i = 0; i < 7; i++) {
            title.performClick();
        }
        assertEquals(key(R.string.show_dev_off), ShadowToast.getTextOfLatestToast());
        assertFalse(WeatherApplication.getInstance().isDebug());
        assertNull(openSettings().findPreference(key(R.string.prefs_key_debug)));

        // Four more taps, eleven in all, turn test mode on and store it in the default shared
        // preferences.
        for (int i = 0; i < 4; i++) {
            title.performClick();
        }
        assertEquals(key(R.string.show_dev_on), ShadowToast.getTextOfLatestToast());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(AppHarness.app())
                .getBoolean(key(R.string.prefs_key_test_mode), false));
        WeatherSetting settings = openSettings();
        // The update_status and retry_interval entries appear only after the debug preference is
        // tapped.
        assertNull(settings.findPreference("update_status"));
        clickPreference(settings, key(R.string.prefs_key_debug));
        assertNotNull(settings.findPreference("update_status"));
        assertNotNull(settings.findPreference("retry_interval"));
    }

    @Test
    public void settingsOpenHelpAndAboutAndCheckForUpdates() {
        // External storage is reported as mounted, with sizes registered, before the settings
        // screen opens.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        WeatherSetting settings = openSettings();

        clickPreference(settings, key(R.string.prefs_key_app_help));
        UseHelp help = AppHarness.start(UseHelp.class, AppHarness.nextActivity());
        // The help screen loads its page into the WebView as data with a base URL, and that HTML
        // must contain the Cities heading.
        String page = shadowOf((WebView) help.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("<h3>Cities</h3>"));

        clickPreference(settings, key(R.string.prefs_key_app_about));
        assertEquals(About.class.getName(), AppHarness.nextActivity().getComponent().getClassName());

        clickPreference(settings, key(R.string.prefs_key_check_update));
        // The update check runs off the click, so the test polls for the no-update toast. It then
        // checks that the server's last request was the update query.
        waitFor(() -> key(com.calrelix.base.StringResources.update_no_need).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.requests().get(server.requests().size() - 1).startsWith("GET /rest/market/v1/app/isupdated?"));
    }
}
