/*
 * Checks the fetch service that updates the weather of the saved cities and broadcasts the result.
 * Cities are saved with UpdateFlow, an update is started by opening the main screen or by firing
 * an alarm, and the service is run on that Intent until a success or failure broadcast arrives.
 * The tests then check the stored weather, the located city being moved to the simulated position,
 * and the retry alarms scheduled after a failed alarm update. setUp resets the singletons, starts
 * the server and starts the app, and tearDown stops the server.
 */
package com.calrelix.weather.service;

import static com.calrelix.weather.AppHarness.waitFor;
import static com.calrelix.weather.service.UpdateFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;

import com.calrelix.standin.StandInServer;
import com.calrelix.weather.AppHarness;
import com.calrelix.weather.R;
import com.calrelix.weather.WeatherManager;
import com.calrelix.weather.bean.WeatherBean.UpdateCityBean;
import com.calrelix.weather.providers.WeatherDataStore;
import com.calrelix.weather.ui.WeatherMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeatherFetcherServiceTest {
    private final Application app = AppHarness.app();
    private StandInServer server;

    @Before
    public void setUp() {
        AppHarness.resetSingletons();
        server = AppHarness.startServer();
        AppHarness.startBehindLicence();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the main screen as the app does after adding a city; its stale page asks for an update. */
    private Intent openMainScreen() {
        Robolectric.buildActivity(WeatherMainActivity.class, new Intent(app, WeatherMainActivity.class)).setup();
        return startedUpdate();
    }

    @Test
    public void manualUpdateStoresTheWeatherOfTheSavedCitiesAndBroadcastsSuccess() {
        long beijing = saveCity("101010100", 0);
        long shanghai = saveCity("101020100", 0);
        Intent update = openMainScreen();
        // An update started by the main screen carries source 3, and its result broadcast keeps
        // the same source.
        assertEquals(3, update.getIntExtra(SOURCE, -1));

        Intent result = runUpdate(update);

        assertEquals(SUCCESS, result.getAction());
        assertEquals(3, result.getIntExtra(SOURCE, -1));
        WeatherDataStore db = WeatherDataStore.getInstance(app);
        // Each saved city gets its own current weather, so the two temperatures differ.
        assertEquals("3", db.getCurrentWeather(beijing).getTemperature());
        assertEquals("9", db.getCurrentWeather(shanghai).getTemperature());
        assertEquals(7, db.getForecasts(shanghai).size());
        // WeatherManager must also see the new weather of Shanghai, not only the database.
        assertEquals(7, WeatherManager.getInstance(app).findCityWeather(shanghai).getNowWeather().getCode());
        assertEquals(app.getString(R.string.toast_update_weather_successful), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void manualUpdateLocatesTheLocatedCityFirst() {
        long located = saveCity("101020100", UpdateCityBean.FLAG_LOCATION);
        Intent update = openMainScreen();
        // The service is run here directly, not through runUpdate, because the location has to be
        // fed in while the fetch is in progress.
        Robolectric.buildService(WeatherFetcherService.class, update).create().startCommand(0, 1);
        Location guangzhou = new Location(LocationManager.NETWORK_PROVIDER);
        guangzhou.setLatitude(23.13);
        guangzhou.setLongitude(113.26);
        // The location is simulated again on each wait until the weather request appears, so it
        // still reaches a listener that registers after the first try.
        waitFor(() -> {
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(guangzhou);
            return server.requests().stream().anyMatch(r -> r.contains("weatherResult"));
        });

        assertEquals(SUCCESS, awaitBroadcast(SUCCESS, FAIL).getAction());
        // The first request is the position lookup for the simulated latitude, which comes before
        // any weather request.
        assertTrue(server.requests().get(0).contains("/gpsposition?lat=23.13"));
        WeatherDataStore db = WeatherDataStore.getInstance(app);
        // The located city now holds Guangzhou's code and catalogue id under the same saved id,
        // and has weather stored for it.
        assertEquals("101280101", db.queryUpdateCityWithName(located).getCmaCode());
        assertEquals(db.getCityIdByCmaCode("101280101"), db.queryUpdateCityWithName(located).getCityId());
        assertNotNull(db.getCurrentWeather(located));
    }

    @Test
    public void failedAlarmUpdateBroadcastsFailureAndRetriesUpToTheRetryCount() {
        saveCity("101010100", 0);
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.prefs_key_retry_times), "1").commit();
        // Every weather request now fails with status 500.
        server.fail("weatherResult", 500);
        deleteFixedTimes();
        long timeId = addFixedTime(2, true);
        // The boot broadcast schedules the alarm for the one fixed time 2 hours ahead.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        fire(nextAlarm());
        Intent result = runUpdate(startedUpdate());

        assertEquals(FAIL, result.getAction());
        // The failure broadcast keeps the alarm's source, 1.
        assertEquals(1, result.getIntExtra(SOURCE, -1));
        ScheduledAlarm retry = nextAlarm();
        // The retry alarm has source 4, keeps the fixed time's id and is due within 20 minutes.
        assertEquals(4, alarmIntent(retry).getIntExtra(SOURCE, -1));
        assertEquals(timeId, alarmIntent(retry).getLongExtra(TIME_ID, -1));
        long retryIn = retry.triggerAtTime - System.currentTimeMillis();
        assertTrue("retry in " + retryIn, retryIn > -60000 && retryIn <= 20 * 60000);

        fire(retry);
        assertEquals(FAIL, runUpdate(startedUpdate()).getAction());
        // The retry also fails, and with the retry count used up the next alarm is the fixed time
        // again, with source 1.
        assertEquals(1, alarmIntent(nextAlarm()).getIntExtra(SOURCE, -1));
    }
}
