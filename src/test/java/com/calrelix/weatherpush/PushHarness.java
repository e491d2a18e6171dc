package com.calrelix.weatherpush;

import static com.calrelix.weather.AppHarness.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.GridView;

import com.calrelix.standin.StandInServer;
import com.calrelix.weather.AppHarness;
import com.calrelix.weather.R;
import com.calrelix.weather.bean.WeatherBean;
import com.calrelix.weather.service.WeatherFetcherService;
import com.calrelix.weather.ui.AddCity;
import com.calrelix.weather.ui.WeatherMainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Push test support: the network as a device reports it, the services the app asked to start, and
 * a city added on the app's own AddCity screen.
 */
public final class PushHarness {
    /** A city the stand-in serves weather for. */
    public static final String CITY = "101010100";

    private PushHarness() {
    }

    /** A connected Wi-Fi network, or none at all (no active network), as a device reports it. */
    public static void setNetwork(boolean up) {
        ConnectivityManager cm = (ConnectivityManager) AppHarness.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Runs the push service the app asked to start (Robolectric only records the request). */
    public static PushService runPushService() {
        Intent intent;
        do {
            intent = shadowOf(AppHarness.app()).getNextStartedService();
            assertNotNull("the app started no push service", intent);
        } while (!PushService.class.getName().equals(resolve(intent)));
        return Robolectric.buildService(PushService.class, intent).create().startCommand(0, 1).get();
    }

    private static String resolve(Intent intent) {
        ResolveInfo info = AppHarness.app().getPackageManager().resolveService(intent, 0);
        return info == null ? null : info.serviceInfo.name;
    }

    /** True once the stand-in has the service's "connect" with its device id. */
    public static boolean connected(StandInServer server, PushService service) {
        return server.pushReceived().stream()
                .anyMatch(m -> m.contains("\"command\":\"connect\"") && m.contains(service.deviceId));
    }

    /**
     * On the AddCity screen the app opened, picks CITY from the first group, runs the weather
     * update the screen starts, waits for its push channel and opens the main screen the app asks
     * for next (which ends the first launch, after which the app handles pushes).
     */
    private static void addCity(StandInServer server, Intent addCityIntent) {
        AddCity add = AppHarness.start(AddCity.class, addCityIntent);
        GridView grid = (GridView) add.findViewById(R.id.GridDefaultCity);
        waitFor(() -> grid.getAdapter().getCount() > 0);
        grid.performItemClick(null, 0, 0);
        int position = 0;
        while (!CITY.equals(((WeatherBean.AvaCityBean) grid.getAdapter().getItem(position)).getCmaCode())) {
            position++;
        }
        grid.performItemClick(null, position, position);
        waitFor(add::isFinishing);
        Robolectric.buildService(WeatherFetcherService.class, shadowOf(AppHarness.app()).getNextStartedService())
                .create().startCommand(0, 1);
        waitFor(() -> server.subscriptions().contains(StandInServer.channel(CITY)));
        AppHarness.start(WeatherMainActivity.class, AppHarness.nextActivity());
    }

    /** The app behind the licence with its push service connected and CITY saved and subscribed. */
    public static PushService startWithCity(StandInServer server) {
        setNetwork(true);
        Intent addCity = AppHarness.startBehindLicence();
        PushService service = runPushService();
        waitFor(() -> connected(server, service));
        addCity(server, addCity);
        return service;
    }
}
