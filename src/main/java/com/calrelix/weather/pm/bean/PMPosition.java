package com.calrelix.weather.pm.bean;

/**
 * A monitoring position of a city. The name comes from the locale table.
 */
public class PMPosition {
    private long id;
    private long cityId;
    private String positionName;

    public long getId() {
        return id;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }
}
