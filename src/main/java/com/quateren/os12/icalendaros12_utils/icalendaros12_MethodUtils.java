package com.quateren.os12.icalendaros12_utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Rect;
import android.provider.CalendarContract;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.quateren.os12.icalendaros12_common.icalendaros12_Common;
import com.quateren.os12.model.CalendarWork;
import com.quateren.os12.model.Event;
import com.quateren.os12.model.icalendaros12_CalendarDate;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Helpers shared by the screens: the device calendar (permission, import, add, update, delete),
 * the keyboard, and the rule that tells whether an event falls on a day.
 */
public class icalendaros12_MethodUtils {

    /** Minutes before the event of alert v = 1 to 9, in the order of icalendaros12_Common.alert. */
    private static final int[] ALERT_MINUTES = {0, 5, 15, 30, 60, 120, 1440, 2880, 10080};
    /** The RRULE frequency of repeat 1 to 4. */
    private static final String[] FREQ = {icalendaros12_Common.DAILY, icalendaros12_Common.WEEKLY,
            icalendaros12_Common.MONTHLY, icalendaros12_Common.YEARLY};
    private static final String REMINDER_OF_EVENT = CalendarContract.Reminders.EVENT_ID + "=?";

    /** Whether READ_CALENDAR and WRITE_CALENDAR are both granted. */
    public static boolean isPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Copies every device calendar event that the store does not hold yet into the store, under
     * the same id and in the store's first calendar.
     */
    public static void getEventCalendar(Context context, Realm realm) {
        if (!isPermission(context)) {
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        Cursor events = resolver.query(CalendarContract.Events.CONTENT_URI, new String[]{
                CalendarContract.Events._ID, CalendarContract.Events.TITLE, CalendarContract.Events.DTSTART,
                CalendarContract.Events.DTEND, CalendarContract.Events.RRULE, CalendarContract.Events.DURATION,
                CalendarContract.Events.DESCRIPTION}, null, null, null);
        if (events == null) {
            return;
        }
        RealmResults<CalendarWork> calendars = realm.where(CalendarWork.class).findAllSorted("id", Sort.ASCENDING);
        realm.beginTransaction();
        while (events.moveToNext()) {
            long id = events.getLong(0);
            if (realm.where(Event.class).equalTo("id", id).findAll().size() > 0) {
                continue;
            }
            long start = events.getLong(2);
            long end = events.getLong(3);
            String duration = events.getString(5);
            long seconds = duration != null && duration.matches("P\\d+S")
                    ? Long.parseLong(duration.substring(1, duration.length() - 1)) : (end - start) / 1000L;
            long idReminder = 0;
            int alert = 0;
            Cursor reminders = resolver.query(CalendarContract.Reminders.CONTENT_URI, new String[]{
                            CalendarContract.Reminders._ID, CalendarContract.Reminders.MINUTES},
                    REMINDER_OF_EVENT, new String[]{String.valueOf(id)}, null);
            if (reminders != null) {
                if (reminders.moveToFirst()) {
                    idReminder = reminders.getLong(0);
                    for (int i = 0; i < ALERT_MINUTES.length; i++) {
                        if (ALERT_MINUTES[i] == reminders.getInt(1)) {
                            alert = i + 1;
                        }
                    }
                }
                reminders.close();
            }
            realm.copyToRealm(new Event(id, events.getString(1), start, end, repeatOf(events.getString(4)),
                    calendars.get(0), idReminder, alert, events.getString(6), seconds));
        }
        events.close();
        realm.commitTransaction();
    }

    /** The repeat index of an RRULE's FREQ, 0 when it has none of the four. */
    private static int repeatOf(String rrule) {
        if (rrule != null) {
            for (String part : rrule.split(";")) {
                for (int i = 0; i < FREQ.length; i++) {
                    if (part.equals("FREQ=" + FREQ[i])) {
                        return i + 1;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Inserts the event, and its reminder when it has an alert, into the device calendar. A
     * repeating event's duration is the millisecond span. Returns the event id and the reminder id
     * (0 for none).
     */
    public static long[] addEvent(Context context, Event event) {
        ContentResolver resolver = context.getContentResolver();
        long id = ContentUris.parseId(resolver.insert(CalendarContract.Events.CONTENT_URI, eventValues(event)));
        return new long[]{id, insertReminder(resolver, id, event.getAlert())};
    }

    /** Writes the event's fields to the device event with its id, and replaces its reminder. */
    public static void updateEvent(Context context, Event event) {
        ContentResolver resolver = context.getContentResolver();
        resolver.update(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, event.getId()),
                eventValues(event), null, null);
        resolver.delete(CalendarContract.Reminders.CONTENT_URI, REMINDER_OF_EVENT, new String[]{String.valueOf(event.getId())});
        insertReminder(resolver, event.getId(), event.getAlert());
    }

    /** Removes the event and its reminder from the device calendar. */
    public static void deleteEvent(Context context, Event event) {
        ContentResolver resolver = context.getContentResolver();
        resolver.delete(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, event.getId()), null, null);
        resolver.delete(CalendarContract.Reminders.CONTENT_URI, REMINDER_OF_EVENT, new String[]{String.valueOf(event.getId())});
    }

    private static ContentValues eventValues(Event event) {
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.CALENDAR_ID, 1);
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        values.put(CalendarContract.Events.TITLE, event.getName());
        values.put(CalendarContract.Events.DTSTART, event.getDateStart());
        values.put(CalendarContract.Events.DESCRIPTION, event.getNote());
        if (event.getRepeat() == 0) {
            values.put(CalendarContract.Events.DTEND, event.getDateEnd());
            values.putNull(CalendarContract.Events.RRULE);
            values.putNull(CalendarContract.Events.DURATION);
        } else {
            values.putNull(CalendarContract.Events.DTEND);
            values.put(CalendarContract.Events.RRULE, "FREQ=" + FREQ[event.getRepeat() - 1]);
            values.put(CalendarContract.Events.DURATION, "P" + event.getDuration() / 1000L + "S");
        }
        return values;
    }

    private static long insertReminder(ContentResolver resolver, long eventId, int alert) {
        if (alert == 0) {
            return 0;
        }
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Reminders.EVENT_ID, eventId);
        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        values.put(CalendarContract.Reminders.MINUTES, ALERT_MINUTES[alert - 1]);
        return ContentUris.parseId(resolver.insert(CalendarContract.Reminders.CONTENT_URI, values));
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Whether the soft keyboard is up: the window's visible part is over 100 dp short of the root view. */
    public static boolean keyboardShown(View rootView) {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        return rootView.getBottom() - visible.bottom > 100 * rootView.getResources().getDisplayMetrics().density;
    }

    /**
     * Whether an event that starts at dateStart falls on date: repeat 0 on its start day only; 1
     * every day, 2 the same weekday, 3 the same day of the month, 4 the same day and month, each
     * from its start day on.
     */
    public static boolean isCungNgay(icalendaros12_CalendarDate date, long dateStart, int repeat) {
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(dateStart);
        icalendaros12_CalendarDate startDay = new icalendaros12_CalendarDate(start);
        if (startDay.equals(date)) {
            return true;
        }
        Calendar day = date.toCalendar();
        if (day.before(startDay.toCalendar())) {
            return false;
        }
        switch (repeat) {
            case 1:
                return true;
            case 2:
                return day.get(Calendar.DAY_OF_WEEK) == start.get(Calendar.DAY_OF_WEEK);
            case 3:
                return day.get(Calendar.DAY_OF_MONTH) == start.get(Calendar.DAY_OF_MONTH);
            case 4:
                return day.get(Calendar.DAY_OF_MONTH) == start.get(Calendar.DAY_OF_MONTH)
                        && day.get(Calendar.MONTH) == start.get(Calendar.MONTH);
            default:
                return false;
        }
    }
}
