/*
 * Checks that a weather update also applies the catalogue changes queued on the StandInServer, and
 * that the catalogue is not asked again within two hours. The test queues add and remove changes
 * for the cities table and opens the main screen, which starts an update. It runs that update and
 * waits until the stored table version and the last-update time show that the sync finished. The
 * catalogue rows and the saved city are checked next. Two more updates must then send no request
 * for changes.
 */
package com.calrelix.weather.service;

import static com.calrelix.weather.AppHarness.waitFor;
import static com.calrelix.weather.service.UpdateFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.calrelix.standin.StandInServer;
import com.calrelix.weather.AppHarness;
import com.calrelix.weather.R;
import com.calrelix.weather.providers.WeatherDataStore;
import com.calrelix.weather.ui.WeatherMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VersionUpdaterTest {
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

    /**
     * Builds one JSON change for the cities table. The tests use action 1 to add a city and action
     * 3 to remove one; the parent id, both names and the coordinates are the same every time.
     */
    private static String city(int action, long id, String cmaCode, String name) {
        return "{\"action\":" + action + ",\"id\":" + id + ",\"parentId\":2,\"cmaCode\":\"" + cmaCode
                + "\",\"names\":[\"" + name + "\",\"" + name + "\"],\"lat\":31.0,\"lon\":121.2}";
    }

    @Test
    public void updateAppliesTheCatalogueChangesOfTheStandInAtMostEveryTwoHours() {
        WeatherDataStore db = WeatherDataStore.getInstance(app);
        // Shanghai is saved before its catalogue removal is queued.
        long saved = saveCity("101020100", 0);
        long shanghai = db.getCityIdByCmaCode("101020100");
        server.addTableChange("cities", city(1, 208, "101020900", "Songjiang"));
        server.addTableChange("cities", city(1, 209, "101020800", "Jiading"));
        server.addTableChange("cities", city(3, 209, "101020800", "Jiading"));
        // The version returned for the last change is the one the stored cities version must
        // reach.
        int version = server.addTableChange("cities", city(3, shanghai, "101020100", "Shanghai"));
        Robolectric.buildActivity(WeatherMainActivity.class, new Intent(app, WeatherMainActivity.class)).setup();
        Intent update = startedUpdate();

        // Entry 1 of the version_name array is the name the cities table's version is stored
        // under.
        String cities = app.getResources().getStringArray(R.array.version_name)[1];

        runUpdate(update);
        // The sync finishes after the update's broadcast, so the test waits for both the new
        // version and the saved last-update time.
        waitFor(() -> db.getCityVersionByName(cities) == version
                && PreferenceManager.getDefaultSharedPreferences(app).getLong("versionLastUpdateTime", -1) > 0);

        assertEquals(208, db.getCityIdByCmaCode("101020900"));
        assertFalse(db.hasCity(shanghai));
        assertFalse(db.hasCity(209)); // added and removed in one batch
        // Removing the catalogue city also removes the saved city that pointed to it.
        assertNull(db.queryUpdateCityWithName(saved));
        saveCity("101010100", 0);
        // Only the requests sent from here on are checked.
        int requests = server.requests().size();
        runUpdate(update);
        runUpdate(update); // one fetch thread: this one starts after the sync the first would run
        // Neither later update asked the server for changes, so the catalogue sync waits at least
        // two hours.
        assertTrue(server.requests().subList(requests, server.requests().size()).stream().noneMatch(r -> r.contains("updated")));
    }
}
