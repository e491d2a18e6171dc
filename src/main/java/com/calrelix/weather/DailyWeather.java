package com.calrelix.weather;

import com.calrelix.weather.util.WeatherTextCache;
import com.calrelix.weather.util.WeatherUtils;

/**
 * One forecast day. highText and lowText hold Celsius text that is converted to the user's unit
 * when read; -1 marks unset numbers.
 */
public class DailyWeather {

    private long id = -1;
    private int highTemp = -1;
    private int lowTemp = -1;
    private long date;
    private String highText;
    private String lowText;
    private String icon;
    private int dayOfWeek;
    
    public long getId() {
        return id;
    }
    public String getHighText(boolean includeUnit) {
        return WeatherManager.formatTemperature(highText, includeUnit);
    }
    public void setDayOfWeek(int dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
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
    public void setHighTemp(int highTemp) {
        this.highTemp = highTemp;
    }
    public void setDate(long date) {
        this.date = date;
    }
    public void setLowText(String lowText) {
        this.lowText = lowText;
    }
    public String getHighTextValue() {
        return WeatherManager.formatTemperature(highText);
    }
    public void setIcon(String icon) {
        this.icon = icon;
    }
    public void setLowTemp(int lowTemp) {
        this.lowTemp = lowTemp;
    }
    
    public String getLowTextRaw() {
        return lowText;
    }
    public String getLowTextValue() {
        return WeatherManager.formatTemperature(lowText);
    }
    public String getDateText() {
        // Low first, for example "18°C~25°C" in Celsius mode.
        return new StringBuilder().append(getLowTextValue()).append("~").append(getHighTextValue()).toString();
    }
    public long getDate() {
        return date;
    }
    public int getDayOfWeekValue() {
        // Passes the high temperature and the date to getDayIcon, not the stored dayOfWeek.
        return WeatherUtils.getDayIcon(getHighTemp(), getDate());
    }
    public String getDateLabel() {
        // The numeric high temperature is used as the text cache key for the label.
        return WeatherTextCache.getText(getHighTemp() + "");
    }
    public int getHighTemp() {
        return highTemp;
    }
    public int getHighTempAlt() {
        return highTemp;
    }
    public int getLowTemp() {
        return lowTemp;
    }
    public String getIcon() {
        return icon;
    }
    
}
