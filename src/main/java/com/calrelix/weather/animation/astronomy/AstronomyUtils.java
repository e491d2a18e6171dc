/*
 * Date and angle helpers for astronomy maths: local-midnight calendars, sine and cosine in
 * degrees, wrapping angles into one turn, and converting Unix time or a Calendar to Julian and
 * Modified Julian day numbers.
 */
package com.calrelix.weather.animation.astronomy;

import java.util.Calendar;
import java.util.Date;

public class AstronomyUtils {

    public static Calendar createCalendar(int year, int month, int date) {
        Calendar c = Calendar.getInstance();
        c.set(year, month, date, 0, 0, 0);
        return c;
    }

    public static Calendar fromMillis(long millis) {
        Date d = new Date(millis);
        // Date's year counts from 1900 and its month is zero-based, so only the local date of
        // millis is kept and its time of day is dropped.
        return createCalendar(d.getYear() + 1900, d.getMonth(), d.getDate());
    }

    /**
     * 角度制正弦
     *
     * @param degrees 角度
     * @return 对应正弦
     */
    public static double sinDeg(double degrees) {
        return Math.sin(Math.toRadians(degrees));
    }

    /**
     * 角度制余弦
     *
     * @param degrees 角度
     * @return 对应余弦
     */
    public static double cosDeg(double degrees) {
        return Math.cos(Math.toRadians(degrees));
    }

    /**
     *  将角度归一化
     *
     * @param degrees 角度
     * @return 度数应当在 0 <= x < 360
     */
    public static double normalizeDegrees(double degrees) {
        // Java's % keeps the sign of the dividend: 725 gives 5, while -30 gives -30 and is lifted
        // to 330 below.
        double rv = degrees % 360.0;
        // 计算的负度转换为正度
        if (rv < 0.0) {
            rv += 360.0;
        }
        return rv;
    }


    public static double unixToJulianDay(long unixTime) {
        // 2440587.5 is the Julian day of the Unix epoch, so 0 gives 2440587.5 and 86400 gives
        // 2440588.5.
        return unixTime / 86400.0 + 2440587.5;
    }

    public static double toJulianDay(Calendar c) {
        long unixTime = c.getTimeInMillis() / 1000;
        return unixToJulianDay(unixTime);
    }

    public static double toModifiedJulianDay(Calendar c) {
        return toJulianDay(c) - 2400000.5;
    }
	
	
	}
