package com.calrelix.weather.ui;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.ListAdapter;

import com.calrelix.weather.AppHarness;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLooper;

/** Test steps of the settings, About, feedback and app update tests. */
public final class SettingsSteps {
    private SettingsSteps() {
    }

    /** First launch: adds the first listed city (Beijing) with its weather and opens the main screen. */
    public static ActivityController<WeatherMainActivity> openMain() {
        return Robolectric.buildActivity(WeatherMainActivity.class, CityFlow.addFirstCity()).setup();
    }

    /** Taps the options-menu item with this id, which must be in the menu the screen builds. */
    public static void clickMenu(Activity screen, int id) {
        RoboMenu menu = new RoboMenu(screen);
        screen.onCreateOptionsMenu(menu);
        assertNotNull("menu item " + id, menu.findItem(id));
        shadowOf(screen).clickMenuItem(id);
    }

    /** Taps the preference row with this key, as the user does. */
    public static void clickPreference(PreferenceActivity activity, String key) {
        ListAdapter rows = activity.getListView().getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            if (rows.getItem(i) instanceof Preference && key.equals(((Preference) rows.getItem(i)).getKey())) {
                activity.getListView().performItemClick(null, i, rows.getItemId(i));
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no preference row " + key);
    }

    /** The next service the app started with an intent for this class; other starts are skipped. */
    public static Intent nextService(Class<?> type) {
        Intent intent;
        while ((intent = shadowOf(AppHarness.app()).getNextStartedService()) != null) {
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        throw new AssertionError("no service started for " + type.getName());
    }
}
