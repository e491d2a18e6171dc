/*
 * Wraps an array of weather beans in one field; the array is stored and returned by reference, not
 * copied.
 */
package com.calrelix.weather.bean;

public class WeatherWebBeanArray {
    private WeatherWebBean[] weatherinfo;

    public WeatherWebBean[] getWeatherinfo() {
        return weatherinfo;
    }

    public void setWeatherinfo(WeatherWebBean[] weatherinfo) {
        this.weatherinfo = weatherinfo;
    }

}
