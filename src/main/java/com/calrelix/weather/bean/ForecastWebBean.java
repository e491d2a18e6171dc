package com.calrelix.weather.bean;

/**
 * One day of the forecast block ("fc") of a weather response, kept as the strings it arrived as.
 */
public class ForecastWebBean {
    private String date;
    private String high;
    private String low;
    private String wind;
    private String code1;
    private String code2;

    public String getDate() {
        return date;
    }

    public String getHigh() {
        return high;
    }

    public String getLow() {
        return low;
    }

    public String getWind() {
        return wind;
    }

    public String getCode1() {
        return code1;
    }

    public String getCode2() {
        return code2;
    }
}
