/*
 * Stand-in for the phone's calendar provider (authority com.android.calendar), the host's part:
 * the events and reminders tables in SQLite, with the columns this app uses. The start and the
 * tests register it with Robolectric.setupContentProvider, as a phone would have it.
 */
package com.android.providers.calendar;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class DeviceCalendarProvider extends ContentProvider {

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "calendar.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_id INTEGER,"
                        + " title TEXT, dtstart INTEGER, dtend INTEGER, duration TEXT, rrule TEXT,"
                        + " eventTimezone TEXT, description TEXT)");
                db.execSQL("CREATE TABLE reminders (_id INTEGER PRIMARY KEY AUTOINCREMENT, event_id INTEGER,"
                        + " minutes INTEGER, method INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** content://com.android.calendar/TABLE names a table, .../TABLE/ID one row of it. */
    private static String table(Uri uri) {
        return uri.getPathSegments().get(0);
    }

    private static String selection(Uri uri, String selection) {
        // With an id in the path, the caller's selection is dropped, whereas the platform provider
        // adds the id to the selection.
        return uri.getPathSegments().size() > 1 ? "_id=?" : selection;
    }

    private static String[] args(Uri uri, String[] args) {
        return uri.getPathSegments().size() > 1 ? new String[]{uri.getLastPathSegment()} : args;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return helper.getReadableDatabase().query(table(uri), projection, selection(uri, selection),
                args(uri, args), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Stores any values as given, whereas the platform provider rejects an event that lacks
        // dtstart or eventTimezone.
        return ContentUris.withAppendedId(uri, helper.getWritableDatabase().insert(table(uri), null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return helper.getWritableDatabase().update(table(uri), values, selection(uri, selection), args(uri, args));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return helper.getWritableDatabase().delete(table(uri), selection(uri, selection), args(uri, args));
    }

    @Override
    public String getType(Uri uri) {
        // Gives no MIME type, unlike the platform provider, which names one for events and
        // reminders.
        return null;
    }

    @Override
    public void shutdown() {
        helper.close();
    }
}
