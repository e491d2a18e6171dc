/*
 * Holds one detail record for a city: an id, a row id, a time, a file id, a status, a description,
 * and two keys, type and level. The keys are stored raw. getTypeText and getLevelText look the
 * keys up in WeatherTextCache on every call, so the text returned is whatever the cache holds at
 * that moment, not a copy taken when the key was set.
 */
package com.calrelix.weather;

import com.calrelix.weather.util.WeatherTextCache;

public class CityDetail {

    /**
     * Stored and returned as given; no unit conversion happens in this class.
     */
    private long time;
    /**
     * Stays -1 until setId is called.
     */
    private long id = -1;
    private String typeKey;
    private String fileId;
    private String status;
    private String levelKey;
    /**
     * rowId can only be written here; the class has no getter for it.
     */
    private int rowId;
    private String description;
    
    public long getId() {
        return id;
    }
    public void setRowId(int rowId) {
        this.rowId = rowId;
    }
    public void setId(long id) {
        this.id = id;
    }
    public void setFileId(String fileId) {
        this.fileId = fileId;
    }
    public String getFileId() {
        return fileId;
    }
    public void setTime(long time) {
        this.time = time;
    }
    public void setTypeKey(String typeKey) {
        this.typeKey = typeKey;
    }
    /**
     * Returns the cached text for typeKey; use getTypeKey for the key itself.
     */
    public String getTypeText() {
        return WeatherTextCache.getText(typeKey);
    }
    public void setLevelKey(String levelKey) {
        this.levelKey = levelKey;
    }
    public String getTypeKey() {
        return typeKey;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    /**
     * Returns the cached text for levelKey; use getLevelKey for the key itself.
     */
    public String getLevelText() {
        return WeatherTextCache.getText(levelKey);
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public String getLevelKey() {
        return levelKey;
    }
    public String getStatus() {
        return status;
    }
    public String getDescription() {
        return description;
    }
    public long getTime() {
        return time;
    }
    
}
