/*
 * Bundles everything shown for one city: its stored city bean, current weather, daily forecasts,
 * detail entries and a code string. WeatherManager keeps a list of these objects, filled by
 * reloadCities and updateCity. OrderComparator sorts that list by the bean's orderBy. Identity
 * depends only on cityId.
 */
package com.calrelix.weather;

import com.calrelix.weather.bean.WeatherBean.UpdateCityBean;

import java.util.List;

public class CityWeather {

    /**
     * Set separately from cityBean; when WeatherManager builds a new entry, it copies this value
     * from the bean's id.
     */
    private long cityId;
    /**
     * Must be set before the object is sorted or searched, because OrderComparator and
     * WeatherManager.indexOfCity call getCityBean() without a null check.
     */
    private UpdateCityBean cityBean;
    private CurrentWeather nowWeather;
    private List<DailyWeather> dailyList;
    private String cmaCode;
    private List<CityDetail> detailList;
    
    public String getCmaCode() {
        return cmaCode;
    }
    public void setCityId(long cityId) {
        this.cityId = cityId;
    }
    public void setCityBean(UpdateCityBean cityBean) {
        this.cityBean = cityBean;
    }
    public void setNowWeather(CurrentWeather nowWeather) {
        this.nowWeather = nowWeather;
    }
    public void setDailyList(List<DailyWeather> dailyList) {
        this.dailyList = dailyList;
    }
    public void setCmaCode(String cmaCode) {
        this.cmaCode = cmaCode;
    }
    public long getCityId() {
        return cityId;
    }
    public void setDetailList(List<CityDetail> detailList) {
        this.detailList = detailList;
    }
    public UpdateCityBean getCityBean() {
        return cityBean;
    }
    public List<DailyWeather> getDailyList() {
        return dailyList;
    }
    public CurrentWeather getNowWeather() {
        return nowWeather;
    }
    /**
     * Equality uses cityId only, so entries for the same city match even when their weather
     * differs. hashCode is overridden to match.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Comparing classes instead of using instanceof means a subclass instance never equals a
        // plain CityWeather.
        if (getClass() != obj.getClass())
            return false;
        CityWeather other = (CityWeather) obj;
        if (cityId != other.cityId)
            return false;
        return true;
    }
    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XORing its high and low halves, as Long.hashCode
        // does; for example, cityId 5 gives 5.
        return (int) (cityId ^ (cityId >>> 32));
    }
    public List<CityDetail> getDetailList() {
        return detailList;
    }
    
}
