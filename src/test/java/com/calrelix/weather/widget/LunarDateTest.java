/*
 * Checks that Gregorian dates convert to the expected lunar month, day and leap flag, including
 * both sides of a leap month's end and a 30-day twelfth month. It also checks that an impossible
 * date and a far-past year fail with two distinct exception types. Each test first resets the
 * app's singletons and starts the app behind its licence.
 */
package com.calrelix.weather.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.calrelix.weather.AppHarness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Gregorian to Chinese lunar conversion the widgets' dates rest on. */
@RunWith(RobolectricTestRunner.class)
public class LunarDateTest {
    @Before
    public void setUp() {
        AppHarness.resetSingletons();
        AppHarness.startBehindLicence();
    }

    /**
     * Checks the leap flag along with month and day, so a date placed in the ordinary month of the
     * same number still fails.
     */
    private static void assertLunar(int month, int day, boolean leap, LunarDate date) {
        assertEquals(month, date.getMonth());
        assertEquals(day, date.getDay());
        assertEquals(leap, date.isLeapMonth());
    }

    @Test
    public void knownDatesIncludingLeapMonths() throws Exception {
        assertLunar(1, 1, false, LunarDate.fromSolar(2024, 2, 10));   // new year
        assertLunar(8, 15, false, LunarDate.fromSolar(2025, 10, 6));  // mid-autumn
        assertLunar(2, 1, true, LunarDate.fromSolar(2023, 3, 22));    // leap 2nd month
        assertLunar(2, 29, true, LunarDate.fromSolar(2023, 4, 19));   // its last day
        // This is the day after the leap month's last day, so the flag must clear exactly at that
        // boundary while the month number moves on to 3.
        assertLunar(3, 1, false, LunarDate.fromSolar(2023, 4, 20));
        assertLunar(4, 1, true, LunarDate.fromSolar(2020, 5, 23));    // leap 4th month
        // This is the day before the new year on the first line, so the year before ends with a
        // 30-day twelfth month.
        assertLunar(12, 30, false, LunarDate.fromSolar(2024, 2, 9));  // new year's eve
    }

    @Test
    public void badDatesThrowTheLunarExceptions() {
        // February 30 does not exist, so this tests input that cannot be a date, which is separate
        // from a date outside the table's years.
        assertThrows(LunarFormatException.class, () -> LunarDate.fromSolar(2023, 2, 30));
        assertThrows(LunarRangeException.class, () -> LunarDate.fromSolar(1800, 1, 1));
    }
}
