/*
 * Shows one stored Event, located by the EVENT_ID argument: its name, its time range, any repeat
 * rule, and the name and colour of its calendar. layDulieu builds all of these views, and it runs
 * both on creation and whenever the BROADCAST_UPDATE_EVENT_DETAIL broadcast arrives, so the screen
 * reflects later changes. Delete removes the event from the device calendar through
 * icalendaros12_MethodUtils and then from Realm. Edit opens icalendaros12_AddNewEventFragment over
 * this screen with the same event id.
 */
package com.quateren.os12.icalendaros12_ui.icalendaros12_fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quateren.os12.R;
import com.quateren.os12.icalendaros12_common.icalendaros12_Common;
import com.quateren.os12.icalendaros12_realm.icalendaros12_RealmController;
import com.quateren.os12.icalendaros12_utils.icalendaros12_MethodUtils;
import com.quateren.os12.model.Event;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class icalendaros12_EventDetailsFragment extends Fragment implements View.OnClickListener {

    private LinearLayout loutChinh, loutQuayLai;
    private TextView titIven, textChitietIven, mauCham, textTenLich, textXoaIven, suaIven;
    private Realm realm;
    private RealmResults<Event> dsIven;
    private long ivenid;
    private Event event;
    private ImageView ivCham;
    private BroadCastUpdateEventDetail brcLamMoiIven;
    private IntentFilter filterUpdate;

    private void findViews(View view) {
        brcLamMoiIven = new BroadCastUpdateEventDetail();
        filterUpdate = new IntentFilter(icalendaros12_Common.BROADCAST_UPDATE_EVENT_DETAIL);
        realm = icalendaros12_RealmController.with(getActivity()).getRealm();

        loutChinh = view.findViewById(R.id.lnlMain);
        // Returning true keeps touches from passing through to the fragment added beneath this
        // one.
        loutChinh.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        loutQuayLai = view.findViewById(R.id.llQuayLaij);
        suaIven = view.findViewById(R.id.textSuaIven);
        titIven = view.findViewById(R.id.textTenIven);
        textChitietIven = view.findViewById(R.id.textChitietIven);
        mauCham = view.findViewById(R.id.textChammau);
        ivCham = view.findViewById(R.id.ivCham);
        textTenLich = view.findViewById(R.id.textTenLich);
        textXoaIven = view.findViewById(R.id.textXoaIven);
        loutQuayLai.setOnClickListener(this);
        suaIven.setOnClickListener(this);
        textXoaIven.setOnClickListener(this);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frm_iven_chitiet, container, false);
        findViews(view);
        // Read before layDulieu, which queries by this id.
        ivenid = getArguments().getLong(icalendaros12_Common.EVENT_ID);
        layDulieu();
        return view;

    }

    @Override
    public void onResume() {
        super.onResume();
        // While registered, each matching broadcast reruns layDulieu through the receiver.
        getActivity().registerReceiver(brcLamMoiIven, filterUpdate);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(brcLamMoiIven);
    }

    private void layDulieu() {
        dsIven = icalendaros12_RealmController.getInstance().icalendaros12_getEventByID(ivenid);
        // The id must match at least one stored Event, or get(0) fails; only the first match is
        // shown.
        event = dsIven.get(0);
        titIven.setText(event.getName());
        long dateStart = event.getDateStart();
        long dateEnd = event.getDateEnd();
        // Produces a 12-hour time, an AM/PM marker, then weekday, month, day and year; Locale.US
        // keeps the names in English whatever the device language.
        SimpleDateFormat sdfDateStart = new SimpleDateFormat("hh:mm  a  E, MMM dd, yyyy", Locale.US);
        Date dS = new Date();
        dS.setTime(dateStart);
        String strDateStart = sdfDateStart.format(dS);
        String repeat = "";
        // Codes 1 to 4 map to a repeat word; any other value leaves repeat empty, which is treated
        // as a one-off event.
        switch (event.getRepeat()) {
            case 1:
                repeat = "daily";
                break;
            case 2:
                repeat = "weekly";
                break;
            case 3:
                repeat = "monthly";
                break;
            case 4:
                repeat = "yearly";
                break;
        }
        // A one-off event shows its stored dateEnd. A repeating event instead shows start plus
        // duration: for example, a duration of 3600 becomes 3,600,000 ms, one hour after the
        // start.
        if (repeat.equals("")) {
            Date dE = new Date();
            dE.setTime(dateEnd);
            String strDateEnd = sdfDateStart.format(dE);
            textChitietIven.setText("from " + strDateStart + "\n" + "to " + strDateEnd);
        } else {
            SimpleDateFormat sdfDateEnd = new SimpleDateFormat("hh:mm  a  E, MMM dd, yyyy", Locale.US);
            Date dE = new Date();
            // The long literal keeps the multiplication in long arithmetic.
            dE.setTime(dateStart + event.getDuration() * 1000L);
            String strDateEnd = sdfDateEnd.format(dE);
            textChitietIven.setText("from " + strDateStart + "\n" + "to " + strDateEnd + "\n" + "repeat " + repeat);
        }
        textTenLich.setText(event.getCalendarWork().getName());
        mauCham.setText(Html.fromHtml("&#8226;"));
        // The calendar's colour value indexes both colorCalendarWork and imgDot, so it must lie
        // within range of both arrays, and the string found there must be one that
        // Color.parseColor accepts.
        mauCham.setTextColor(Color.parseColor(icalendaros12_Common.colorCalendarWork[event.getCalendarWork().getColor()]));
        ivCham.setImageResource(icalendaros12_Common.imgDot[event.getCalendarWork().getColor()]);
    }


    @Override
    public void onClick(View v) {
        if (v == loutQuayLai) {
            getFragmentManager().popBackStack();
        } else if (v == textXoaIven) {
            // The event goes to the device-side delete before deleteFromRealm, because a Realm
            // object cannot be read once it has been deleted.
            icalendaros12_MethodUtils.deleteEvent(getActivity(), event);
            realm.beginTransaction();
            event.deleteFromRealm();
            realm.commitTransaction();
            getFragmentManager().popBackStack();
        } else if (v == suaIven) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            // Zero means no animation for the screen beneath, on both push and pop; only the edit
            // screen slides.
            ft.setCustomAnimations(R.anim.enter_from_bot, 0, 0, R.anim.exit_to_bot);
            icalendaros12_AddNewEventFragment editEvent = new icalendaros12_AddNewEventFragment();
            Bundle b = new Bundle();
            b.putLong(icalendaros12_Common.EVENT_ID, event.getId());
            editEvent.setArguments(b);
            // Added over this screen with a back-stack entry, so popping the edit screen returns
            // here.
            ft.add(R.id.congtaino, editEvent).addToBackStack("").commit();
        }
    }

    /**
     * A non-static inner class, so onReceive can call this fragment's layDulieu directly.
     */
    class BroadCastUpdateEventDetail extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            layDulieu();
        }
    }
}
