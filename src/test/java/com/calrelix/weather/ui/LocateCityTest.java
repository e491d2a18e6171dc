package com.calrelix.weather.ui;

import static com.calrelix.weather.ui.CitySteps.savedCities;
import static com.calrelix.weather.ui.CitySteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calrelix.standin.StandInServer;
import com.calrelix.weather.AppHarness;
import com.calrelix.weather.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LocateCityTest {
    private StandInServer server;
    private LocationManager locationManager;

    @Before
    public void setUp() {
        AppHarness.resetSingletons();
        server = AppHarness.startServer();
        ConnectivityManager cm = (ConnectivityManager) AppHarness.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        locationManager = (LocationManager) AppHarness.app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The fix goes to whatever listener the screen has registered for the network provider.
     */
    private void fixAt(double latitude, double longitude) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        shadowOf(locationManager).simulateLocation(location);
    }

    @Test
    public void locatingAddsTheCityTheServerNamesAsTheLocatedOne() {
        AddCity add = CitySteps.startAddCity(AppHarness.startBehindLicence());
        add.findViewById(R.id.add).performClick();
        assertTrue(add.locatingDialog.isShowing());
        // A locate starts with a LocationTracker and shows the locating dialog until it ends.
        assertTrue(add.locationTask instanceof LocationTracker);
        fixAt(23.1, 113.3);
        waitFor(add::isFinishing);

        // The lookup sends the fix's latitude and longitude with local=zh_CN.
        assertTrue(server.requests().contains("GET /rest/weather/v1/gpsposition?lat=23.1&lon=113.3&local=zh_CN"));
        assertEquals("101280101", savedCities().get(0).getCmaCode());
        // The located city is saved with flag 10.
        assertEquals(10, savedCities().get(0).getFlag());

        AddCity again = CitySteps.addFromManager(CitySteps.openManager(AppHarness.nextActivity(), 1));
        // With a located city already saved, a second locate is refused with a toast and no dialog
        // stays up.
        again.findViewById(R.id.add).performClick();
        waitFor(() -> again.getString(R.string.location_city_only_one_message).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.locatingDialog.isShowing());
    }

    @Test
    public void aFailedLookupRetriesWithTheNetworkFinderAndGivesUpAfterThreeTries() {
        // Every gpsposition lookup now gets HTTP 500.
        server.fail("gpsposition", 500);
        AddCity add = CitySteps.startAddCity(AppHarness.startBehindLicence());
        add.findViewById(R.id.add).performClick();
        fixAt(31.2, 121.5);
        // After the first failed lookup, the screen swaps its locator for a NetworkLocationFinder.
        waitFor(() -> add.locationTask instanceof NetworkLocationFinder);
        fixAt(31.2, 121.5);
        // Each fix here leads to one lookup. The second fix brings requestCount to 3, and the
        // third fix ends in the failure toast.
        waitFor(() -> add.requestCount == 3);
        fixAt(31.2, 121.5);
        waitFor(() -> add.getString(R.string.location_fialed).equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(add.locatingDialog.isShowing());
        // Exactly three lookups reach the server before the screen gives up, and no city is saved.
        assertEquals(3, server.requests().size());
        assertTrue(savedCities().isEmpty());
    }
}
