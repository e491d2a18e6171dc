package com.calrelix.weather.ui;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.calrelix.standin.StandInServer;
import com.calrelix.weather.AppHarness;
import com.calrelix.weather.R;
import com.calrelix.weather.service.WeatherFetcherService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** Test steps shared by the settings, About, feedback and update tests. */
public final class MainScreen {
    private MainScreen() {
    }

    /**
     * Behind the licence, adds the first city the add-city screen lists, runs the weather update
     * it asks for and opens the main screen it sends the user to.
     */
    public static ActivityController<WeatherMainActivity> openWithCity() {
        AddCity add = AppHarness.start(AddCity.class, AppHarness.startBehindLicence());
        GridView cities = (GridView) add.findViewById(R.id.GridDefaultCity);
        waitFor(() -> cities.getAdapter().getCount() > 0);
        cities.performItemClick(null, 0, 0);
        cities.performItemClick(null, 0, 0);
        waitFor(add::isFinishing);
        Intent main = AppHarness.nextActivity();
        Intent update = nextService(WeatherFetcherService.class.getName(), "com.calrelix.weather.action.UPDATE_WEATHER");
        Robolectric.buildService(WeatherFetcherService.class, update).create().startCommand(0, 1);
        waitFor(() -> shadowOf(AppHarness.app()).getBroadcastIntents().stream()
                .anyMatch(sent -> "com.calrelix.weather.action.WEATHER_UPDATED_SUCCESSFUL".equals(sent.getAction())));
        return Robolectric.buildActivity(WeatherMainActivity.class, main).setup();
    }

    /** The push channel of the city whose weather the app asked the stand-in for. */
    public static String cityChannel(StandInServer server) {
        String request = server.requests().stream().filter(r -> r.contains("weatherResult")).findFirst().get();
        return StandInServer.channel(request.replaceAll(".*cityCode=([^&]*).*", "$1"));
    }

    /** The next started service intent aimed at the class (by component or action); others are skipped. */
    public static Intent nextService(String className, String action) {
        Intent intent;
        while ((intent = shadowOf(AppHarness.app()).getNextStartedService()) != null) {
            if (action != null && action.equals(intent.getAction())) {
                return intent.setClassName(AppHarness.app(), className);
            }
            if (intent.getComponent() != null && className.equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        throw new AssertionError("no service started for " + className);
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

    /** Runs the main looper until the condition holds (background threads finish meanwhile). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
