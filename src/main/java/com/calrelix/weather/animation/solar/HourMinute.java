/*
 * Holds a clock time as public hour and minute fields, printed zero-padded.
 */
package com.calrelix.weather.animation.solar;

import java.text.DecimalFormat;

public class HourMinute
{
  public int hour;
  public int minute;

  public HourMinute(int hour, int minute)
  {
    this.hour = hour;
    this.minute = minute;
  }

  @Override
  public String toString() {
    // Two-digit padding: hour 7, minute 5 prints as 07:05.
    DecimalFormat format = new DecimalFormat("00");
    return format.format(this.hour) + ":" + format.format(this.minute);
  }
}
