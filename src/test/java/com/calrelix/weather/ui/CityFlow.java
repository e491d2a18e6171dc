package com.calrelix.weather.ui;

import static com.calrelix.weather.AppHarness.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.calrelix.weather.AppHarness;
import com.calrelix.weather.R;
import com.calrelix.weather.service.WeatherFetcherService;

import org.robolectric.Robolectric;

/** Test support: adds a city as a user does on AddCity, and runs the weather updates the app starts. */
public final class CityFlow {
    /** The update intent AddCity sent for the city added last. */
    public static Intent update;

    private CityFlow() {
    }

    /**
     * From behind the licence, picks the first default city's first city on AddCity (Beijing,
     * 101010100), runs the update that starts and returns the intent of the screen opened next.
     */
    public static Intent addFirstCity() {
        AddCity addCity = AppHarness.start(AddCity.class, AppHarness.startBehindLicence());
        pickFirstCity(addCity);
        update = null;
        while (update == null) {
            waitFor(() -> shadowOf(AppHarness.app()).peekNextStartedService() != null);
            Intent started = shadowOf(AppHarness.app()).getNextStartedService();
            if ("com.calrelix.weather.action.UPDATE_WEATHER".equals(started.getAction())) {
                update = started;
            }
        }
        runUpdate(update);
        return AppHarness.nextActivity();
    }

    /** On AddCity, waits for the default cities and picks the first group's first city (Beijing). */
    public static void pickFirstCity(AddCity addCity) {
        GridView grid = (GridView) addCity.findViewById(R.id.GridDefaultCity);
        waitFor(() -> grid.getAdapter().getCount() > 0);
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 0, 0);
    }

    /** Runs the update service with the intent the app sent, until it reports success. */
    public static void runUpdate(Intent update) {
        int before = successes();
        Robolectric.buildService(WeatherFetcherService.class, update).create().startCommand(0, 1);
        waitFor(() -> successes() > before);
    }

    private static int successes() {
        int n = 0;
        for (Intent sent : AppHarness.sentBroadcasts()) {
            if ("com.calrelix.weather.action.WEATHER_UPDATED_SUCCESSFUL".equals(sent.getAction())) {
                n++;
            }
        }
        return n;
    }
}
