/*
 * One screen serves three pickers, chosen by the `TYPE_SELECT` argument: calendars, read from
 * Realm, and the repeat and alert options from their adapters. Each pick is reported by sending a
 * broadcast whose `CALENDAR_SELECT` extra carries an index. List taps only broadcast and leave the
 * screen open; the back row pops it, and the "none" text broadcasts 0 on the alert action and then
 * pops. The preselected index comes in the same arguments bundle.
 */
package com.quateren.os12.icalendaros12_ui.icalendaros12_fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quateren.os12.R;
import com.quateren.os12.icalendaros12_adapter.icalendaros12_SelectAlertAdapter;
import com.quateren.os12.icalendaros12_adapter.icalendaros12_SelectCalendarAdapter;
import com.quateren.os12.icalendaros12_adapter.icalendaros12_SelectRepeatAdapter;
import com.quateren.os12.icalendaros12_common.icalendaros12_Common;
import com.quateren.os12.icalendaros12_realm.icalendaros12_RealmController;
import com.quateren.os12.model.CalendarWork;

import io.realm.Realm;
import io.realm.RealmResults;

public class icalendaros12_SelectFragment extends Fragment implements View.OnClickListener, icalendaros12_SelectCalendarAdapter.onClickListener, icalendaros12_SelectRepeatAdapter.onClickListener, icalendaros12_SelectAlertAdapter.onClickListener {
    private LinearLayout loutQuayLai;
    private TextView textKhong;
    private RecyclerView listChonLich;
    private icalendaros12_SelectCalendarAdapter adt;
    private icalendaros12_SelectRepeatAdapter lapAdt;
    private icalendaros12_SelectAlertAdapter hengioAdt;
    private String kieu;
    private LinearLayout loutChinh;
    /**
     * Preselected index from the arguments, defaulting to 0 for calendar and repeat and to -1 for
     * alert.
     */
    private int lichChon = 0;
    private RealmResults<CalendarWork> dsCV;
    private Realm realm;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frm_chon_lich, container, false);
        findViews(rootView);
        // Requires an arguments bundle carrying `TYPE_SELECT`; without either, the `equals` call
        // below throws `NullPointerException`. An unknown type sets no adapter, so the list stays
        // empty.
        kieu = getArguments().getString(icalendaros12_Common.TYPE_SELECT);
        // The calendar and repeat branches hide `textKhong`; only the alert branch leaves it at
        // its layout visibility, so the "none" choice can appear only there.
        if (kieu.equals(icalendaros12_Common.TYPE_CALENDAR)) {
            lichChon = getArguments().getInt(icalendaros12_Common.CALENDAR_SELECT, 0);
            listChonLich.setAdapter(adt);
            // The calendar adapter is filled with the Realm results fetched in `findViews`, then
            // told which index is selected.
            adt.lamMoi(dsCV);
            adt.setChon(lichChon);
            textKhong.setVisibility(View.GONE);
        } else if (kieu.equals(icalendaros12_Common.TYPE_REPEAT)) {
            lichChon = getArguments().getInt(icalendaros12_Common.CALENDAR_SELECT, 0);
            listChonLich.setAdapter(lapAdt);
            lapAdt.setChon(lichChon);
            textKhong.setVisibility(View.GONE);
        } else if (kieu.equals(icalendaros12_Common.TYPE_ALERT)) {
            // -1 is the default here, while the alert broadcasts send index + 1.
            lichChon = getArguments().getInt(icalendaros12_Common.CALENDAR_SELECT, -1);
            listChonLich.setAdapter(hengioAdt);
            hengioAdt.setChon(lichChon);
        }
        return rootView;
    }

    private void findViews(View rootView) {
        loutChinh = rootView.findViewById(R.id.lnlMain);
        // Consume touches so they don't reach the views underneath
        loutChinh.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        realm = icalendaros12_RealmController.with(getActivity()).getRealm();
        textKhong = rootView.findViewById(R.id.tvKhongco);
        // Fetched whatever the type is, but only the calendar branch uses it.
        dsCV = icalendaros12_RealmController.getInstance().icalendaros12_getAllCalendarWork();
        loutQuayLai = rootView.findViewById(R.id.llQuaylai);
        listChonLich = rootView.findViewById(R.id.listLichChon);
        listChonLich.setLayoutManager(new LinearLayoutManager(getActivity()));
        adt = new icalendaros12_SelectCalendarAdapter(getActivity(), this);
        lapAdt = new icalendaros12_SelectRepeatAdapter(getActivity(), this);
        hengioAdt = new icalendaros12_SelectAlertAdapter(getActivity(), this);
        loutQuayLai.setOnClickListener(this);
        textKhong.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == loutQuayLai)
            getFragmentManager().popBackStack();
        else if (v == textKhong) {
            // "None" sends 0 on the alert action; list picks send position + 1, so the first alert
            // row (position 0) sends 1 and 0 is left for "none".
            Intent intent = new Intent(icalendaros12_Common.BROADCAST_ALERT_EVENT);
            intent.putExtra(icalendaros12_Common.CALENDAR_SELECT, 0);
            getActivity().sendBroadcast(intent);
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onClickSelectCalendar(int position, CalendarWork calendarWork) {
        // Broadcasts the row position, not the `CalendarWork` object, and keeps the screen open.
        Intent intent = new Intent(icalendaros12_Common.BROADCAST_SELECT_CALENDAR);
        intent.putExtra(icalendaros12_Common.CALENDAR_SELECT, position);
        getActivity().sendBroadcast(intent);
    }

    @Override
    public void onClickSelectRepeat(int position) {
        // Repeat choices send the row position unchanged.
        Intent intent = new Intent(icalendaros12_Common.BROADCAST_REPEAT_EVENT);
        intent.putExtra(icalendaros12_Common.CALENDAR_SELECT, position);
        getActivity().sendBroadcast(intent);
    }

    @Override
    public void onClickSelectAlert(int position) {
        Intent intent = new Intent(icalendaros12_Common.BROADCAST_ALERT_EVENT);
        // The +1 offset keeps alert values clear of the 0 sent by "none".
        intent.putExtra(icalendaros12_Common.CALENDAR_SELECT, position + 1);
        getActivity().sendBroadcast(intent);
    }
}
