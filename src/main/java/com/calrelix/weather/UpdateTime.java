/*
 * Holds one scheduled weather-update time as an hour and a minute, with an enabled flag and a
 * stored id. The fields are set through the constructor or the setters.
 */
package com.calrelix.weather;

/**
 * time to update weather
 * 
 */
public final class UpdateTime {

    private long id;
    private boolean enabled;
    /**
     * Hour and minute are stored as given, with no range check.
     */
    private int hour;
    private int minute;

    public UpdateTime(){
    }
    
    public UpdateTime(long id, boolean enabled, int hour, int minute) {
        this.id = id;
        this.enabled = enabled;
        this.hour = hour;
        this.minute = minute;
    }

    public long getId() {
        return id;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getHour() {
        return hour;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getMinute() {
        return minute;
    }

    @Override
    public String toString() {
        // Prints every field and labels the id as _id, for example "UpdateTime [_id=3,
        // enabled=true, hour=7, minute=30]".
        return "UpdateTime [_id=" + id + ", enabled=" + enabled + ", hour=" + hour + ", minute=" + minute + "]";
    }
}
