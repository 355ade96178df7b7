package com.quateren.os12.model;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * One month: year and month (0-based, as in Calendar).
 */
public class icalendaros12_CalendarMonth {

    private final int year;
    private final int month;

    public icalendaros12_CalendarMonth(int year, int month) {
        this.year = year;
        this.month = month;
    }

    /** The header text, e.g. "December 2026". */
    @Override
    public String toString() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        return new SimpleDateFormat("MMMM yyyy", Locale.US).format(calendar.getTime());
    }
}
