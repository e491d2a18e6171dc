package com.calrelix.weather;

import com.calrelix.weather.util.WeatherTextCache;

/**
 * One labelled detail row for a city. Name and English text are looked up by key in the text cache
 * each time they are read.
 */
public class CityDetail {

    private long time;
    /**
     * -1 marks a detail that has not been given an id.
     */
    private long id = -1;
    private String nameKey;
    private String title;
    private String value;
    private String englishKey;
    private int kind;
    private String extra;
    
    public long getId() {
        return id;
    }
    public void setKind(int kind) {
        this.kind = kind;
    }
    public void setId(long id) {
        this.id = id;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getTitle() {
        return title;
    }
    public void setTime(long time) {
        this.time = time;
    }
    public void setNameKey(String nameKey) {
        this.nameKey = nameKey;
    }
    /**
     * Returns the cached text for nameKey; use getNameKey for the key itself.
     */
    public String getName() {
        return WeatherTextCache.getText(nameKey);
    }
    public void setEnglishKey(String englishKey) {
        this.englishKey = englishKey;
    }
    public String getNameKey() {
        return nameKey;
    }
    public void setValue(String value) {
        this.value = value;
    }
    /**
     * Returns the cached text for englishKey; use getEnglishKey for the key itself.
     */
    public String getEnglish() {
        return WeatherTextCache.getText(englishKey);
    }
    public void setExtra(String extra) {
        this.extra = extra;
    }
    public String getEnglishKey() {
        return englishKey;
    }
    public String getValue() {
        return value;
    }
    public String getExtra() {
        return extra;
    }
    public long getTime() {
        return time;
    }
    
}
