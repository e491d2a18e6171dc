/*
 * Holds one place's weather as plain data: a list of alerts, a current-condition bean, a list of
 * forecasts, a lifestyle bean and several text fields, each read and written only through a
 * matching getter and setter with no checks or conversion. Two inner classes carry the current
 * conditions and the lifestyle text. Both are non-static, so creating either one needs an
 * enclosing WeatherWebBean instance, and setCon and setIdx then attach them. Lists are stored and
 * returned by reference, so changes a caller makes to a returned list show up in the bean.
 */
package com.calrelix.weather.bean;

import java.util.List;

public class WeatherWebBean {
    private List<AlertWebBean> alert;
    private String barometer;
    private String code;
    private CurrentConditionWebBean con;
    private List<ForecastWebBean> fc;
    private LifeStyleBean idx;
    /**
     * Kept as text exactly as set; no format is enforced for this or the other string fields.
     */
    private String la;
    private String lo;
    private String pubdate;
    private String timeZone;

    public List<AlertWebBean> getAlert() {
        return alert;
    }

    public String getBarometer() {
        return barometer;
    }

    public String getCode() {
        return code;
    }

    public CurrentConditionWebBean getCon() {
        return con;
    }

    public List<ForecastWebBean> getFc() {
        return fc;
    }

    public LifeStyleBean getIdx() {
        return idx;
    }

    public String getLa() {
        return la;
    }

    public String getLo() {
        return lo;
    }

    public String getPubdate() {
        return pubdate;
    }

    public String getTimeZone() {
        return timeZone;
    }

    /**
     * Stores the caller's list itself, not a copy; null is accepted and later returned as null.
     */
    public void setAlert(List<AlertWebBean> alertWebBeans) {
        this.alert = alertWebBeans;
    }

    public void setBarometer(String barometer) {
        this.barometer = barometer;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Replaces any earlier condition bean; passing null clears it.
     */
    public void setCon(CurrentConditionWebBean condition) {
        this.con = condition;
    }

    public void setFc(List<ForecastWebBean> fc) {
        this.fc = fc;
    }

    public void setIdx(LifeStyleBean idx) {
        this.idx = idx;
    }

    public void setLa(String la) {
        this.la = la;
    }

    public void setLo(String lo) {
        this.lo = lo;
    }

    public void setPubdate(String pubdate) {
        this.pubdate = pubdate;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    /**
     * Non-static inner class: new instances need an outer WeatherWebBean, for example outer.new
     * CurrentConditionWebBean().
     */
    public class CurrentConditionWebBean {

        /**
         * api and pm25 start at -1 instead of the int default 0, so a bean whose setters were
         * never called reports -1 for both.
         */
        public CurrentConditionWebBean() {
            // default values
            this.api = -1;
            this.pm25 = -1;
        }

        private int api;

        /**
         * Unlike api and pm25, the remaining fields are strings and stay null until set.
         */
        private String humidity;

        private int pm25;

        private String temperature;

        private String time;

        private String wind_direction;

        private String wind_level;

        public int getApi() {
            return api;
        }

        public String getHumidity() {
            return humidity;
        }

        public int getPm25() {
            return pm25;
        }

        public String getTemperature() {
            return temperature;
        }

        public String getTime() {
            return time;
        }

        public String getWind_direction() {
            return wind_direction;
        }

        public String getWind_level() {
            return wind_level;
        }

        public void setApi(int api) {
            this.api = api;
        }

        public void setHumidity(String humidity) {
            this.humidity = humidity;
        }

        public void setPm25(int pm25) {
            this.pm25 = pm25;
        }

        public void setTemperature(String temperature) {
            this.temperature = temperature;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setWind_direction(String wind_direction) {
            this.wind_direction = wind_direction;
        }

        public void setWind_level(String wind_level) {
            this.wind_level = wind_level;
        }

    }

    /**
     * Also a non-static inner class, holding seven text values with no defaults; each stays null
     * until its setter runs.
     */
    public class LifeStyleBean {

        private String cloth;

        private String comfort;

        private String cwash;

        private String insolate;

        private String sport;

        private String travel;

        private String uv;

        public String getCloth() {
            return cloth;
        }

        public String getComfort() {
            return comfort;
        }

        public String getCwash() {
            return cwash;
        }

        public String getInsolate() {
            return insolate;
        }

        public String getSport() {
            return sport;
        }

        public String getTravel() {
            return travel;
        }

        public String getUv() {
            return uv;
        }

        public void setCloth(String cloth) {
            this.cloth = cloth;
        }

        public void setComfort(String comfort) {
            this.comfort = comfort;
        }

        public void setCwash(String cwash) {
            this.cwash = cwash;
        }

        public void setInsolate(String insolate) {
            this.insolate = insolate;
        }

        public void setSport(String sport) {
            this.sport = sport;
        }

        public void setTravel(String travel) {
            this.travel = travel;
        }

        public void setUv(String uv) {
            this.uv = uv;
        }

    }

}
