/*
 * Converts a Gregorian date to a Chinese lunar month, day and leap flag with the ICU calendars.
 * Both calendars use GMT, so the conversion is the same in any device time zone.
 */
package com.calrelix.weather.widget;

import android.icu.util.Calendar;
import android.icu.util.ChineseCalendar;
import android.icu.util.GregorianCalendar;
import android.icu.util.TimeZone;

/**
 * A date of the Chinese lunar calendar, converted from a Gregorian (solar) date.
 */
public class LunarDate {
    private static final int MIN_YEAR = 1900;
    private static final int MAX_YEAR = 2100;

    private final int month;
    private final int day;
    private final boolean leapMonth;

    private LunarDate(int month, int day, boolean leapMonth) {
        this.month = month;
        this.day = day;
        this.leapMonth = leapMonth;
    }

    /**
     * @param year  solar year, 1900..2100
     * @param month solar month, 1..12
     * @param day   solar day of month
     */
    public static LunarDate fromSolar(int year, int month, int day)
            throws LunarFormatException, LunarRangeException {
        // The year is range-checked before any calendar is built. Month and day are checked only
        // by the calendar.
        if (year < MIN_YEAR || year > MAX_YEAR) {
            throw new LunarRangeException("year " + year + " out of " + MIN_YEAR + ".." + MAX_YEAR);
        }
        GregorianCalendar solar = new GregorianCalendar(TimeZone.GMT_ZONE);
        solar.clear();
        // When not lenient, the calendar rejects fields such as 2023-02-30 when the time is
        // computed, rather than rolling them into March.
        solar.setLenient(false);
        // ICU months are zero-based, so the solar month 1..12 is shifted down. The time is fixed
        // at noon of that day.
        solar.set(year, month - 1, day, 12, 0);
        long millis;
        try {
            // The invalid field first shows up here, as an IllegalArgumentException, which is then
            // reported as a LunarFormatException.
            millis = solar.getTimeInMillis();
        } catch (IllegalArgumentException e) {
            throw new LunarFormatException("invalid solar date " + year + "-" + month + "-" + day);
        }
        ChineseCalendar lunar = new ChineseCalendar(TimeZone.GMT_ZONE);
        lunar.setTimeInMillis(millis);
        // The month is shifted back up to 1..12, and IS_LEAP_MONTH reads 1 inside a leap month.
        return new LunarDate(lunar.get(Calendar.MONTH) + 1, lunar.get(Calendar.DAY_OF_MONTH),
                lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1);
    }

    /** lunar month, 1..12 */
    public int getMonth() {
        return month;
    }

    /** lunar day of month, 1..30 */
    public int getDay() {
        return day;
    }

    public boolean isLeapMonth() {
        return leapMonth;
    }
}
