/*
 * Tests the main screen: seeding the Home and Work calendars, importing the phone's events once
 * the calendar permission is granted, paging the month grid, listing a tapped day's events
 * including repeats, refreshing, and the rating prompt on back. Events are put in the phone's
 * calendar provider before start through deviceEvent. Results are read from the store through
 * icalendaros12_RealmController as well as from the lists.
 */
package com.quateren.os12;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.quateren.os12.icalendaros12_realm.icalendaros12_RealmController;
import com.quateren.os12.model.CalendarWork;
import com.quateren.os12.model.Event;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import io.realm.Realm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTestBase {

    /**
     * The month title in the "MMMM yyyy" pattern the header uses, in the US locale.
     */
    private static String header(Calendar month) {
        return new SimpleDateFormat("MMMM yyyy", Locale.US).format(month.getTime());
    }

    /**
     * The stored calendars in store order, read afresh on each call.
     */
    private List<CalendarWork> calendars() {
        return icalendaros12_RealmController.getInstance().icalendaros12_getAllCalendarWork();
    }

    @Test
    public void firstLaunchStoresHomeAndWorkOnceAndAsksForTheCalendar() throws Exception {
        // The first start seeds Home with colour 4 and Work with colour 5, and asks for
        // CALENDAR_PERMISSIONS.
        start();
        assertEquals(header(Calendar.getInstance()), text(R.id.textThangNam));
        assertArrayEquals(CALENDAR_PERMISSIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals(2, calendars().size());
        assertEquals("Home", calendars().get(0).getName());
        assertEquals(4, calendars().get(0).getColor());
        assertEquals("Work", calendars().get(1).getName());
        assertEquals(5, calendars().get(1).getColor());
        // Counting in Realm directly confirms there are exactly two records, not only two as seen
        // through the controller.
        assertEquals(2, Realm.getDefaultInstance().where(CalendarWork.class).findAll().size());

        controller.pause().stop().destroy();
        // After the activity is destroyed and a new process is started, a second start must not
        // seed the calendars again.
        newProcess();
        start();
        assertEquals(2, calendars().size());
    }

    @Test
    public void deviceEventsAreImportedOnceThePermissionIsGranted() {
        Calendar nine = thisMonth(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), 9);
        long weekly = deviceEvent("Standup", nine, null, "FREQ=WEEKLY", "P1800S", 15);
        Calendar tomorrow = plus(nine, Calendar.DAY_OF_MONTH, 1);
        long once = deviceEvent("Dentist", tomorrow, plus(tomorrow, Calendar.HOUR_OF_DAY, 1), null, null, null);
        start();
        // A denied prompt imports nothing; granting afterwards imports both phone events.
        answerPrompt(PackageManager.PERMISSION_DENIED);
        assertEquals(0, storedEvents().size());

        answerPrompt(PackageManager.PERMISSION_GRANTED);
        assertEquals(2, storedEvents().size());
        Event standup = icalendaros12_RealmController.getInstance().icalendaros12_getEventByID(weekly).get(0);
        assertEquals("Standup", standup.getName());
        assertEquals(nine.getTimeInMillis(), standup.getDateStart());
        // With no dtend, the weekly event keeps end 0 and takes its duration, 1800 seconds, from
        // P1800S; FREQ=WEEKLY becomes repeat 2 and its 15-minute reminder becomes alert 3.
        assertEquals(0, standup.getDateEnd());
        assertEquals(2, standup.getRepeat());
        assertEquals(1800, standup.getDuration());
        assertEquals(3, standup.getAlert());
        assertEquals("Home", standup.getCalendarWork().getName());
        Event dentist = icalendaros12_RealmController.getInstance().icalendaros12_getEventByID(once).get(0);
        // A one-off event takes its duration from dtend minus dtstart, one hour or 3600 seconds,
        // and with no reminder its alert is 0.
        assertEquals(plus(tomorrow, Calendar.HOUR_OF_DAY, 1).getTimeInMillis(), dentist.getDateEnd());
        assertEquals(0, dentist.getRepeat());
        assertEquals(3600, dentist.getDuration());
        assertEquals(0, dentist.getAlert());
        // Only today's Standup is listed, because Dentist is tomorrow.
        assertEquals(Collections.singletonList("Standup"), names(R.id.listIven));
        assertEquals(View.GONE, view(R.id.textKhongIven).getVisibility());
    }

    @Test
    public void pagingMonthsMovesTheHeaderAndTheEventsPanelAndTodayComesBack() {
        deviceEvent("Lunch", plus(Calendar.getInstance(), Calendar.MINUTE, 1), plus(Calendar.getInstance(), Calendar.HOUR_OF_DAY, 1), null, null, null);
        startGranted();
        ViewPager pager = monthPager();
        int thisPage = pager.getCurrentItem();
        // A grid row is a sixth of the month grid's height.
        int row = view(R.id.atvt_chinh_v_cuttam_lich).getHeight() / 6;
        int below = view(R.id.loutLayH).getHeight();
        Calendar first = thisMonth(1, 0);
        for (int i = -1; i <= 12; i++) {
            pager.setCurrentItem(thisPage + i);
            idle();
            Calendar month = plus(first, Calendar.MONTH, i);
            assertEquals(header(month), text(R.id.textThangNam));
            // A month needs six week rows when the weekday offset of its first day plus its length
            // passes 35. A 31-day month starting on a Friday gives 5 + 31 = 36, so six rows; a
            // 30-day month starting on a Sunday gives 0 + 30, so five rows, and the events panel
            // grows by one row.
            boolean sixWeeks = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + month.getActualMaximum(Calendar.DAY_OF_MONTH) > 35;
            assertEquals(sixWeeks ? below : below + row, view(R.id.loutIven).getLayoutParams().height);
        }
        // Tapping the 18th of the month a year ahead lists nothing.
        tapDay(plus(thisMonth(18, 0), Calendar.MONTH, 12));
        assertEquals(Collections.emptyList(), names(R.id.listIven));

        // textHomNay pages back to the current month and lists today's events again.
        click(R.id.textHomNay);
        assertEquals(thisPage, pager.getCurrentItem());
        assertEquals(header(first), text(R.id.textThangNam));
        assertEquals(Collections.singletonList("Lunch"), names(R.id.listIven));
    }

    @Test
    public void aDayListsItsEventsAndTheRepeatingOnesSortedByStart() {
        deviceEvent("Dentist", thisMonth(16, 14), thisMonth(16, 15), null, null, null);
        deviceEvent("Gym", thisMonth(15, 7), null, "FREQ=DAILY", "P3600S", null);
        deviceEvent("Standup", thisMonth(9, 9), null, "FREQ=WEEKLY", "P1800S", null);
        deviceEvent("Rent", plus(thisMonth(16, 8), Calendar.MONTH, -1), null, "FREQ=MONTHLY", "P3600S", null);
        deviceEvent("Birthday", plus(thisMonth(16, 12), Calendar.YEAR, -1), null, "FREQ=YEARLY", "P3600S", null);
        deviceEvent("Dinner", thisMonth(17, 19), thisMonth(17, 20), null, null, null);
        startGranted();

        tapDay(thisMonth(16, 0));
        // The order follows each event's first start, not its hour on the day: Birthday began last
        // year, Rent last month, Standup on the 9th, Gym on the 15th and Dentist on the 16th.
        // Dinner, on the 17th, is left out.
        assertEquals(Arrays.asList("Birthday", "Rent", "Standup", "Gym", "Dentist"), names(R.id.listIven));
        assertEquals(View.GONE, view(R.id.textKhongIven).getVisibility());

        // On the 2nd no event applies: Standup and Gym start later, and Rent and Birthday fall on
        // the 16th, so textKhongIven shows.
        tapDay(thisMonth(2, 0));
        assertEquals(Collections.emptyList(), names(R.id.listIven));
        assertEquals(View.VISIBLE, view(R.id.textKhongIven).getVisibility());
    }

    @Test
    public void refreshImportsNewDeviceEventsOnceAndShowsToday() {
        Calendar now = Calendar.getInstance();
        deviceEvent("Standup", now, plus(now, Calendar.MINUTE, 30), null, null, null);
        startGranted();
        // Call is put on the phone after start, so only textLammoi can bring it in.
        deviceEvent("Call", plus(now, Calendar.MINUTE, 1), plus(now, Calendar.MINUTE, 31), null, null, null);

        click(R.id.textLammoi);
        assertEquals(Arrays.asList("Standup", "Call"), names(R.id.listIven));
        // A second refresh must not import Call twice.
        click(R.id.textLammoi);
        assertEquals(2, storedEvents().size());
        assertEquals(Arrays.asList("Standup", "Call"), names(R.id.listIven));
    }

    @Test
    public void backAsksForARatingUntilTheUserRates() {
        start();
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Declining closes the prompt and keeps the app open.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Rating opens the store page for the app's package and still keeps the app open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.quateren.os12", store.getDataString());
        assertFalse(activity.isFinishing());

        // Once the user has rated, back finishes without asking again.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
