/*
 * Checks where WeatherApplication's server getters point. With the test-mode prefs that
 * AppHarness.startServer writes, the forecast URL reaches the StandInServer and returns the
 * requested cities. Without those prefs, the getters return their built-in addresses. setUp passes
 * the licence screen first, and only the first test starts a server.
 */
package com.calrelix.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calrelix.http.HttpClient;
import com.calrelix.standin.StandInServer;
import com.calrelix.weather.bean.WeatherWebBean;
import com.calrelix.weather.bean.WeatherWebBeanArray;
import com.calrelix.weather.util.WeatherUtils;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The test-mode host setting points the app's own getters and client at the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TestHostTest {
    /**
     * Stays null in the test that starts no server, which is why tearDown checks it.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        AppHarness.resetSingletons();
        AppHarness.startBehindLicence();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void forecastUrlOfTestModeIsAnsweredByTheStandIn() {
        server = AppHarness.startServer();
        WeatherApplication app = WeatherApplication.getInstance();
        // Filled as WeatherFetcher fills it.
        String url = String.format(app.getForecastUrl(), "101010100,101020100",
                WeatherUtils.getDeviceUuid(app), WeatherUtils.getSdkVersion(), WeatherUtils.getDeviceModel());
        // Never fetch a fixed address, even if the setting breaks.
        assertTrue(url, url.startsWith("http://" + server.httpHost() + "/"));

        // A real HTTP GET to the StandInServer; its body is the JSON that Gson parses below.
        String body = new HttpClient().get(url).getBody();

        List<String> codes = new ArrayList<String>();
        // The codes come back in the order the two city codes were written into the URL's first
        // placeholder.
        for (WeatherWebBean city : new Gson().fromJson(body, WeatherWebBeanArray.class).getWeatherinfo()) {
            codes.add(city.getCode());
        }
        assertEquals(Arrays.asList("101010100", "101020100"), codes);
    }

    @Test
    public void unsetHostPrefsKeepTheAddressesTheCodeNames() {
        WeatherApplication app = WeatherApplication.getInstance();
        app.setDebug(true);

        // The four placeholders take the city codes, device id, OS version and device model, in
        // the order the first test fills them.
        assertEquals("http://192.168.10.224/rest/weather/v1/weather/data/weatherResult"
                + "?cityCode=%s&deviceId=%s&osVersion=%s&dt=%s", app.getForecastUrl());
        assertEquals("ws://192.168.10.223:9090/", app.getPushServer());
    }
}
