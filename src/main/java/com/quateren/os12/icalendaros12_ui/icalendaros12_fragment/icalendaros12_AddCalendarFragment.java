/*
 * Provides one form for both adding and editing a CalendarWork, with the mode taken from the
 * TYPE_VIEW_FRAGMENT_ADD_CALENDAR argument. getData fills the views from the arguments, and a
 * TextWatcher keeps the done button enabled only while the trimmed name is non-empty. On done, add
 * mode stores a new row, while edit mode changes the row at index vitri of dsCV, the all-calendars
 * query, rather than looking it up by id. Every completed action pops the back stack, returning to
 * the list that opened the form.
 */
package com.quateren.os12.icalendaros12_ui.icalendaros12_fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quateren.os12.R;
import com.quateren.os12.icalendaros12_adapter.icalendaros12_ColorCalendarAdapter;
import com.quateren.os12.icalendaros12_common.icalendaros12_Common;
import com.quateren.os12.icalendaros12_realm.icalendaros12_RealmController;
import com.quateren.os12.model.CalendarWork;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Calendar;

public class icalendaros12_AddCalendarFragment extends Fragment implements View.OnClickListener, TextWatcher {

    private TextView xoa, huy, xong;
    private RecyclerView listMau;
    private Realm realm;
    private EditText suaTen;
    private TextView textTit;
    private icalendaros12_ColorCalendarAdapter mauAdapter;
    private int mau;
    private String kieu;
    private RealmResults<CalendarWork> dsCV;
    private CalendarWork lichCV;
    private int vitri;
    private long id;
    private String ten;
    private LinearLayout llChinh;

    private void findViews(View view) {
        llChinh = view.findViewById(R.id.lnlMain);
        // Returning true consumes every touch on the root, so taps do not fall through to the
        // fragment added beneath it in the same container.
        llChinh.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        textTit = view.findViewById(R.id.textTit);
        xoa = view.findViewById(R.id.textXoa);
        huy = view.findViewById(R.id.textHuy);
        xong = view.findViewById(R.id.textXong);
        suaTen = view.findViewById(R.id.edTenLich);

        listMau = view.findViewById(R.id.rcvColor);
        mauAdapter = new icalendaros12_ColorCalendarAdapter(getActivity());
        realm = icalendaros12_RealmController.with(getActivity()).getRealm();
        // dsCV must list rows in the same order as the list that supplied POSITION_EDIT, because
        // edits and deletes index into it.
        dsCV = icalendaros12_RealmController.getInstance().icalendaros12_getAllCalendarWork();
        huy.setOnClickListener(this);
        xong.setOnClickListener(this);
        xoa.setOnClickListener(this);
        // The watcher is attached before getData runs, so text set by getData also passes through
        // onTextChanged.
        suaTen.addTextChangedListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frm_them_lich, container, false);
        findViews(view);
        getData();

        listMau.setHasFixedSize(false);
        listMau.setNestedScrollingEnabled(false);
        listMau.setLayoutManager(new LinearLayoutManager(getActivity()));
        listMau.setAdapter(mauAdapter);

        return view;
    }

    private void getData() {
        // Both callers in CalendarFragment set this key. A value matching neither mode leaves the
        // views exactly as inflated.
        kieu = getArguments().getString(icalendaros12_Common.TYPE_VIEW_FRAGMENT_ADD_CALENDAR);
        if (kieu.equals(icalendaros12_Common.TYPE_EDIT)) {
            vitri = getArguments().getInt(icalendaros12_Common.POSITION_EDIT);
            id = getArguments().getLong(icalendaros12_Common.ID_CALENDAR_WORK);
            ten = getArguments().getString(icalendaros12_Common.NAME_CALENDAR_WORK);
            mau = getArguments().getInt(icalendaros12_Common.COLOR_CALENDAR_WORK);
            lichCV = new CalendarWork(id, ten, mau);
            // Posted to run on a later UI-thread pass after the view is built; the resulting text
            // change makes onTextChanged enable xong and colour it.
            suaTen.post(new Runnable() {
                @Override
                public void run() {
                    suaTen.setText(ten);
                }
            });
            // Passes the stored colour index to the adapter; the colour saved on done is whatever
            // getSelected returns at that time.
            mauAdapter.setDachon(mau);
            // The last calendar stays: the event form and the import put events in dsCV.get(0).
            xoa.setVisibility(dsCV.size() > 1 ? View.VISIBLE : View.GONE);
            xong.setEnabled(true);
            textTit.setText("Edit Calendar");
        } else if (kieu.equals(icalendaros12_Common.TYPE_ADD)) {
            xoa.setVisibility(View.GONE);
            // Add mode starts disabled; onTextChanged enables it once a non-blank name is typed.
            xong.setEnabled(false);
            textTit.setText("Add Calendar");
            suaTen.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        if (v == huy) {
            getFragmentManager().popBackStack();
        } else if (v == xong) {
            // Trimming means a name of only spaces counts as empty: nothing is saved and the form
            // stays open.
            String name = suaTen.getText().toString().trim();
            if (!TextUtils.isEmpty(name)) {
                if (kieu.equals(icalendaros12_Common.TYPE_ADD)) {
                    // The current time in milliseconds becomes the new row's first constructor
                    // argument, the value used as the id.
                    CalendarWork lichCV = new CalendarWork(Calendar.getInstance().getTimeInMillis(), name, mauAdapter.getSelected());
                    realm.beginTransaction();
                    realm.copyToRealm(lichCV);
                    realm.commitTransaction();
                } else if (kieu.equals(icalendaros12_Common.TYPE_EDIT)) {
                    // Setters on a managed Realm object must run inside a write transaction, so
                    // both changes are made within one.
                    realm.beginTransaction();
                    dsCV.get(vitri).setName(name);
                    dsCV.get(vitri).setColor(mauAdapter.getSelected());
                    realm.commitTransaction();
                }
                getFragmentManager().popBackStack();
            }
        } else if (v == xoa) {
            realm.beginTransaction();
            // Deletes the row at vitri from the live results, inside a transaction for the same
            // reason as the edit.
            dsCV.get(vitri).deleteFromRealm();
            realm.commitTransaction();
            getFragmentManager().popBackStack();
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Button state is rebuilt from the full current text on every change, so clearing the
        // field disables done again.
        String name = s.toString().trim();
        if (!TextUtils.isEmpty(name)) {
            xong.setEnabled(true);
            xong.setTextColor(getResources().getColor(R.color.colorTextTitle));
        } else {
            xong.setEnabled(false);
            xong.setTextColor(getResources().getColor(R.color.colorTextUnEnable));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
