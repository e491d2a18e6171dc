/*
 * Holds one city's current conditions: a condition code, PM2.5 and PM10 readings, temperature,
 * humidity, an update time and a set of wind, UV and lifestyle-index keys. Most string fields hold
 * raw keys, and their getters come in pairs. For wind, UV, car wash, travel, comfort, sport and
 * airing, the plain getter returns cache text from WeatherTextCache and the Raw getter returns the
 * stored key. clothIndex reverses this: getClothIndex is raw and getClothIndexText is the text.
 * Temperature goes through WeatherManager.formatTemperature, which picks the unit, and humidity is
 * returned as stored.
 */
package com.calrelix.weather;

import com.calrelix.weather.util.WeatherTextCache;

public class CurrentWeather {

    /**
     * -1 marks an id not yet assigned through setId.
     */
    private long id = -1;
    /**
     * -1 marks a code that has not been set; getCodeText then looks up the key "-1".
     */
    private int code = -1;
    /**
     * The PM readings default to 0 and have no unset marker, so a reading of 0 looks the same as
     * one never set.
     */
    private int pm25;
    private int pm10;
    private String temperature;
    /**
     * Stored and returned unchanged; no unit conversion is done here.
     */
    private long updateTime;
    private String windDirection;
    private String windLevel;
    private String humidity;
    private String uvGrade;
    private String clothIndex;
    private String carWashIndex;
    private String travelIndex;
    private String comfortIndex;
    private String sportIndex;
    private String airingIndex;
    
    public int getPm10() {
        return pm10;
    }
    public long getId() {
        return id;
    }
    public void setTemperature(String temperature) {
        this.temperature = temperature;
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
    public void setPm25(int pm25) {
        this.pm25 = pm25;
    }
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
    public String getCodeText() {
        // The int code becomes its decimal string to serve as the cache key; for example, code 7
        // is looked up as "7".
        return WeatherTextCache.getText(code + "");
    }
    public void setWindLevel(String windLevel) {
        this.windLevel = windLevel;
    }
    public void setPm10(int pm10) {
        this.pm10 = pm10;
    }
    public String getTemperature() {
        // The stored string; getTemperatureText is the formatted form.
        return temperature;
    }
    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }
    public String getTemperatureText() {
        // A numeric temperature is treated as Celsius and formatted with a unit; any other text is
        // returned unchanged.
        return WeatherManager.formatTemperature(temperature);
    }
    public void setUvGrade(String uvGrade) {
        this.uvGrade = uvGrade;
    }
    public String getWindDirection() {
        // Returns the cache text, not the stored key; code that needs the key must call
        // getWindDirectionRaw.
        return WeatherTextCache.getText(windDirection);
    }
    public void setClothIndex(String clothIndex) {
        this.clothIndex = clothIndex;
    }
    public String getWindDirectionRaw() {
        return windDirection;
    }
    public void setCarWashIndex(String carWashIndex) {
        this.carWashIndex = carWashIndex;
    }
    public String getWindLevel() {
        // Same split as wind direction: cache text here, and the stored key from getWindLevelRaw.
        return WeatherTextCache.getText(windLevel);
    }
    public void setTravelIndex(String travelIndex) {
        this.travelIndex = travelIndex;
    }
    public String getWindLevelRaw() {
        return windLevel;
    }
    public void setComfortIndex(String comfortIndex) {
        this.comfortIndex = comfortIndex;
    }
    public String getHumidity() {
        // No cache lookup here, unlike the neighbouring wind and index getters.
        return humidity;
    }
    public void setSportIndex(String sportIndex) {
        this.sportIndex = sportIndex;
    }
    public String getUvGrade() {
        // Cache text for the UV key; getUvGradeRaw returns the key itself.
        return WeatherTextCache.getText(uvGrade);
    }
    public void setAiringIndex(String airingIndex) {
        this.airingIndex = airingIndex;
    }
    public String getUvGradeRaw() {
        return uvGrade;
    }
    /**
     * Raw value; getClothIndexText returns the display text.
     */
    public String getClothIndex() {
        return clothIndex;
    }
    public String getClothIndexText() {
        return WeatherTextCache.getText(clothIndex);
    }
    public String getCarWashIndex() {
        // From here on, every index getter resolves its key through the cache, and its Raw twin
        // returns the key itself.
        return WeatherTextCache.getText(carWashIndex);
    }
    public String getCarWashIndexRaw() {
        return carWashIndex;
    }
    public String getTravelIndex() {
        return WeatherTextCache.getText(travelIndex);
    }
    public String getTravelIndexRaw() {
        return travelIndex;
    }
    public String getComfortIndex() {
        return WeatherTextCache.getText(comfortIndex);
    }
    public String getComfortIndexRaw() {
        return comfortIndex;
    }
    public String getSportIndex() {
        return WeatherTextCache.getText(sportIndex);
    }
    public String getSportIndexRaw() {
        return sportIndex;
    }
    public String getAiringIndex() {
        return WeatherTextCache.getText(airingIndex);
    }
    public String getAiringIndexRaw() {
        return airingIndex;
    }
    public long getUpdateTime() {
        return updateTime;
    }
    public int getPm25() {
        return pm25;
    }
    
    
    
}
