/*
 * Finds when the sun's altitude crosses a threshold on a given date at the stored longitude and
 * latitude. calculateForAltitude converts the calendar to a modified Julian day and hands it to
 * findRiseAndSet, which samples sineAltitude across the day, fits parabolas with solveQuadratic
 * and converts crossing hours with toHourMinute. sineAltitude combines localSiderealTime with the
 * subclass's computeSunPosition, which must return declination in degrees at index 1 and right
 * ascension in hours at index 2. The threshold is passed as the sine of the altitude, and times
 * are hours after the start of that modified Julian day.
 */
package com.calrelix.weather.animation.solar;

import com.calrelix.weather.animation.astronomy.AstronomyUtils;

import java.util.Calendar;

public abstract class SolarEventCalculator
{
  protected final double longitude;
  protected final double latitude;

  public SolarEventCalculator(double longitude, double latitude)
  {
    this.longitude = longitude;
    this.latitude = latitude;
  }

  // Sine of the sun's altitude at the given hour of the modified Julian day
  private double sineAltitude(double jDays, double hours, double cosLatitude, double sinLatitude) {
    double time = jDays + hours / 24.0D;
    // 51544.5 is the modified Julian date of the J2000.0 epoch, so T counts Julian centuries since
    // then.
    double T = (time - 51544.5D) / 36525.0D;
    double[] sunPosition = computeSunPosition(T);
    // Hour angle in degrees: the gap between local sidereal time and right ascension, both in
    // hours, times 15.
    double hourAngle = (localSiderealTime(time) - sunPosition[2]) * 15.0D;
    // sin(alt) = sin(lat)·sin(dec) + cos(lat)·cos(dec)·cos(H).
    double itemA = sinLatitude * AstronomyUtils.sinDeg(sunPosition[1]);
    double itemB = cosLatitude * AstronomyUtils.cosDeg(sunPosition[1]) * AstronomyUtils.cosDeg(hourAngle);
    return itemA + itemB;
  }

  // Scans the day in two-hour steps, fitting a parabola through three altitude samples to find crossings
  private RiseSetTimes findRiseAndSet(Calendar calendar, double jDays, double altitude) {
    boolean riseF = false; boolean setF = false;
    double riseTime = 0.0D; double setTime = 0.0D;

    // Each sample is sin(alt) minus the threshold, so a sign change marks a crossing; h3 keeps the
    // midnight sample for the no-crossing case.
    double h0 = sineAltitude(jDays, 0.0D, AstronomyUtils.cosDeg(this.latitude), AstronomyUtils.sinDeg(this.latitude)) - altitude;
    double h3=h0;
    double h1=h0;
    double h2=h0;
    // Windows are centred on hours 1, 3, …, 23, each covering hour−1 to hour+1, so twelve windows
    // span hours 0 to 24; the loop stops early once both crossings are found.
    for (int hour = 1; (hour < 25) && ((!riseF) || (!setF)); hour += 2) {
      h1 = sineAltitude(jDays, hour, AstronomyUtils.cosDeg(this.latitude), AstronomyUtils.sinDeg(this.latitude)) - altitude;
      h2 = sineAltitude(jDays, hour + 1, AstronomyUtils.cosDeg(this.latitude), AstronomyUtils.sinDeg(this.latitude)) - altitude;

      double[] Q = solveQuadratic(h0, h1, h2);
      int numberOfRoots = (int)Q[0];
      double z1 = Q[1];
      double z2 = Q[2];
      double x = Q[3];

      switch (numberOfRoots) {
      case 1:
        // One root: a window that starts below the threshold must be rising through it, so the
        // crossing is a rise.
        if (h0 < 0.0D) {
          riseTime = hour + z1;
          riseF = true;
        } else {
          setTime = hour + z1;
          setF = true;
        }
        break;
      case 2:
        // Two roots: x is the parabola's extreme value; below zero means the altitude dips under
        // the threshold between the roots, so the earlier root is a set and the later a rise.
        if (x < 0.0D) {
          riseTime = hour + z2;
          setTime = hour + z1;
        } else {
          riseTime = hour + z1;
          setTime = hour + z2;
        }
        riseF = true;
        setF = true;
        break;
      }

      // The window's last sample becomes the next window's first, so each step computes only two
      // new samples.
      h0 = h2;
    }

    HourMinute rise = null;
    HourMinute set = null;
    if (riseF) {
      rise = toHourMinute(riseTime);
    }

    if (setF) {
      set = toHourMinute(setTime);
    }

    RiseSetTimes result = new RiseSetTimes(calendar, rise, set);
    // When only one crossing is found the other time stays null and neither flag is set.
    if ((!riseF) && (!setF)) {
      // No crossing all day: the sign of the midnight sample decides, so a sun above the threshold
      // at midnight all through a polar summer gives alwaysUp.
      if (h3 > 0.0D)
        result.setAlwaysUp(true);
      else {
        result.setAlwaysDown(true);
      }
    }

    return result;
  }

