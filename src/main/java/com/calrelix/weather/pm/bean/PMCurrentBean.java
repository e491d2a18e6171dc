/*
 * Holds one current reading for a source: an id, a timestamp, a code, a source number, the pm2d5,
 * pm10, so2 and no2 values and an api value. Gson fills it from the api array inside the JSON that
 * PMInfoDao.queryPmInfo parses into PMInfo, matching JSON keys to field names.
 */
package com.calrelix.weather.pm.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class PMCurrentBean {
    private int id;
    private long time;
    private String code;
    private int source;
    private int pm2d5;
    private int pm10;
    private int so2;
    private int no2;
    /**
     * Names the JSON key explicitly; it equals the field name, so renaming the field still keeps
     * the key "api".
     */
    @SerializedName("api")
    private int api;

    public int getApi() {
        return api;
    }

    public String getCode() {
        return code;
    }

    /**
     * Treats time as milliseconds since the epoch, as the Date constructor expects, and each call
     * returns a new Date.
     */
    public Date getDate() {
        return new Date(time);
    }

    public int getId() {
        return id;
    }

    public int getNo2() {
        return no2;
    }

    public int getPm10() {
        return pm10;
    }

    public int getPm2d5() {
        return pm2d5;
    }

    public int getSo2() {
        return so2;
    }

    public int getSource() {
        return source;
    }

    public long getTime() {
        return time;
    }

    public void setApi(int api) {
        this.api = api;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNo2(int no2) {
        this.no2 = no2;
    }

    public void setPm10(int pm10) {
        this.pm10 = pm10;
    }

    public void setPm2d5(int pm2d5) {
        this.pm2d5 = pm2d5;
    }

    public void setSo2(int so2) {
        this.so2 = so2;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
