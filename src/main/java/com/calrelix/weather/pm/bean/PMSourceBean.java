package com.calrelix.weather.pm.bean;

/**
 * A data source of the PM readings, filled in from the "datasource" JSON entries by Gson using the
 * field names. The type matches the source of the readings and trends; priority 1 marks the
 * default source.
 */
public class PMSourceBean {
    private int type;
    private String name;
    private int priority;

    public String getName() {
        return name;
    }

    public int getPriority() {
        return priority;
    }

    public int getType() {
        return type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }
}
