/*
 * Wraps a single City whose only content is its cma code string; both the wrapper's city and the
 * code stay null until set.
 */
package com.calrelix.weather.bean;

public class CityWebBean {

    private City city;

    public City getCity() {
        return city;
    }

    public void setCity(City city) {
        this.city = city;
    }

    public static class City {

        private String cmaCode;

        public String getCmaCode() {
            return cmaCode;
        }

        public void setCmaCode(String cmaCode) {
            this.cmaCode = cmaCode;
        }

    }

}
