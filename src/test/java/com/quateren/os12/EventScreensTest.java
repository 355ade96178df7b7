/*
 * Tests the event details screen and the search screen over events placed in the phone's calendar
 * before start. It covers the details text, deleting an event from every place it is kept, search
 * by name, and lifecycle changes while search is open. today builds times on the current day, so
 * the main screen's day list holds the events without paging.
 */
package com.quateren.os12;

import android.graphics.Color;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

import static org.junit.Assert.assertEquals;

public class EventScreensTest extends AppTestBase {

    /**
     * Today's date in this month at the given hour, built through thisMonth.
     */
    private static Calendar today(int hour) {
        return thisMonth(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), hour);
    }

    @Test
    public void aTappedEventShowsItsDetails() {
        Calendar nine = today(9);
        // A weekly event with no end and a P1800S duration: the details give its end as the start
        // plus 30 minutes and add "repeat weekly".
        deviceEvent("Standup", nine, null, "FREQ=WEEKLY", "P1800S", 15);
        startGranted();
        clickRow(R.id.listIven, 0);

        SimpleDateFormat format = new SimpleDateFormat("hh:mm  a  E, MMM dd, yyyy", Locale.US);
        assertEquals("Standup", text(R.id.textTenIven));
        // The pattern puts two spaces on each side of the am/pm marker.
        assertEquals("from " + format.format(nine.getTime()) + "\nto " + format.format(plus(nine, Calendar.MINUTE, 30).getTime())
                + "\nrepeat weekly", text(R.id.textChitietIven));
        assertEquals("Home", text(R.id.textTenLich));
        assertEquals(Color.parseColor("#00aaff"), ((TextView) view(R.id.textChammau)).getCurrentTextColor());
        click(R.id.llQuayLaij);
        assertEquals(1, screens());
    }

    @Test
    public void deletingRemovesTheEventFromThePhoneTheStoreAndItsDay() {
        deviceEvent("Dentist", today(10), today(11), null, null, 30);
        startGranted();
        clickRow(R.id.listIven, 0);
        SimpleDateFormat format = new SimpleDateFormat("hh:mm  a  E, MMM dd, yyyy", Locale.US);
        // An event that does not repeat gets no repeat line.
        assertEquals("from " + format.format(today(10).getTime()) + "\nto " + format.format(today(11).getTime()), text(R.id.textChitietIven));
        // Deleting from the details returns to the main screen and removes the event from the
        // store, from the phone's events and reminders and from the day list, which then shows
        // textKhongIven.
        click(R.id.textXoaIven);

        assertEquals(1, screens());
        assertEquals(0, storedEvents().size());
        assertEquals(Collections.emptyList(), deviceRows(CalendarContract.Events.CONTENT_URI, "_id"));
        assertEquals(Collections.emptyList(), deviceRows(CalendarContract.Reminders.CONTENT_URI, "_id"));
        assertEquals(Collections.emptyList(), names(R.id.listIven));
        assertEquals(View.VISIBLE, view(R.id.textKhongIven).getVisibility());
    }

    @Test
    public void searchListsMatchingEventsByStartAndOpensTheirDetails() {
        Calendar yesterday = plus(today(9), Calendar.DAY_OF_MONTH, -1);
        deviceEvent("Team meeting", today(15), today(16), null, null, null);
        deviceEvent("MEET client", yesterday, plus(yesterday, Calendar.HOUR_OF_DAY, 1), null, null, null);
        deviceEvent("Lunch", today(12), today(13), null, null, null);
        startGranted();
        click(R.id.ivTimKiem);

        // Matching ignores case, so "meet" finds "MEET client" and "Team meeting" but not "Lunch";
        // rows are ordered by start, yesterday's first, and show their start date as dd/MM/yyyy.
        type(R.id.edTimKiem, "meet");
        assertEquals(Arrays.asList("MEET client", "Team meeting"), names(R.id.listIvenTimkiem));
        assertEquals(new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(yesterday.getTime()),
                rows(R.id.listIvenTimkiem, R.id.tvDateStart).get(0));
        // A query made only of blanks lists nothing, and ivXoa empties both the field and the
        // list.
        type(R.id.edTimKiem, "  ");
        assertEquals(Collections.emptyList(), names(R.id.listIvenTimkiem));
        type(R.id.edTimKiem, "meet");
        click(R.id.ivXoa);
        assertEquals("", text(R.id.edTimKiem));
        assertEquals(Collections.emptyList(), names(R.id.listIvenTimkiem));

        type(R.id.edTimKiem, "TEAM");
        clickRow(R.id.listIvenTimkiem, 0);
        assertEquals("Team meeting", text(R.id.textTenIven));
        click(R.id.llQuayLaij);
        // Deleting from details opened out of search returns to search with the event gone;
        // textHuy then leaves search for the main screen.
        clickRow(R.id.listIvenTimkiem, 0);
        click(R.id.textXoaIven);
        assertEquals(Collections.emptyList(), names(R.id.listIvenTimkiem));
        click(R.id.textHuy);
        assertEquals(1, screens());
    }

    @Test
    public void searchOutlivesAStopAndLeavingWithinItsDelays() {
        deviceEvent("Team meeting", today(15), today(16), null, null, null);
        startGranted();
        click(R.id.ivTimKiem);
        type(R.id.edTimKiem, "team");
        // The activity is stopped and restarted with search open, and the result list must still
        // be visible afterwards.
        controller.pause().stop().restart().start().resume();
        idle();
        assertEquals(View.VISIBLE, view(R.id.listIvenTimkiem).getVisibility());

        // textHuy is tapped and the activity is destroyed before idle(), so work queued by the tap
        // runs after destroy; nothing is asserted, and the test fails only if something throws.
        view(R.id.textHuy).performClick();
        controller.pause().stop().destroy();
        idle();

        start();
        // The search screen's transaction is forced through and the activity destroyed at once,
        // again before any queued work runs.
        view(R.id.ivTimKiem).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        controller.pause().stop().destroy();
        idle();
    }
}
