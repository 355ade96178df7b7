/*
 * Wraps one Realm instance for calendar data. The with overloads create a single shared controller
 * on the first call, and every later call returns that same controller whatever argument it gets.
 * Queries return live RealmResults sorted by id. The date and name lookups scan all events in
 * memory and copy the matches into an ArrayList. Deletes wrap Realm.delete in a transaction.
 */
package com.quateren.os12.icalendaros12_realm;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.quateren.os12.icalendaros12_utils.icalendaros12_MethodUtils;
import com.quateren.os12.model.CalendarWork;
import com.quateren.os12.model.Event;
import com.quateren.os12.model.icalendaros12_CalendarDate;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;

public class icalendaros12_RealmController {

    /**
     * Set by the first with call, so getInstance returns null until one of them has run.
     */
    private static icalendaros12_RealmController instance;
    private final Realm realm;

    /**
     * Realm.init must run before getDefaultInstance. The Realm it returns is bound to the thread
     * that builds this controller.
     */
    public icalendaros12_RealmController(Application application) {
        Realm.init(application);
        realm = Realm.getDefaultInstance();
    }

    public icalendaros12_RealmController(Context application) {
        Realm.init(application);
        realm = Realm.getDefaultInstance();
    }

    public static icalendaros12_RealmController with(Context context) {
        if (instance == null) {
            instance = new icalendaros12_RealmController(context);
        }
        return instance;
    }

    /**
     * Reads the fragment's Activity, so the fragment must be attached if this is the first call;
     * once instance exists the fragment is not touched.
     */
    public static icalendaros12_RealmController with(Fragment fragment) {
        if (instance == null) {
            instance = new icalendaros12_RealmController(fragment.getActivity().getApplication());
        }
        return instance;
    }

    public static icalendaros12_RealmController with(Activity activity) {
        if (instance == null) {
            instance = new icalendaros12_RealmController(activity.getApplication());
        }
        return instance;
    }

    public static icalendaros12_RealmController with(Application application) {
        if (instance == null) {
            instance = new icalendaros12_RealmController(application);
        }
        return instance;
    }

    public static icalendaros12_RealmController getInstance() {
        return instance;
    }

    public Realm getRealm() {
        return realm;
    }

    public void refresh() {
        realm.refresh();
    }

    /**
     * Removes every CalendarWork row in one transaction, which cannot start while another
     * transaction is already open on this Realm.
     */
    public void clearAllCalendarWork() {
        realm.beginTransaction();
        realm.delete(CalendarWork.class);
        realm.commitTransaction();
    }

    public void icalendaros12_clearAllEvent() {
        realm.beginTransaction();
        realm.delete(Event.class);
        realm.commitTransaction();
    }

    public RealmResults<CalendarWork> icalendaros12_getAllCalendarWork() {
        return realm.where(CalendarWork.class).findAllSorted("id", Sort.ASCENDING);
    }

    public RealmResults<Event> icalendaros12_getAllEvent() {
        return realm.where(Event.class).findAllSorted("id", Sort.ASCENDING);
    }

    public RealmResults<Event> icalendaros12_getEventByID(long id) {
        return realm.where(Event.class).equalTo("id", id).findAll();
    }

    /**
     * Passes each event's start date and repeat value to isCungNgay and keeps the events it
     * accepts, in ascending id order. An empty store gives an empty list.
     */
    public ArrayList<Event> icalendaros12_getEventByDateStart(icalendaros12_CalendarDate date) {

        RealmResults<Event> dsSuKien = icalendaros12_getAllEvent();
        ArrayList<Event> eventInDay = new ArrayList<>();

        for (int i = 0; i < dsSuKien.size(); i++) {
            if (icalendaros12_MethodUtils.isCungNgay(date, dsSuKien.get(i).getDateStart(),
                    dsSuKien.get(i).getRepeat())) {
                eventInDay.add(dsSuKien.get(i));
            }
        }
        return eventInDay;
    }

    /**
     * Matches a case-insensitive substring of each event name and keeps ascending id order; for
     * example "Meet" finds "Team meeting".
     */
    public ArrayList<Event> icalendaros12_getEventByName(String name) {
        RealmResults<Event> dsSuKien = icalendaros12_getAllEvent();
        ArrayList<Event> eventInDay = new ArrayList<>();
        for (int i = 0; i < dsSuKien.size(); i++) {
            if (dsSuKien.get(i).getName().toLowerCase().contains(name.toLowerCase())) {
                eventInDay.add(dsSuKien.get(i));
            }
        }
        return eventInDay;
    }
}
