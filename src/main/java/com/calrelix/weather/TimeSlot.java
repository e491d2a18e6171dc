/*
 * Holds one slot record: an id, a kind, and the id and type of its widget. The no-argument
 * constructor leaves id and widgetId at -1. The four-argument constructor sets all four fields.
 */
package com.calrelix.weather;

/**
 * A time slot record; widgetId -1 and id -1 mark a slot that has not been set.
 */
public class TimeSlot {

    private long id = -1;
    private int kind;
    private int widgetId = -1;
    private int widgetType;
    
    public TimeSlot() {
    }
    
    public TimeSlot(int kind, int id, int widgetId, int widgetType) {
        this.kind = kind;
        // The int parameter is widened to the long field, so an id above the int range can only be
        // set through setId.
        this.id = id;
        this.widgetId = widgetId;
        this.widgetType = widgetType;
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
    public int getWidgetId() {
        return widgetId;
    }
    public void setWidgetId(int widgetId) {
        this.widgetId = widgetId;
    }
    public int getWidgetType() {
        return widgetType;
    }
    public void setWidgetType(int widgetType) {
        this.widgetType = widgetType;
    }
}
