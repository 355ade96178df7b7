package com.quateren.os12.model;

import java.util.Calendar;

/**
 * One day: year, month (0-based, as in Calendar) and day of month.
 */
public class icalendaros12_CalendarDate {

    private final int year;
    private final int month;
    private final int day;

    public icalendaros12_CalendarDate(Calendar calendar) {
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
    }

    /** Midnight at the start of this day, in the default time zone. */
    public Calendar toCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return calendar;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof icalendaros12_CalendarDate && ((icalendaros12_CalendarDate) o).year == year
                && ((icalendaros12_CalendarDate) o).month == month && ((icalendaros12_CalendarDate) o).day == day;
    }

    @Override
    public int hashCode() {
        return (year * 12 + month) * 31 + day;
    }
}
