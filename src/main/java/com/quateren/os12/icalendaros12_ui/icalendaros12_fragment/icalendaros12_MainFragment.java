/*
 * Main calendar screen: the calendar view reports a picked date, the events starting that day are
 * read from the Realm store, sorted by start time and shown in a list, or a "no events" text is
 * shown when there are none. When the calendar reports a new month page, the event panel's height
 * is animated to fit it. `lichNgay` holds the last picked date, and a Realm change listener
 * repeats that date's query after any database write. The listener is added in `findViews` and
 * removed in `onDestroyView`. Buttons open the other screens by adding fragments over the shared
 * container with back-stack entries.
 */
package com.quateren.os12.icalendaros12_ui.icalendaros12_fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quateren.os12.R;
import com.quateren.os12.icalendaros12_adapter.icalendaros12_EventInDayMainAdapter;
import com.quateren.os12.icalendaros12_common.icalendaros12_Common;
import com.quateren.os12.icalendaros12_interfaces.icalendaros12_OnDateSelectedListener;
import com.quateren.os12.icalendaros12_realm.icalendaros12_RealmController;
import com.quateren.os12.icalendaros12_utils.icalendaros12_MethodUtils;
import com.quateren.os12.icalendaros12_utils.icalendaros12_ResizeHeightAnimation;
import com.quateren.os12.icalendaros12_view.icalendaros12_CustomCalendarView;
import com.quateren.os12.model.Event;
import com.quateren.os12.model.icalendaros12_CalendarDate;
import com.quateren.os12.model.icalendaros12_CalendarMonth;

import io.realm.Realm;
import io.realm.RealmChangeListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

public class icalendaros12_MainFragment extends Fragment  implements icalendaros12_OnDateSelectedListener, View.OnClickListener, icalendaros12_EventInDayMainAdapter.onClickListener {

