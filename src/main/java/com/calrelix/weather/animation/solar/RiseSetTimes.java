/*
 * Result of one altitude scan: the rise and set times for a date, either of which is null when no
 * crossing was found, plus flags for a sun that never crosses.
 */
package com.calrelix.weather.animation.solar;

import java.util.Calendar;

public class RiseSetTimes
{
  private final HourMinute rise;
  private final HourMinute set;
  private final Calendar date;
  /**
   * Both start false; the calculator sets at most one of them, and only when neither crossing was
   * found.
   */
  private boolean alwaysUp;
  private boolean alwaysDown;

  public RiseSetTimes(Calendar calendar, HourMinute rise, HourMinute set)
  {
    this.date = calendar;
    this.rise = rise;
    this.set = set;
  }

  public HourMinute getRise() {
    return this.rise;
  }

  public void setAlwaysUp(boolean alwaysUp) {
    this.alwaysUp = alwaysUp;
  }

  public HourMinute getSet()
  {
    return this.set;
  }

  public void setAlwaysDown(boolean alwaysDown)
  {
    this.alwaysDown = alwaysDown;
  }

  public boolean isAlwaysUp() {
    return this.alwaysUp;
  }

  public boolean isAlwaysDown() {
    return this.alwaysDown;
  }

  @Override
  public String toString() {
    // Uses the runtime class name, so an AnimationFrame prints as AnimationFrame[rise=06:12,
    // set=18:40]; a missing time prints as null.
    return getClass().getSimpleName() + "[rise=" + this.rise + ", set=" + this.set + "]";
  }
}
