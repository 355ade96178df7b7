/*
 * Tests the event form opened from ivThem: its default times, its refusal of blank or backward
 * forms, the selector lists for calendar, repeat and alert, and saving a new or edited event both
 * into the phone's calendar provider and into the app's store. The checks helper reports which
 * selector rows show their tick, so a test can check the current choice by index. Phone rows are
 * created with deviceEvent and read back with deviceRows, and the store is read with storedEvents.
 */
package com.quateren.os12;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.CalendarContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.datetimepicker.SingleDateAndTimePicker;
import com.quateren.os12.model.Event;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class EventFormTest extends AppTestBase {

    /**
     * Returns one entry per row of listLichChon: the row's index when its imgCheck is visible,
     * otherwise null, so [0, null] means only row 0 is ticked.
     */
    private List<Integer> checks() {
        Integer[] visible = new Integer[((RecyclerView) view(R.id.listLichChon)).getAdapter().getItemCount()];
        for (int i = 0; i < visible.length; i++) {
            visible[i] = row(R.id.listLichChon, i).findViewById(R.id.imgCheck).getVisibility() == View.VISIBLE ? i : null;
        }
        return Arrays.asList(visible);
    }

    @Test
    public void addingSavesToThePhoneAndTheStoreOnlyAWholeForm() {
        startGranted();
        click(R.id.ivThem);
        SingleDateAndTimePicker start = view(R.id.chonBD);
        SingleDateAndTimePicker end = view(R.id.chonKetThuc);
        // A new form ends one hour after it starts, 3,600,000 ms, with 1000 ms of slack for the
        // clock moving between the two reads.
        assertEquals(60 * 60 * 1000, end.getDate().getTime() - start.getDate().getTime(), 1000);
        assertEquals(start.getDisplayed(), text(R.id.textThoiGianBatdau));
        assertEquals(23, ((NumberPicker) end.getChildAt(1)).getMaxValue());

        // With no name, textThem does nothing, and the main screen and the form, two screens,
        // stay.
        click(R.id.textThem);
        assertEquals(2, screens());
        type(R.id.edTenIven, "  ");
        click(R.id.textThem);
        assertEquals(2, screens());
        type(R.id.edTenIven, "Review");
        // Column 0 moves by whole days, so one step back puts the end 23 hours before the start;
        // the form refuses this and stores nothing.
        turn(end, 0, -1);
        assertEquals(end.getDisplayed(), text(R.id.textThoiGianEnd));
        click(R.id.textThem);
        assertEquals(2, screens());
        assertEquals(0, storedEvents().size());

        // Two steps forward put the end one day and one hour after the start, so the saved
        // duration is 25 hours, 90000 seconds.
        turn(end, 0, 2);
        click(R.id.llHenGio);
        // Alert row 2 is saved as alert 3 and as a 15-minute METHOD_ALERT reminder on the phone.
        clickRow(R.id.listLichChon, 2);
        click(R.id.llQuaylai);
        click(R.id.textThem);
        assertEquals(1, screens());
        Event saved = storedEvents().get(0);
        assertEquals("Review", saved.getName());
        assertEquals(start.getDate().getTime(), saved.getDateStart());
        assertEquals(end.getDate().getTime(), saved.getDateEnd());
        assertEquals((end.getDate().getTime() - start.getDate().getTime()) / 1000, saved.getDuration());
        assertEquals(3, saved.getAlert());
        // The phone row shares the stored event's id and times, and an event that does not repeat
        // has no rrule.
        assertEquals(Collections.singletonList(Arrays.asList(String.valueOf(saved.getId()), "Review",
                        String.valueOf(saved.getDateStart()), String.valueOf(saved.getDateEnd()), null)),
                deviceRows(CalendarContract.Events.CONTENT_URI, "_id", "title", "dtstart", "dtend", "rrule"));
        // The reminder's own id is kept on the event as idReminder, and its event_id points back
        // to the phone event.
        assertEquals(Collections.singletonList(Arrays.asList(String.valueOf(saved.getIdReminder()),
                        String.valueOf(saved.getId()), "15", String.valueOf(CalendarContract.Reminders.METHOD_ALERT))),
                deviceRows(CalendarContract.Reminders.CONTENT_URI, "_id", "event_id", "minutes", "method"));

        assertEquals(Collections.singletonList("Review"), names(R.id.listIven));
        View row = row(R.id.listIven, 0);
        // The day list shows the start as "HH:mm a" in the US locale, and the colour bar of Home,
        // the calendar a new event gets when none is picked.
        assertEquals(new SimpleDateFormat("HH:mm a", Locale.US).format(start.getDate()),
                ((TextView) row.findViewById(R.id.tvTimeStartEvent)).getText().toString());
        assertEquals(Color.parseColor("#00aaff"), ((ColorDrawable) row.findViewById(R.id.viewColor).getBackground()).getColor());
    }

    @Test
    public void theSelectorChecksTheCurrentChoiceAndSendsTheNewOneBack() {
        start();
        click(R.id.ivThem);

        // Each selector opens with the current choice ticked and hands the tapped row back on
        // llQuaylai.
        click(R.id.llLich);
        assertEquals(Arrays.asList("Home", "Work"), names(R.id.listLichChon));
        assertEquals(Arrays.asList(0, null), checks());
        clickRow(R.id.listLichChon, 1);
        click(R.id.llQuaylai);
        assertEquals("Work", text(R.id.textTenLich));

        click(R.id.loutLap);
        assertEquals(Arrays.asList(0, null, null, null, null), checks());
        clickRow(R.id.listLichChon, 2);
        click(R.id.llQuaylai);
        // The repeat label keeps a leading space; row 2 of the five repeat rows is weekly.
        assertEquals(" Every Week", text(R.id.textlap));

        click(R.id.llHenGio);
        // The alert list has nine rows plus tvKhongco for none; with no alert set, no row is
        // ticked.
        assertEquals(View.VISIBLE, view(R.id.tvKhongco).getVisibility());
        assertEquals(Collections.nCopies(9, null), checks());
        clickRow(R.id.listLichChon, 2);
        click(R.id.llQuaylai);
        assertEquals("15 minutes before", text(R.id.texthenGio));

        click(R.id.llHenGio);
        assertEquals(2, checks().indexOf(2));
        // tvKhongco both clears the alert and closes the selector, returning to the form without
        // llQuaylai.
        click(R.id.tvKhongco);
        assertEquals(2, screens());
        assertEquals("None", text(R.id.texthenGio));
    }

    @Test
    public void editingSavesTheNewNameEndAndAlertToThePhoneAndTheStore() {
        Calendar ten = thisMonth(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), 10);
        // The phone event has a 5-minute reminder, which the edit form shows as "5 minutes
        // before".
        long id = deviceEvent("Review", ten, plus(ten, Calendar.HOUR_OF_DAY, 1), null, null, 5);
        startGranted();
        clickRow(R.id.listIven, 0);
        click(R.id.textSuaIven);
        assertEquals("Edit Event", text(R.id.textTit));
        assertEquals("Review", text(R.id.edTenIven));
        assertEquals("5 minutes before", text(R.id.texthenGio));
        // Repeat can't be changed while editing.
        assertFalse(view(R.id.loutLap).isEnabled());

        type(R.id.edTenIven, "Design review");
        SingleDateAndTimePicker end = view(R.id.chonKetThuc);
        // One day forward moves the end from 11:00 to 11:00 the next day, the ten-o'clock start
        // plus a day plus an hour.
        turn(end, 0, 1);
        click(R.id.llHenGio);
        click(R.id.tvKhongco);
        click(R.id.tvDoneEdit);

        // tvDoneEdit returns to the details screen above the main one, and the details already
        // show the new name.
        assertEquals(2, screens());
        assertEquals("Design review", text(R.id.textTenIven));
        Event edited = storedEvents().get(0);
        assertEquals("Design review", edited.getName());
        long newEnd = plus(plus(ten, Calendar.DAY_OF_MONTH, 1), Calendar.HOUR_OF_DAY, 1).getTimeInMillis();
        assertEquals(newEnd, edited.getDateEnd());
        assertEquals(0, edited.getAlert());
        // The phone keeps the same _id, so editing updates the row in place, and clearing the
        // alert deletes its reminder row.
        assertEquals(Collections.singletonList(Arrays.asList(String.valueOf(id), "Design review", String.valueOf(newEnd))),
                deviceRows(CalendarContract.Events.CONTENT_URI, "_id", "title", "dtend"));
        assertEquals(Collections.emptyList(), deviceRows(CalendarContract.Reminders.CONTENT_URI, "_id"));
    }
}
