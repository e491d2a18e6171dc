/*
 * Checks PMFragment's level texts and colours at the edges of its bands, for both PM2.5 and PM10
 * values.
 */
package com.calrelix.weather.pm;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.calrelix.weather.AppHarness;
import com.calrelix.weather.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PmLevelTest {
    @Before
    public void setUp() {
        AppHarness.resetSingletons();
        AppHarness.startBehindLicence();
    }

    /**
     * Initialised when JUnit creates the test instance, which happens before setUp runs.
     */
    private final Context context = AppHarness.app();

    private void assertLevel(boolean isPm2d5, int value, String text, int colour) {
        assertEquals(text, PMFragment.getLevelText(context, isPm2d5, value));
        assertEquals(context.getResources().getColor(colour), PMFragment.getLevelColor(context, isPm2d5, value));
    }

    @Test
    public void eachValueGetsTheLevelOfItsBandAndThatLevelsColour() {
        // 0 reads as no data and is checked for its text only.
        assertEquals("No data", PMFragment.getLevelText(context, true, 0));
        // Each pair straddles a band edge. For PM2.5, 35 and 36 split Excellent from Good, and 150
        // and 151 split moderately from heavily polluted. For PM10, 100 and 101 split Good from
        // lightly polluted.
        assertLevel(true, 35, "Excellent", R.color.pm_level_1);
        assertLevel(true, 36, "Good", R.color.pm_level_2);
        assertLevel(true, 150, "Moderately polluted", R.color.pm_level_4);
        assertLevel(true, 151, "Heavily polluted", R.color.pm_level_5);
        assertLevel(true, 251, "Severely polluted", R.color.pm_level_6);
        assertLevel(false, 100, "Good", R.color.pm_level_2);
        assertLevel(false, 101, "Lightly polluted", R.color.pm_level_3);
    }
}