    private icalendaros12_CustomCalendarView cutamLich;
    private TextView textLich, textLammoi, textHomnay, textThangNam;
    private TextView textKhongIven;
    private RecyclerView listIven;
    private ArrayList<Event> dsIvenTrongNgay;
    private icalendaros12_EventInDayMainAdapter ivenTrongNgayAdt;
    private RelativeLayout loutIven;
    /**
     * Last picked date; it stays null until the first selection, and while null the Realm listener
     * does nothing.
     */
    private icalendaros12_CalendarDate lichNgay;
    /**
     * Static and public, so every instance and any other class reads the same value: the height of
     * `view` as last measured in `onViewPagerSelected`.
     */
    public static int heightView = 0;
    /**
     * Height the panel was last animated to, used as the start of the next animation; it starts at
     * 0, so the first resize grows from nothing.
     */
    private int heightLayoutCurrent = 0;
    private int heightLayoutCurrentMonth = 0;
    private ImageView ivThem, ivTimkiem;
    private Realm realm;
    private View view;
    private RelativeLayout.LayoutParams params;
    private RealmChangeListener<Realm> realmChangeListener;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        View rootView = inflater.inflate(R.layout.frm_chinh, container, false);
        findViews(rootView);
        return rootView;
    }

    private void findViews(View rootView) {
        // `findViews` runs once per `onCreateView`, and `onDestroyView` removes the listener added
        // below, so each registration is paired with one view lifetime.
        realm = icalendaros12_RealmController.with(getActivity()).getRealm();
        dsIvenTrongNgay = new ArrayList<>();
        view = rootView.findViewById(R.id.loutLayH);
        loutIven = rootView.findViewById(R.id.loutIven);
        // Consume touches so they don't reach the views underneath
        loutIven.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        params = (RelativeLayout.LayoutParams) loutIven.getLayoutParams();
        listIven = rootView.findViewById(R.id.listIven);
        listIven.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter gets this fragment as its click callback, so taps on a row arrive in
        // `onClickEventMain`.
        ivenTrongNgayAdt = new icalendaros12_EventInDayMainAdapter(getActivity(), this);
        listIven.setAdapter(ivenTrongNgayAdt);
        ivTimkiem = rootView.findViewById(R.id.ivTimKiem);
        ivThem = rootView.findViewById(R.id.ivThem);
        textLich = rootView.findViewById(R.id.textLich);
        textThangNam = rootView.findViewById(R.id.textThangNam);
        textLammoi = rootView.findViewById(R.id.textLammoi);
        cutamLich = rootView.findViewById(R.id.atvt_chinh_v_cuttam_lich);
        textHomnay = rootView.findViewById(R.id.textHomNay);
        textKhongIven = rootView.findViewById(R.id.textKhongIven);
        // Both callbacks of the listener interface come here: `onDateSelected` for a picked day
        // and `onViewPagerSelected` for a month page change.
        cutamLich.setOnDateSelectedListener(this);
        textHomnay.setOnClickListener(this);
        textLich.setOnClickListener(this);
        ivThem.setOnClickListener(this);
        ivTimkiem.setOnClickListener(this);
        textLammoi.setOnClickListener(this);
        // Any write to this Realm, made from any screen, re-runs the query for the stored date, so
        // the list follows edits without an explicit refresh.
        realmChangeListener = new RealmChangeListener<Realm>() {
            @Override
            public void onChange(Realm realm) {
                if (lichNgay != null) {
                    onDateSelected(lichNgay);
                }
            }
        };
        realm.addChangeListener(realmChangeListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        realm.removeChangeListener(realmChangeListener);
    }


    @Override
    public void onDateSelected(icalendaros12_CalendarDate date) {
        // Stored before querying so the Realm listener and later refreshes can repeat the query
        // for this date.
        lichNgay = date;
        dsIvenTrongNgay = icalendaros12_RealmController.getInstance().icalendaros12_getEventByDateStart(date);
        // Both branches sort ascending by `getDateStart` and hand the list to the adapter; they
        // differ only in showing or hiding the empty-state text.
        if (dsIvenTrongNgay.size() == 0) {
            Collections.sort(dsIvenTrongNgay, new SapxepTheoNgay());
            ivenTrongNgayAdt.update(dsIvenTrongNgay);
            textKhongIven.setVisibility(View.VISIBLE);
        } else {
            textKhongIven.setVisibility(View.GONE);
            Collections.sort(dsIvenTrongNgay, new SapxepTheoNgay());
            ivenTrongNgayAdt.update(dsIvenTrongNgay);
        }
    }

    @Override
    public void onViewPagerSelected(icalendaros12_CalendarMonth calendarMonth, final boolean isHangCuoi) {
        textThangNam.setText(calendarMonth.toString());
        // Posted so the heights are read after the pending layout pass rather than before the
        // views have been measured.
        view.post(new Runnable() {
            @Override
            public void run() {
                heightView = view.getHeight();
                if (isHangCuoi == false) {
                    int heightViewNew = heightView + cutamLich.getHeight() / 6;
                    // Animates from the last target to the new one over 200 ms, then records the
                    // new target so the next change starts where this one ends.
                    icalendaros12_ResizeHeightAnimation resizeHeightAnimation = new icalendaros12_ResizeHeightAnimation(loutIven, heightLayoutCurrent, heightViewNew);
                    resizeHeightAnimation.setDuration(200);
                    loutIven.startAnimation(resizeHeightAnimation);
                    heightLayoutCurrent = heightViewNew;
                } else {
                    icalendaros12_ResizeHeightAnimation resizeHeightAnimation = new icalendaros12_ResizeHeightAnimation(loutIven, heightLayoutCurrent, heightView);
                    resizeHeightAnimation.setDuration(200);
                    loutIven.startAnimation(resizeHeightAnimation);
                    heightLayoutCurrent = heightView;
                }
            }
        });

    }


    @Override
    public void onClick(View v) {
        if (v == textHomnay) {
            cutamLich.scrollToThisDay();
        } else if (v == textLich) {
            // Each screen is added on top of `R.id.congtaino` rather than replacing this fragment,
            // so this view stays alive underneath; the back-stack entry lets Back remove it, and
            // the fourth animation plays on that pop.
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.enter_from_bot, 0, 0, R.anim.exit_to_bot);
            transaction.add(R.id.congtaino, new icalendaros12_CalendarFragment()).addToBackStack("").commit();
        } else if (v == ivThem) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.enter_from_bot, 0, 0, R.anim.exit_to_bot);
            icalendaros12_AddNewEventFragment addNewEventFragment = new icalendaros12_AddNewEventFragment();
            Bundle bundle = new Bundle();
            // The add screen receives -1 as its event id, whereas the details screen receives a
            // real `event.getId()`.
            bundle.putLong(icalendaros12_Common.EVENT_ID, -1);
            addNewEventFragment.setArguments(bundle);
            transaction.add(R.id.congtaino, addNewEventFragment).addToBackStack("").commit();
        } else if (v == ivTimkiem) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.enter_from_top, 0, 0, R.anim.exit_to_top);
            transaction.add(R.id.congtaino, new icalendaros12_SearchEventFragment()).addToBackStack("").commit();
        } else if (v == textLammoi) {
            // The refresh first calls `getEventCalendar` with the activity and realm, then resets
            // the stored date to the current moment and re-reads that day's events.
            icalendaros12_MethodUtils.getEventCalendar(getActivity(), realm);
            // `Calendar.getInstance()` gives the current time in the default time zone and locale.
            icalendaros12_CalendarDate calendarDate = new icalendaros12_CalendarDate(Calendar.getInstance());
            lichNgay = calendarDate;
            dsIvenTrongNgay = icalendaros12_RealmController.getInstance().icalendaros12_getEventByDateStart(calendarDate);
            cutamLich.setOnDateSelectedListener(this);
            if (dsIvenTrongNgay.size() == 0) {
                ivenTrongNgayAdt.update(dsIvenTrongNgay);
                textKhongIven.setVisibility(View.VISIBLE);
            } else {
                textKhongIven.setVisibility(View.GONE);
                ivenTrongNgayAdt.update(dsIvenTrongNgay);
            }
        }
    }

    @Override
    public void onClickEventMain(int position, Event event) {
        // The tapped event's id travels in the arguments bundle under `EVENT_ID`.
        icalendaros12_EventDetailsFragment eventDetailsFragment = new icalendaros12_EventDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(icalendaros12_Common.EVENT_ID, event.getId());
        eventDetailsFragment.setArguments(bundle);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter_from_right, 0, 0, R.anim.exit_to_right);
        transaction.add(R.id.congtaino, eventDetailsFragment).addToBackStack("").commit();
    }

    /**
     * Orders events ascending by start time, using > and < instead of subtraction so far-apart
     * values cannot overflow; equal starts return 0, and since `Collections.sort` is stable, such
     * events keep their query order.
     */
    public class SapxepTheoNgay implements Comparator<Event> {
        @Override
        public int compare(Event o1, Event o2) {
            return o1.getDateStart() > o2.getDateStart() ? 1 : (o1.getDateStart() < o2.getDateStart() ? -1 : 0);
        }
    }

}
