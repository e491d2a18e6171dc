/*
 * Holds a batch of city version entries as nested arrays. The top level keeps an array of
 * CityVersionBean, each pairing a city id, an action code and a version number with a CityVo that
 * describes the city, and each CityVo in turn holds an array of CityLocaleVo giving the city's
 * name in one locale. All classes are plain mutable holders, and the array getters return the
 * stored array itself, so edits made through it change the bean.
 */
package com.calrelix.weather.bean;

public class CityVersionBeanArrays {

    /**
     * Null until setCities runs, so callers that iterate it must check for null first.
     */
    private CityVersionBean[] cities;

    public CityVersionBean[] getCities() {
        return cities;
    }

    public void setCities(CityVersionBean[] cities) {
        this.cities = cities;
    }

    /**
     * One localized name, tied back to its city by cityId and to a locale by localeId; id is this
     * record's own key.
     */
    public static class CityLocaleVo {
        private int cityId;

        private int id;

        private int localeId;

        private String name;

        public int getCityId() {
            return cityId;
        }

        public int getId() {
            return id;
        }

        public int getLocaleId() {
            return localeId;
        }

        public String getName() {
            return name;
        }

        public void setCityId(int cityId) {
            this.cityId = cityId;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLocaleId(int localeId) {
            this.localeId = localeId;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class CityVersionBean {
        /**
         * action and version are ints and read as 0 when the source gave no value, so 0 can't be
         * told apart from absent.
         */
        private int action;

        private int cityId;

        private CityVo cityVo;

        private int version;

        public int getAction() {
            return action;
        }

        public int getCityId() {
            return cityId;
        }

        public CityVo getCityVo() {
            return cityVo;
        }

        public int getVersion() {
            return version;
        }

        public void setAction(int action) {
            this.action = action;
        }

        public void setCityId(int cityId) {
            this.cityId = cityId;
        }

        public void setCityVo(CityVo cityVo) {
            this.cityVo = cityVo;
        }

        public void setVersion(int version) {
            this.version = version;
        }
    }

    public static class CityVo {
        private String cityName;

        private String cmaCode;

        private int flag;

        private int id;

        /**
         * Per-locale names for this city; null when never set.
         */
        private CityLocaleVo[] localeVos;

        private int parentId;

        public String getCityName() {
            return cityName;
        }

        public String getCmaCode() {
            return cmaCode;
        }

        public int getFlag() {
            return flag;
        }

        public int getId() {
            return id;
        }

        public CityLocaleVo[] getLocaleVos() {
            return localeVos;
        }

        public int getParentId() {
            return parentId;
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

        public void setId(int id) {
            this.id = id;
        }

        public void setLocaleVos(CityLocaleVo[] localeVos) {
            this.localeVos = localeVos;
        }

        public void setParentId(int parentId) {
            this.parentId = parentId;
        }
    }

}