  // Returns {root count, first root, second root, extremum value} of the parabola through h0, h1, h2
  private double[] solveQuadratic(double h0, double h1, double h2) {
    double pa = 0.0D; double pb = 0.0D; double xe = 0.0D; double ye = 0.0D;
    double[] result = new double[4];
    int numberOfRoots = 0;
    double d1 = 0.0D;
    double d2 = 0.0D;
    // Fits y = pa·x² + pb·x + h1 through (-1, h0), (0, h1) and (1, h2); xe is the vertex and ye
    // its value.
    pa = 0.5D * (h0 + h2) - h1;
    pb = 0.5D * (h2 - h0);
    xe = -pb / (2.0D * pa);
    ye = (pa * xe + pb) * xe + h1;
    double disc = pb * pb - 4.0D * pa * h1;
    if (disc > 0.0D) {
      // Roots are xe ± dx and count only inside the window [-1, 1]. Example: h0 = -0.3, h1 = 0.1,
      // h2 = 0.3 gives pa = -0.1, pb = 0.3, xe = 1.5, disc = 0.13, dx ≈ 1.80, so d1 ≈ -0.30 counts
      // and d2 ≈ 3.30 does not, and findRiseAndSet reports a rise 0.30 h before the window centre.
      double dx = 0.5D * Math.sqrt(disc) / Math.abs(pa);
      d1 = xe - dx;
      d2 = xe + dx;
      if (Math.abs(d1) <= 1.0D) numberOfRoots++;
      if (Math.abs(d2) <= 1.0D) numberOfRoots++;
      // With exactly one root, this guarantees index 1 holds the one inside the window.
      if (d1 < -1.0D) d1 = d2;
    }
    result[0] = numberOfRoots;
    result[1] = d1;
    result[2] = d2;
    result[3] = ye;
    return result;
  }

  private HourMinute toHourMinute(double time)
  {
    // Rounds to the nearest minute before splitting, so minutes never reach 60: 6.996 h becomes
    // 420 minutes, 07:00 rather than 06:60.
    time = Math.floor(time * 60.0D + 0.5D) / 60.0D;
    double hours = Math.floor(time);
    double minutes = Math.floor((time - hours) * 60.0D + 0.5D);
    return new HourMinute((int)hours, (int)minutes);
  }

  // Local sidereal time in hours
  private double localSiderealTime(double jDays) {
    double daysSince2000 = jDays - 51544.5D;
    double centuriesSince2000 = daysSince2000 / 36525.0D;
    // Sidereal angle in degrees as a polynomial in days and centuries since J2000.0, then
    // normalised by AstronomyUtils.
    double angle = 280.46061837D + 360.98564736629D * daysSince2000 + 0.000387933D * Math.pow(centuriesSince2000, 2.0D) - Math.pow(centuriesSince2000, 3.0D) / 38710000.0D;
    angle = AstronomyUtils.normalizeDegrees(angle);
    angle /= 15.0D;
    // Adding longitude/15 shifts to local time with east longitudes positive; the sum may pass 24
    // hours, but sineAltitude only uses the cosine of the hour angle, so a whole-turn offset does
    // not change its result.
    angle += this.longitude / 15.0D;
    return angle;
  }

  protected abstract double[] computeSunPosition(double centuries);

  /**
   * altitude is the sine of the threshold altitude, such as sin(-0.833°) from AnimationPath.
   */
  protected RiseSetTimes calculateForAltitude(Calendar calendar, double altitude)
  {
    double jDays = AstronomyUtils.toModifiedJulianDay(calendar);
    return findRiseAndSet(calendar, jDays, altitude);
  }

  /**
   * Keeps the fractional part in [0, 1): -0.25 becomes 0.75 and 2.4 becomes 0.4.
   */
  protected double wrapFraction(double value) {
    value -= Math.floor(value);
    if (value < 0.0D) {
      value += 1.0D;
    }
    return value;
  }
}
