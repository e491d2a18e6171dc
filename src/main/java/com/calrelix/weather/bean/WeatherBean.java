/*
 * Groups three city holders used around weather data. AvaCityBean describes a city along with its
 * parent. UpdateCityBean is the city record that can turn itself into ContentValues for a database
 * write, and it compares equal by row id alone. WeatherCityBean pairs a city id with coordinates,
 * a time zone, a code, a barometer string and a publish date. Coordinates stay as strings
 * everywhere they appear, so no number parsing happens here.
 */
package com.calrelix.weather.bean;

import android.content.ContentValues;

public class WeatherBean {

    public static class AvaCityBean {
        private String cityName;

        private String cmaCode;

        private int flag;

        /**
         * _id is a long while parentId is an int, so parent ids above the int range can't be held
         * here.
         */
        private long _id;

        private int parentId;

        private String parentName;

        public String getCityName() {
            return cityName;
        }

        public String getCmaCode() {
            return cmaCode;
        }

        public int getFlag() {
            return flag;
        }

        public long getId() {
            return _id;
        }

        public int getParentId() {
            return parentId;
        }

        public String getParentName() {
            return parentName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public void setCmaCode(String cmaCode) {
            this.cmaCode = cmaCode;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public void setId(long id) {
            this._id = id;
        }

        public void setParentId(int parentId) {
            this.parentId = parentId;
        }

        public void setParentName(String parentName) {
            this.parentName = parentName;
        }
    }

    public static final class UpdateCityBean {
        /**
         * One named value for flag; this class stores it but never checks flag against it.
         */
        public static final int FLAG_LOCATION = 10;

        private long _id;

        private long cityId;

        private String cityName;

        private String cmaCode;

        private String la;

        private String lo;

        private String parentName;

        private String timeZone;

        private int flag;

        private int orderBy;

        public UpdateCityBean() {
        }

        /**
         * parentName and orderBy are not parameters, so they stay null and 0 until their setters
         * run.
         */
        public UpdateCityBean(long _id, long cityId, String cityName, String cmaCode, String la,
                String lo, String timeZone, int flag) {
            this._id = _id;
            this.cityId = cityId;
            this.cityName = cityName;
            this.cmaCode = cmaCode;
            this.la = la;
            this.lo = lo;
            this.timeZone = timeZone;
            this.flag = flag;
        }

        /**
         * 重写equals方法 Collection.remove()时会使用
         */
        @Override
        public boolean equals(Object o) {
            // Equality rests on _id alone. Two beans with _id 5 but names "A" and "B" are equal,
            // so a collection remove or contains that uses a fresh bean with the same _id matches
            // the stored one. A null or non-UpdateCityBean argument fails the instanceof test and
            // returns false.
            if (o instanceof UpdateCityBean) {
                // 只需要判断id
                if (((UpdateCityBean) o)._id == this._id) {
                    return true;
                }
            }
            return false;
        }

        public long getCityId() {
            return cityId;
        }

        public String getCityName() {
            return cityName;
        }

        public String getCmaCode() {
            return cmaCode;
        }

        public int getFlag() {
            return flag;
        }

        public long getId() {
            return _id;
        }

        public String getLa() {
            return la;
        }

        public String getLo() {
            return lo;
        }

        public int getOrderBy() {
            return orderBy;
        }

        public String getParentName() {
            return parentName;
        }

        public String getTimeZone() {
            return timeZone;
        }

        public void setCityId(long cityId) {
            this.cityId = cityId;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public void setCmaCode(String cmaCode) {
            this.cmaCode = cmaCode;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public void setId(long _id) {
            this._id = _id;
        }

        public void setLa(String la) {
            this.la = la;
        }

        public void setLo(String lo) {
            this.lo = lo;
        }

        public void setOrderBy(int orderBy) {
            this.orderBy = orderBy;
        }

        public void setParentName(String parentName) {
            this.parentName = parentName;
        }

        public void setTimeZone(String timeZone) {
            this.timeZone = timeZone;
        }

        /**
         * Maps fields to the column names city_id, city_name, cma_code, flag, lat, lon, timezone
         * and orderby; parentName is left out along with the id. For cityId 101, flag 10 and
         * orderBy 2, the result holds a Long 101 and the Integers 10 and 2. Any null string field
         * is stored as a null value under its key.
         */
        public ContentValues toContentValues() {
            ContentValues values = new ContentValues();
            // 不需要插入id

            values.put("city_id", this.cityId);
            values.put("city_name", this.cityName);
            values.put("cma_code", this.cmaCode);
            values.put("flag", this.flag);
            values.put("lat", this.la);
            values.put("lon", this.lo);
            values.put("timezone", this.timeZone);
            // orderby is always written, so a bean that was never given setOrderBy writes 0.
            values.put("orderby", this.orderBy);
            return values;
        }
    }

    /**
     * A plain holder with every field null or 0 until set; la and lo are strings here, as in
     * UpdateCityBean.
     */
    public static class WeatherCityBean {
        private String barometer;

        private long cityId;

        private String code;

        private String la;

        private String lo;

        private String pubdate;

        private String timeZone;

        public String getBarometer() {
            return barometer;
        }

        public long getCityId() {
            return cityId;
        }

        public String getCode() {
            return code;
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

        public void setBarometer(String barometer) {
            this.barometer = barometer;
        }

        public void setCityId(long cityId) {
            this.cityId = cityId;
        }

        public void setCode(String code) {
            this.code = code;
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
    }
}
