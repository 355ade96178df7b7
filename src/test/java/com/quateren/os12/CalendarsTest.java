/*
 * Drives the calendar list screen end to end through the shared test base. It opens the list from
 * the main screen, then adds, renames, recolours and deletes calendars, checking each step against
 * both the visible rows and the stored CalendarWork records. The two helpers link a list row to
 * its edit form and to the stored record at the same position, so they assume the list and the
 * store keep one order.
 */
package com.quateren.os12;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.quateren.os12.icalendaros12_realm.icalendaros12_RealmController;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CalendarsTest extends AppTestBase {

    /**
     * Opens the edit form for the given row by clicking its imgEdit icon; idle() lets the queued
     * screen change run before the caller reads the form.
     */
    private void edit(int row) {
        row(R.id.listLichCv, row).findViewById(R.id.imgEdit).performClick();
        idle();
    }

    /**
     * Reads the colour of the row-th stored calendar, which holds the index of the rcvColor row
     * that was picked.
     */
    private int storedColor(int row) {
        return icalendaros12_RealmController.getInstance().icalendaros12_getAllCalendarWork().get(row).getColor();
    }

    @Test
    public void calendarsAreListedAddedEditedAndDeleted() {
        start();
        click(R.id.textLich);
        assertEquals(Arrays.asList("Home", "Work"), names(R.id.listLichCv));
        // Home is drawn in #00aaff; it is stored with colour 4 (see MainScreenTest).
        assertEquals(Color.parseColor("#00aaff"), ((TextView) row(R.id.listLichCv, 0).findViewById(R.id.tvColor)).getCurrentTextColor());

        click(R.id.textThemLich);
        assertEquals("Add Calendar", text(R.id.textTit));
        // A name made only of blanks counts as empty: textXong does nothing, so the main screen,
        // the list and the form, three screens, stay open.
        type(R.id.edTenLich, "  ");
        click(R.id.textXong);
        assertEquals(3, screens());
        type(R.id.edTenLich, "Gym");
        // Picking rcvColor row 3 stores colour 3, as checked below; row 0 later stores 0.
        clickRow(R.id.rcvColor, 3);
        click(R.id.textXong);
        assertEquals(Arrays.asList("Home", "Work", "Gym"), names(R.id.listLichCv));
        assertEquals(3, storedColor(2));

        edit(2);
        assertEquals("Edit Calendar", text(R.id.textTit));
        assertEquals("Gym", text(R.id.edTenLich));
        type(R.id.edTenLich, "Sport");
        clickRow(R.id.rcvColor, 0);
        click(R.id.textXong);
        assertEquals(Arrays.asList("Home", "Work", "Sport"), names(R.id.listLichCv));
        assertEquals(0, storedColor(2));

        edit(2);
        click(R.id.textXoa);
        assertEquals(Arrays.asList("Home", "Work"), names(R.id.listLichCv));
        // Deleting Work leaves Home as the only calendar, and its form then hides textXoa so the
        // last calendar can't be removed; textHuy leaves with no change.
        edit(1);
        click(R.id.textXoa);
        edit(0);
        assertEquals(View.GONE, view(R.id.textXoa).getVisibility());
        click(R.id.textHuy);
        assertEquals(Arrays.asList("Home"), names(R.id.listLichCv));

        // textPolicy opens the policy string as an ACTION_VIEW link; textXong then closes the
        // list, leaving the main screen alone.
        click(R.id.textPolicy);
        Intent policy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals(activity.getString(R.string.policy), policy.getDataString());
        click(R.id.textXong);
        assertEquals(1, screens());
    }
}
