/*
 * Carries one weather alert as plain text fields: level, status, type, a description, a file id, a
 * location code and a publish date. Each field is read and written only through its getter and
 * setter pair, and every field is a String that stays null until its setter runs.
 */
package com.calrelix.weather.bean;

public class AlertWebBean {

    /**
     * Level, status and type stay as text here, while PushWebBean.PushAlertDetail keeps the same
     * three as ints that default to -1, so moving values between the two needs a parse step.
     */
    private String alevel;

    private String astatus;

    private String atype;

    private String description;

    private String fileid;

    private String locationcode;

    private String pubdate;

    public String getAlevel() {
        return alevel;
    }

    public String getAstatus() {
        return astatus;
    }

    public String getAtype() {
        return atype;
    }

    public String getDescription() {
        return description;
    }

    public String getFileid() {
        return fileid;
    }

    public String getLocationcode() {
        return locationcode;
    }

    public String getPubdate() {
        return pubdate;
    }

    public void setAlevel(String alevel) {
        this.alevel = alevel;
    }

    public void setAstatus(String astatus) {
        this.astatus = astatus;
    }

    public void setAtype(String atype) {
        this.atype = atype;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFileid(String fileid) {
        this.fileid = fileid;
    }

    public void setLocationcode(String locationcode) {
        this.locationcode = locationcode;
    }

    public void setPubdate(String pubdate) {
        this.pubdate = pubdate;
    }

}
