/*
 * Holds one forecast day: a date, day and night condition codes, high and low temperature texts,
 * and wind. Each temperature is available in three forms: the raw text, the formatted text with
 * its unit, and a version where the caller chooses whether to add the unit. All formatting goes
 * through WeatherManager.formatTemperature, so the current unit setting applies. The day code
 * drives both the condition label, through WeatherTextCache, and the icon, through WeatherUtils.
 */
package com.calrelix.weather;

import com.calrelix.weather.util.WeatherTextCache;
import com.calrelix.weather.util.WeatherUtils;

public class DailyWeather {

    private long id = -1;
    /**
     * Both condition codes stay -1 until they are set.
     */
    private int dayCode = -1;
    private int nightCode = -1;
    private long date;
    private String highText;
    private String lowText;
    private String wind;
    private int rowId;
    
    public long getId() {
        return id;
    }
    public String getHighText(boolean includeUnit) {
        // With includeUnit false, only the degree sign is added; for example, "20" in Celsius
        // gives "20°".
        return WeatherManager.formatTemperature(highText, includeUnit);
    }
    public void setRowId(int rowId) {
        this.rowId = rowId;
    }
    public void setId(long id) {
        this.id = id;
    }
    public void setHighText(String highText) {
        this.highText = highText;
    }
    public String getHighTextRaw() {
        return highText;
    }
    public String getLowText(boolean includeUnit) {
        return WeatherManager.formatTemperature(lowText, includeUnit);
    }
    public void setDayCode(int dayCode) {
        this.dayCode = dayCode;
    }
    public void setDate(long date) {
        this.date = date;
    }
    public void setLowText(String lowText) {
        this.lowText = lowText;
    }
    public String getHighTextValue() {
        // Same result as getHighText(true), because the one-argument formatTemperature passes
        // true.
        return WeatherManager.formatTemperature(highText);
    }
    public void setWind(String wind) {
        this.wind = wind;
    }
    public void setNightCode(int nightCode) {
        this.nightCode = nightCode;
    }
    
    public String getLowTextRaw() {
        return lowText;
    }
    public String getLowTextValue() {
        return WeatherManager.formatTemperature(lowText);
    }
    public String getTempRangeText() {
        // Joins the low and high values with a tilde; for example, low "12" and high "20" with the
        // Celsius setting give "12°C~20°C".
        return new StringBuilder().append(getLowTextValue()).append("~").append(getHighTextValue()).toString();
    }
    public long getDate() {
        return date;
    }
    public int getDayIconRes() {
        // The day's condition code and the date choose the icon.
        return WeatherUtils.getDayIcon(getDayCode(), getDate());
    }
    public String getDayConditionText() {
        // The numeric day code is used as the text cache key for the label.
        return WeatherTextCache.getText(getDayCode() + "");
    }
    public int getDayCode() {
        return dayCode;
    }
    public int getDayCodeAlt() {
        // Returns the same value as getDayCode.
        return dayCode;
    }
    public int getNightCode() {
        return nightCode;
    }
    public String getWind() {
        return wind;
    }
    
}
