/*
 * Holds one locale name row: its own id, the position id it names, a locale id and the name text,
 * with only getters and setters.
 */
package com.calrelix.weather.pm.bean;

public class PMLocale {
    private long id;
    private long postionId;
    private long localeId;
    private String name;

    public long getId() {
        return id;
    }

    public long getLocaleId() {
        return localeId;
    }

    public String getName() {
        return name;
    }

    public long getPostionId() {
        return postionId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLocaleId(long localeId) {
        this.localeId = localeId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPostionId(long postionId) {
        this.postionId = postionId;
    }
}
