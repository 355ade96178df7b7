package com.quateren.os12.model;

import io.realm.RealmObject;

/**
 * A calendar the user sorts events into. color is an index into icalendaros12_Common.colorCalendarWork
 * and icalendaros12_Common.imgDot.
 */
public class CalendarWork extends RealmObject {

    private long id;
    private String name;
    private int color;

    public CalendarWork() {
    }

    public CalendarWork(long id, String name, int color) {
        this.id = id;
        this.name = name;
        this.color = color;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
