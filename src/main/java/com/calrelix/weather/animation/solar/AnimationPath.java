/*
 * Supplies the sun's position for SolarEventCalculator and combines two of its scans into an
 * AnimationFrame: one at altitude -0.833 degrees for sunrise and sunset, one at -6 degrees for
 * dawn and dusk. getDaylightTimes only forwards to computeDaylightTimes.
 */
package com.calrelix.weather.animation.solar;

import com.calrelix.weather.animation.astronomy.AstronomyUtils;

import java.util.Calendar;

public class AnimationPath extends SolarEventCalculator
{
  public AnimationPath(double longitude, double latitude)
  {
    super(longitude, latitude);
  }

  public AnimationFrame getDaylightTimes(Calendar calendar) {
    return computeDaylightTimes(calendar);
  }

  // Returns the sun's declination (degrees) at index 1 and right ascension (hours) at index 2
  @Override
  protected double[] computeSunPosition(double T)
  {
    double[] sunInfo = new double[3];
    // T is in Julian centuries; the mean anomaly is kept as a fraction of a turn, then scaled by
    // 2π to radians.
    double meanAnomaly = wrapFraction(0.993133D + 99.997361D * T);

    meanAnomaly *= 6.283185307D;
    // centre is in arcseconds; dividing by 1296000, the arcseconds in a full turn, turns it into a
    // fraction of a turn before it is added to the fractional longitude.
    double centre = 6893.0D * Math.sin(meanAnomaly) + 72.0D * Math.sin(2.0D * meanAnomaly) + 6191.2D * T;

    double eclipticLongitude =
      wrapFraction(meanAnomaly / 6.283185307D + 0.7859453D + centre / 1296000.0D) * 6.283185307D;

    double sinLambda = Math.sin(eclipticLongitude);
    double cosLambda = Math.cos(eclipticLongitude);

    double sinDelta = 0.39778D * sinLambda;
    double cosDelta = Math.sqrt(1.0D - sinDelta * sinDelta);

    double declination = Math.atan(sinDelta / cosDelta) * (360.0D / 6.283185307D);
    // atan yields half the angle in radians within ±π/2, and 48/2π turns that into hours, so the
    // raw value lies between -12 and 12 and negatives are moved into 0 to 24 below.
    double rightAscension = 48.0D / 6.283185307D *
      Math.atan(0.91748D * sinLambda / (cosLambda + cosDelta));

    if (rightAscension < 0.0D) {
      rightAscension += 24.0D;
    }

    sunInfo[1] = declination;
    sunInfo[2] = rightAscension;

    return sunInfo;
  }

  public AnimationFrame computeDaylightTimes(Calendar calendar) {
    // The thresholds are sines of altitudes, because sineAltitude returns sin(alt); the variable
    // names say cos but the values are sines.
    double duskSetCos = AstronomyUtils.sinDeg(-0.833D);
    RiseSetTimes rst = calculateForAltitude(calendar, duskSetCos);
    HourMinute mSunrise = rst.getRise();
    HourMinute mSunset = rst.getSet();

    double dawnDuskCos = AstronomyUtils.sinDeg(-6.0D);
    RiseSetTimes civil = calculateForAltitude(calendar, dawnDuskCos);
    HourMinute dawn = civil.getRise();
    HourMinute dusk = civil.getSet();

    AnimationFrame result = new AnimationFrame(calendar, mSunrise, mSunset, dawn, dusk);

    // Only the sunrise scan's always-up and always-down flags are kept; the civil scan's are
    // dropped.
    result.setAlwaysUp(rst.isAlwaysUp());
    result.setAlwaysDown(rst.isAlwaysDown());

    return result;
  }
}
