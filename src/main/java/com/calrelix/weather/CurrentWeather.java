package com.calrelix.weather;

import com.calrelix.weather.util.WeatherTextCache;

/**
 * Current conditions for a city. Fields are kept as raw keys or values; the plain getters return
 * cached display text, and the *Raw getters return the stored value.
 */
public class CurrentWeather {

    /**
     * -1 means not loaded from storage; code -1 means no condition code.
     */
    private long id = -1;
    private int code = -1;
    private int tempHigh;
    private int tempCurrent;
    private String description;
    private long updateTime;
    private String windDirection;
    private String humidity;
    private String windPower;
    private String pressure;
    private String visibility;
    private String sunrise;
    private String sunset;
    private String moonPhase;
    private String uvIndex;
    private String airQuality;
    
    public int getTempCurrent() {
        return tempCurrent;
    }
    public long getId() {
        return id;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public void setCode(int code) {
        this.code = code;
    }
    public void setId(long id) {
        this.id = id;
    }
    public int getCode() {
        return code;
    }
    public void setWindDirection(String windDirection) {
        this.windDirection = windDirection;
    }
    public void setTempHigh(int tempHigh) {
        this.tempHigh = tempHigh;
    }
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
    public String getCodeText() {
        // The numeric condition code is turned into a string and used as the text cache key.
        return WeatherTextCache.getText(code + "");
    }
    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }
    public void setTempCurrent(int tempCurrent) {
        this.tempCurrent = tempCurrent;
    }
    public String getDescription() {
        return description;
    }
    public void setWindPower(String windPower) {
        this.windPower = windPower;
    }
    public String getDescriptionText() {
        // A numeric description is treated as Celsius and formatted with a unit; any other text is
        // returned unchanged.
        return WeatherManager.formatTemperature(description);
    }
    public void setPressure(String pressure) {
        this.pressure = pressure;
    }
    public String getWindDirection() {
        return WeatherTextCache.getText(windDirection);
    }
    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }
    public String getWindDirectionRaw() {
        return windDirection;
    }
    public void setSunrise(String sunrise) {
        this.sunrise = sunrise;
    }
    public String getHumidity() {
        return WeatherTextCache.getText(humidity);
    }
    public void setSunset(String sunset) {
        this.sunset = sunset;
    }
    public String getHumidityRaw() {
        return humidity;
    }
    public void setMoonPhase(String moonPhase) {
        this.moonPhase = moonPhase;
    }
    /**
     * Returned as stored, with no cache lookup, unlike the other fields.
     */
    public String getWindPower() {
        return windPower;
    }
    public void setUvIndex(String uvIndex) {
        this.uvIndex = uvIndex;
    }
    public String getPressure() {
        return WeatherTextCache.getText(pressure);
    }
    public void setAirQuality(String airQuality) {
        this.airQuality = airQuality;
    }
    public String getPressureRaw() {
        return pressure;
    }
    /**
     * Raw value; getVisibilityText returns the display text.
     */
    public String getVisibility() {
        return visibility;
    }
    public String getVisibilityText() {
        return WeatherTextCache.getText(visibility);
    }
    public String getSunrise() {
        return WeatherTextCache.getText(sunrise);
    }
    public String getSunriseRaw() {
        return sunrise;
    }
    public String getSunset() {
        return WeatherTextCache.getText(sunset);
    }
    public String getSunsetRaw() {
        return sunset;
    }
    public String getMoonPhase() {
        return WeatherTextCache.getText(moonPhase);
    }
    public String getMoonPhaseRaw() {
        return moonPhase;
    }
    public String getUvIndex() {
        return WeatherTextCache.getText(uvIndex);
    }
    public String getUvIndexRaw() {
        return uvIndex;
    }
    public String getAirQuality() {
        return WeatherTextCache.getText(airQuality);
    }
    public String getAirQualityRaw() {
        return airQuality;
    }
    public long getUpdateTime() {
        return updateTime;
    }
    public int getTempHigh() {
        return tempHigh;
    }
    
    
    
}
