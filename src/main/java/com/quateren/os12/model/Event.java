/*
 * Holds one stored event that mirrors a device calendar event, under the id the device calendar
 * gave it. idReminder is the id of the event's reminder row, or 0 when it has none. All fields are
 * read and written through plain accessors. The empty constructor is the one Realm uses for its
 * stored classes.
 */
package com.quateren.os12.model;

import io.realm.RealmObject;

/**
 * One event, with the id the device calendar gave it. repeat indexes icalendaros12_Common.repeat;
 * alert is 0 for none, else v for icalendaros12_Common.alert[v - 1]; duration is in seconds.
 */
public class Event extends RealmObject {

    private long id;
    private String name;
    /**
     * Start and end are epoch milliseconds, read from and written to the device calendar's DTSTART
     * and DTEND.
     */
    private long dateStart;
    /**
     * dateEnd is sent as DTEND only when repeat is 0. A repeating event is sent with an RRULE and
     * a DURATION instead.
     */
    private long dateEnd;
    /**
     * 0 means no repeat. Values 1 to 4 choose daily, weekly, monthly or yearly, both in isCungNgay
     * and in the FREQ sent to the device calendar.
     */
    private int repeat;
    /**
     * On import, every event goes into the stored calendar with the lowest id.
     */
    private CalendarWork calendarWork;
    /**
     * On import this comes from the event's first reminder row, and when the event is added it
     * comes from insertReminder's result. 0 means there is no reminder row.
     */
    private long idReminder;
    private int alert;
    private String note;
    private long duration;

    public Event() {
    }

    public Event(long id, String name, long dateStart, long dateEnd, int repeat, CalendarWork calendarWork,
                 long idReminder, int alert, String note, long duration) {
        this.id = id;
        this.name = name;
        this.dateStart = dateStart;
        this.dateEnd = dateEnd;
        this.repeat = repeat;
        this.calendarWork = calendarWork;
        this.idReminder = idReminder;
        this.alert = alert;
        this.note = note;
        this.duration = duration;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getDateStart() {
        return dateStart;
    }

    public void setDateStart(long dateStart) {
        this.dateStart = dateStart;
    }

    public long getDateEnd() {
        return dateEnd;
    }

    public void setDateEnd(long dateEnd) {
        this.dateEnd = dateEnd;
    }

    public int getRepeat() {
        return repeat;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public CalendarWork getCalendarWork() {
        return calendarWork;
    }

    public void setCalendarWork(CalendarWork calendarWork) {
        this.calendarWork = calendarWork;
    }

    public long getIdReminder() {
        return idReminder;
    }

    public void setIdReminder(long idReminder) {
        this.idReminder = idReminder;
    }

    public int getAlert() {
        return alert;
    }

    public void setAlert(int alert) {
        this.alert = alert;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
