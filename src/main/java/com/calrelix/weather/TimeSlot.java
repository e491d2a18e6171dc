package com.calrelix.weather;

/**
 * A time slot record; hour -1 and id -1 mark a slot that has not been set.
 */
public class TimeSlot {

    private long id = -1;
    private int kind;
    private int hour = -1;
    private int minute;
    
    public TimeSlot() {
    }
    
    /**
     * Takes an int id that is widened into the long field.
     */
    public TimeSlot(int kind, int id, int hour, int minute) {
        this.kind = kind;
        this.id = id;
        this.hour = hour;
        this.minute = minute;
    }
    
    public long getId() {
        return id;
    }
    public void setKind(int kind) {
        this.kind = kind;
    }
    public void setId(long id) {
        this.id = id;
    }
    public int getHour() {
        return hour;
    }
    public void setHour(int hour) {
        this.hour = hour;
    }
    public int getMinute() {
        return minute;
    }
    public void setMinute(int minute) {
        this.minute = minute;
    }
}
