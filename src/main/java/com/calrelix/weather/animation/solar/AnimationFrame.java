/*
 * Rise and set times extended with civil dawn and dusk; AnimationPath fills all four from two
 * altitude scans of the same date.
 */
package com.calrelix.weather.animation.solar;

import java.util.Calendar;

public class AnimationFrame extends RiseSetTimes
{
  private final HourMinute civilDawn;
  private final HourMinute civilDusk;

  public AnimationFrame(Calendar calendar, HourMinute mOfficialSunrise, HourMinute mSunset, HourMinute civilDawn, HourMinute civilDusk)
  {
    super(calendar, mOfficialSunrise, mSunset);
    this.civilDawn = civilDawn;
    this.civilDusk = civilDusk;
  }
}
