/*
 * Shows every stored CalendarWork in a list and opens icalendaros12_AddCalendarFragment over it,
 * either to add a calendar or to edit the row that was tapped. One form instance is reused, and
 * each open replaces its arguments with a new bundle. While the view exists, a listener on the
 * whole Realm redraws the list after any commit, including those made by the form. The policy link
 * opens the URL held in a string resource.
 */
package com.quateren.os12.icalendaros12_ui.icalendaros12_fragment;

import android.content.Intent;
import android.net.Uri;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quateren.os12.R;
import com.quateren.os12.icalendaros12_adapter.icalendaros12_CalendarWorkAdapter;
import com.quateren.os12.icalendaros12_common.icalendaros12_Common;
import com.quateren.os12.icalendaros12_realm.icalendaros12_RealmController;
import com.quateren.os12.model.CalendarWork;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

public class icalendaros12_CalendarFragment extends Fragment
        implements View.OnClickListener, icalendaros12_CalendarWorkAdapter.onClickListener, RealmChangeListener<Realm> {

    private TextView textXong, textThemLich,tvPolicy;
    private icalendaros12_CalendarWorkAdapter adt;
    private RecyclerView listLichCV;
    private RealmResults<CalendarWork> dsCV;
    private Bundle bundle;
    private icalendaros12_AddCalendarFragment themLichFragm;
    private Realm realm;
    private LinearLayout lnlMain;

    private void findViews(View view) {
        lnlMain = view.findViewById(R.id.lnlMain);
        // Consuming all touches on the root stops them from reaching the fragment underneath in
        // the shared container.
        lnlMain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        bundle = new Bundle();
        // One instance is reused for every open; setArguments is called again before each
        // transaction.
        themLichFragm = new icalendaros12_AddCalendarFragment();
        realm = icalendaros12_RealmController.with(getActivity()).getRealm();
        // Registered on the whole Realm rather than on dsCV, so a commit to any table triggers
        // onChange.
        realm.addChangeListener(this);
        dsCV = icalendaros12_RealmController.getInstance().icalendaros12_getAllCalendarWork();
        textXong = view.findViewById(R.id.textXong);
        textThemLich = view.findViewById(R.id.textThemLich);
        listLichCV = view.findViewById(R.id.listLichCv);
        listLichCV.setHasFixedSize(false);
        listLichCV.setNestedScrollingEnabled(false);

        adt = new icalendaros12_CalendarWorkAdapter(getActivity(), this);
        tvPolicy = view.findViewById(R.id.textPolicy);
        tvPolicy.setOnClickListener(this);
        textThemLich.setOnClickListener(this);
        textXong.setOnClickListener(this);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frm_lich, container, false);
        findViews(view);

        listLichCV.setLayoutManager(new LinearLayoutManager(getActivity()));
        listLichCV.setAdapter(adt);
        // dsCV is a live RealmResults that Realm updates after commits, so onChange only needs to
        // redraw the list.
        adt.lamMoi(dsCV);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == textThemLich) {
            // A fresh bundle means that keys left over from an earlier edit, such as
            // POSITION_EDIT, do not carry into add mode.
            bundle = new Bundle();
            bundle.putString(icalendaros12_Common.TYPE_VIEW_FRAGMENT_ADD_CALENDAR, icalendaros12_Common.TYPE_ADD);
            themLichFragm.setArguments(bundle);
            transactionAddCalendar();

        } else if (v == textXong) {
            getFragmentManager().popBackStack();
        }else if (v==tvPolicy){
            // Opens the URL from the policy string with ACTION_VIEW, handing it to whichever app
            // handles it.
            Uri webpage = Uri.parse(getString(R.string.policy));
            Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
            startActivity(intent);
        }
    }

    @Override
    public void onClickEditWork(int position, CalendarWork calendarWork) {
        // Passes the row's fields and its list position; the form uses the position, not the id,
        // to find the row it changes.
        bundle = new Bundle();
        bundle.putString(icalendaros12_Common.TYPE_VIEW_FRAGMENT_ADD_CALENDAR, icalendaros12_Common.TYPE_EDIT);
        bundle.putLong(icalendaros12_Common.ID_CALENDAR_WORK, calendarWork.getId());
        bundle.putString(icalendaros12_Common.NAME_CALENDAR_WORK, calendarWork.getName());
        bundle.putInt(icalendaros12_Common.COLOR_CALENDAR_WORK, calendarWork.getColor());
        // position indexes the form's own query results, so both must keep the same order.
        bundle.putInt(icalendaros12_Common.POSITION_EDIT, position);
        themLichFragm.setArguments(bundle);
        transactionAddCalendar();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Added again by the next onCreateView.
        realm.removeChangeListener(this);
    }

    @Override
    public void onChange(Realm element) {
        // Redraws every row; no individual changes are computed.
        adt.notifyDataSetChanged();
    }

    private void transactionAddCalendar() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // In order, these are the enter and exit animations for the push, then for the pop that
        // the form triggers with popBackStack.
        transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                R.anim.enter_from_left, R.anim.exit_to_right);
        // add keeps this list alive beneath the form, and addToBackStack lets the form's
        // popBackStack return here.
        transaction.add(R.id.congtaino, themLichFragm).addToBackStack("").commit();
    }
}
