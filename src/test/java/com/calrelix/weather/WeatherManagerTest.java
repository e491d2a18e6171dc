/*
 * Checks WeatherManager.formatTemperature in the default unit and again after the units pref is
 * set to "1".
 */
package com.calrelix.weather;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeatherManagerTest {
    @Before
    public void setUp() {
        AppHarness.resetSingletons();
        AppHarness.startBehindLicence();
    }

    private static void units(String value) {
        PreferenceManager.getDefaultSharedPreferences(AppHarness.app()).edit()
                .putString(AppHarness.app().getString(R.string.prefs_key_weather_units), value).commit();
    }

    @Test
    public void temperaturesShowInTheChosenUnit() {
        // 23.7 shows as 23, so the fraction is dropped rather than rounded; passing false leaves
        // out the unit letter.
        assertEquals("23°C", WeatherManager.formatTemperature("23.7"));
        assertEquals("-5°", WeatherManager.formatTemperature("-5", false));
        assertEquals("--", WeatherManager.formatTemperature("--"));
        units("1");
        // With the pref at "1", 0 becomes 0 × 9/5 + 32 = 32°F and -10 becomes -18 + 32 = 14. Text
        // that is not a number, such as "Fri" here or "--" above, comes back unchanged.
        assertEquals("32°F", WeatherManager.formatTemperature("0"));
        assertEquals("14°", WeatherManager.formatTemperature("-10", false));
        assertEquals("Fri", WeatherManager.formatTemperature("Fri"));
    }
}
