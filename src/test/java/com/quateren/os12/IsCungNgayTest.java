/*
 * Unit test of isCungNgay over one start instant and repeat codes 0 to 4, with no screen involved.
 * By the asserts, 0 matches only the start day, 1 every day from it on, 2 the same weekday, 3 the
 * same day of the month and 4 the same date each year, and no code matches a day before the start.
 */
package com.quateren.os12;

import com.quateren.os12.model.icalendaros12_CalendarDate;

import org.junit.Test;

import java.util.Calendar;

import static com.quateren.os12.icalendaros12_utils.icalendaros12_MethodUtils.isCungNgay;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class IsCungNgayTest {

    /**
     * Clearing first makes seconds and milliseconds zero, so the instant is exact.
     */
    private static Calendar at(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day, hour, minute);
        return c;
    }

    /**
     * Wraps midnight of the given day, the form in which isCungNgay receives the day it checks.
     */
    private static icalendaros12_CalendarDate day(int year, int month, int day) {
        return new icalendaros12_CalendarDate(at(year, month, day, 0, 0));
    }

    @Test
    public void eachRepeatFallsOnItsDaysFromItsStartDayOn() {
        // At 23:30 the start day's midnight comes before the start instant, yet it must still
        // match for every code, so days are compared by date rather than by instant.
        long start = at(2026, Calendar.MARCH, 10, 23, 30).getTimeInMillis(); // a Tuesday, late
        for (int repeat = 0; repeat <= 4; repeat++) {
            assertTrue(isCungNgay(day(2026, Calendar.MARCH, 10), start, repeat));
            assertFalse(isCungNgay(day(2025, Calendar.MARCH, 10), start, repeat));
        }
        assertFalse(isCungNgay(day(2026, Calendar.MARCH, 11), start, 0));

        assertTrue(isCungNgay(day(2026, Calendar.MARCH, 11), start, 1));
        assertFalse(isCungNgay(day(2026, Calendar.MARCH, 9), start, 1));

        // 17 March is seven days on, 18 March is eight days on, and 3 March is a week before the
        // start.
        assertTrue(isCungNgay(day(2026, Calendar.MARCH, 17), start, 2));
        assertFalse(isCungNgay(day(2026, Calendar.MARCH, 18), start, 2));
        assertFalse(isCungNgay(day(2026, Calendar.MARCH, 3), start, 2));

        assertTrue(isCungNgay(day(2026, Calendar.APRIL, 10), start, 3));
        assertFalse(isCungNgay(day(2026, Calendar.APRIL, 11), start, 3));

        assertTrue(isCungNgay(day(2027, Calendar.MARCH, 10), start, 4));
        assertFalse(isCungNgay(day(2026, Calendar.APRIL, 10), start, 4));
    }
}
