/*
 * Provides a base for Robolectric tests that run the real main activity against a calendar content
 * provider registered under the com.android.calendar authority. Tests read back both the
 * provider's tables and the app's Realm store. Each test gets a new provider and a cleared
 * store-controller singleton. It then starts the activity, answers the permission prompt, and
 * drives screens through view ids, list rows, the month pager and the date-time wheels. After each
 * action, the main looper runs for one second so posted work has finished before the test checks
 * anything.
 */
package com.quateren.os12;

import android.Manifest;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.android.providers.calendar.DeviceCalendarProvider;
import com.datetimepicker.SingleDateAndTimePicker;
import com.quateren.os12.icalendaros12_realm.icalendaros12_RealmController;
import com.quateren.os12.icalendaros12_ui.icalendaros12_activity.icalendaros12_MainActivity;
import com.quateren.os12.icalendaros12_view.icalendaros12_CalendarDayView;
import com.quateren.os12.model.Event;
import com.quateren.os12.model.icalendaros12_CalendarDate;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import io.realm.RealmResults;

import static org.robolectric.Shadows.shadowOf;

/** Starts the app as its users do, with the phone's calendar provider, and drives its screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Both permissions are granted and answered together: the same pair isPermission requires
     * before any device calendar work.
     */
    protected static final String[] CALENDAR_PERMISSIONS = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};

    protected ActivityController<icalendaros12_MainActivity> controller;
    protected icalendaros12_MainActivity activity;
    /**
     * A new provider is registered before each test and shut down after it.
     */
    private DeviceCalendarProvider phoneCalendar;

    /** A new process of the app: its store controller is opened anew, from the store's file. */
    @Before
    public void newProcess() throws Exception {
        // Clears the controller's static field by reflection so the next getInstance builds a new
        // controller, as a fresh process would. The field must keep the name instance.
        Field instance = icalendaros12_RealmController.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Registers the provider under the authority CalendarContract uses, so the app's
        // ContentResolver calls reach it.
        phoneCalendar = Robolectric.setupContentProvider(DeviceCalendarProvider.class, "com.android.calendar");
    }

    @After
    public void closePhoneCalendar() {
        phoneCalendar.shutdown();
    }

    protected void start() {
        // setup() takes the activity through create, start, post-create, resume and visible.
        controller = Robolectric.buildActivity(icalendaros12_MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    /** Starts the app and grants the calendar permission at its prompt. */
    protected void startGranted() {
        start();
        answerPrompt(PackageManager.PERMISSION_GRANTED);
    }

    protected void answerPrompt(int result) {
        // Only a grant changes the shadowed permissions. A denial just delivers the result, so
        // later permission checks in the app still fail.
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(activity.getApplication()).grantPermissions(CALENDAR_PERMISSIONS);
        }
        // Delivers the result under request code 100, with the same answer for both permissions.
        activity.onRequestPermissionsResult(100, CALENDAR_PERMISSIONS, new int[]{result, result});
        idle();
    }

    protected void idle() {
        // Runs main-looper tasks due within the next second of simulated time, including slightly
        // delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A view of the screen on top. */
    @SuppressWarnings("unchecked")
    protected <T extends View> T view(int id) {
        // The last fragment in the manager is taken as the screen on top. With no fragments,
        // get(-1) throws.
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        return (T) fragments.get(fragments.size() - 1).getView().findViewById(id);
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    protected void click(int id) {
        view(id).performClick();
        idle();
    }

    protected void type(int id, String text) {
        ((EditText) view(id)).setText(text);
        idle();
    }

    protected int screens() {
        return activity.getSupportFragmentManager().getFragments().size();
    }

    /** Row i of a list on the screen on top, bound as the list binds it. */
    protected View row(int listId, int i) {
        RecyclerView list = view(listId);
        RecyclerView.Adapter adapter = list.getAdapter();
        // Creating and binding a holder by hand reads a row whether or not the list has laid it
        // out on screen.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    /** The text of each row's view rowViewId. */
    protected List<String> rows(int listId, int rowViewId) {
        List<String> texts = new ArrayList<>();
        RecyclerView list = view(listId);
        // Makes one row per adapter item, so every item is read, not only the visible ones.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) row(listId, i).findViewById(rowViewId)).getText().toString());
        }
        return texts;
    }

    protected List<String> names(int listId) {
        return rows(listId, R.id.tvName);
    }

    protected void clickRow(int listId, int i) {
        row(listId, i).performClick();
        idle();
    }

    protected ViewPager monthPager() {
        // Child 0 of the calendar view is the weekday row, and child 1 is the month pager.
        return (ViewPager) ((ViewGroup) view(R.id.atvt_chinh_v_cuttam_lich)).getChildAt(1);
    }

    /** Taps a day on its own month's page of the calendar (the 15th is on no other page). */
    protected void tapDay(Calendar day) {
        ViewPager pager = monthPager();
        Calendar fifteenth = (Calendar) day.clone();
        fifteenth.set(Calendar.DAY_OF_MONTH, 15);
        for (int i = 0; i < pager.getChildCount(); i++) {
            ViewGroup page = (ViewGroup) pager.getChildAt(i);
            View dayView = dayView(page, day);
            // A grid of 42 cells shows at most 42 - 28 = 14 days of the next month and ends before
            // the previous month's 15th. So only the day's own month page also holds its 15th,
            // even when spill-over cells show the same day.
            if (dayView != null && dayView(page, fifteenth) != null) {
                dayView.performClick();
                idle();
                return;
            }
        }
        // Reached when no held page shows the day, for example a month more than one page away
        // from the one shown.
        throw new AssertionError("day not shown");
    }

    private static View dayView(ViewGroup page, Calendar day) {
        icalendaros12_CalendarDate date = new icalendaros12_CalendarDate(day);
        for (int week = 0; week < page.getChildCount(); week++) {
            ViewGroup row = (ViewGroup) page.getChildAt(week);
            for (int d = 0; d < row.getChildCount(); d++) {
                if (((icalendaros12_CalendarDayView) row.getChildAt(d)).getDate().equals(date)) {
                    return row.getChildAt(d);
                }
            }
        }
        return null;
    }

    /** A moment of this month. */
    protected static Calendar thisMonth(int day, int hour) {
        Calendar c = Calendar.getInstance();
        // set leaves the other fields as they were, so minutes and seconds are zeroed here and
        // milliseconds on the next line. This makes times from different calls compare exactly.
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), day, hour, 0, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /** Turns wheel 0 (day), 1 (hour) or 2 (minute) of a date-time picker as a user would. */
    protected void turn(SingleDateAndTimePicker picker, int wheel, int by) {
        NumberPicker numbers = (NumberPicker) picker.getChildAt(wheel);
        int old = numbers.getValue();
        // NumberPicker.setValue does not notify the change listener, so the listener is called by
        // hand with the old and new values, as a user's turn would do.
        numbers.setValue(old + by);
        shadowOf(numbers).getOnValueChangeListener().onValueChange(numbers, old, old + by);
        idle();
    }

    protected static Calendar plus(Calendar c, int field, int amount) {
        Calendar moved = (Calendar) c.clone();
        moved.add(field, amount);
        return moved;
    }

    /** Puts an event, and a reminder when minutes is not null, into the phone's calendar. */
    protected long deviceEvent(String title, Calendar start, Calendar end, String rrule, String duration, Integer minutes) {
        ContentValues values = new ContentValues();
        // Calendar id 1 is the same calendar that eventValues writes app events to.
        values.put(CalendarContract.Events.CALENDAR_ID, 1);
        values.put(CalendarContract.Events.TITLE, title);
        values.put(CalendarContract.Events.DTSTART, start.getTimeInMillis());
        if (end != null) {
            values.put(CalendarContract.Events.DTEND, end.getTimeInMillis());
        }
        // A null rrule or duration is stored as an explicit null, as a one-off event has.
        values.put(CalendarContract.Events.RRULE, rrule);
        values.put(CalendarContract.Events.DURATION, duration);
        long id = Long.parseLong(resolverInsert(CalendarContract.Events.CONTENT_URI, values));
        if (minutes != null) {
            ContentValues reminder = new ContentValues();
            reminder.put(CalendarContract.Reminders.EVENT_ID, id);
            reminder.put(CalendarContract.Reminders.MINUTES, minutes);
            resolverInsert(CalendarContract.Reminders.CONTENT_URI, reminder);
        }
        return id;
    }

    private String resolverInsert(Uri uri, ContentValues values) {
        // The new row's id is the last segment of the URI the insert returns.
        return RuntimeEnvironment.getApplication().getContentResolver().insert(uri, values).getLastPathSegment();
    }

    /** The phone calendar's rows of a table: each row's columns as text. */
    protected List<List<String>> deviceRows(Uri uri, String... columns) {
        List<List<String>> rows = new ArrayList<>();
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(uri, columns, null, null, "_id")) {
            while (cursor.moveToNext()) {
                List<String> row = new ArrayList<>();
                for (int i = 0; i < columns.length; i++) {
                    row.add(cursor.getString(i));
                }
                rows.add(row);
            }
        }
        return rows;
    }

    protected RealmResults<Event> storedEvents() {
        // Goes through the controller singleton, so after newProcess it reads the store the way a
        // restarted app would.
        return icalendaros12_RealmController.getInstance().icalendaros12_getAllEvent();
    }
}
