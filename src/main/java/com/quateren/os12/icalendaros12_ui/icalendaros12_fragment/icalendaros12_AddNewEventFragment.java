/*
 * Runs a form that creates a new calendar event or edits an existing one, picked by the EVENT_ID
 * argument (negative means new). getData fills the views from Realm or from defaults, and two
 * inline date pickers slide open beneath their rows. Calendar, repeat and alert choices open a
 * shared selection fragment, and the chosen index comes back through three broadcast receivers
 * into ivenLich, ivenLap and ivenHengio. Saving checks the name and the time order, hands the
 * event to the helper, writes it to Realm in a transaction, and pops the back stack.
 */
package com.quateren.os12.icalendaros12_ui.icalendaros12_fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.NestedScrollView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.datetimepicker.SingleDateAndTimePicker;
import com.quateren.os12.R;
import com.quateren.os12.icalendaros12_common.icalendaros12_Common;
import com.quateren.os12.icalendaros12_realm.icalendaros12_RealmController;
import com.quateren.os12.icalendaros12_utils.icalendaros12_MethodUtils;
import com.quateren.os12.model.CalendarWork;
import com.quateren.os12.model.Event;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Calendar;
import java.util.Date;

/**
 * Listens for clicks on its rows and buttons, and for text changes in the name field so the action
 * labels can be dimmed while the name is blank.
 */
public class icalendaros12_AddNewEventFragment extends Fragment implements View.OnClickListener, TextWatcher {
    private LinearLayout loutChinh;
    private LinearLayout loutBatDau, loutChonBatDau, loutAnimHtBatDau;
    private LinearLayout loutKetThuc, loutChonKt, loutAnimHtKt;
    private LinearLayout loutLap, loutLich, loutHenGio;
    private NestedScrollView nestedScrollView;
    private SingleDateAndTimePicker chonBD, chonkt;
    /**
     * True while the start or end picker is open; the toggle methods read these to decide whether
     * to show or hide each picker.
     */
    private boolean coShowStartKhong = false, coShowEndKhong = false;
    private TextView textSuaXong, textTit;
    private TextView textChamMau, textTitLap;
    private TextView lichten, tgBatDau, tgKetThuc;
    private TextView huy, themIven, textlap, texthengio;
    private EditText suaTenIven, suanot;
    private Bundle bundle;
    private icalendaros12_SelectFragment chonFragm;
    private BroadCastSelectCalendar brcChonLich;
    private IntentFilter locChonLich;
    private BroadCastRepeatEvent brcLapiven;
    private IntentFilter locLapIven;
    private BroadCastAlertEvent brcHenGioIven;
    private IntentFilter locHenGioIven;
    /**
     * Index into dsCLichCV of the chosen calendar; it starts at 0, so a new event uses the first
     * stored calendar.
     */
    private int ivenLich = 0;
    /**
     * Index into icalendaros12_Common.repeat; 0 means no repeat, which decides whether the event
     * stores an end date or a duration.
     */
    private int ivenLap = 0;
    /**
     * Alert choice where 0 means "None" and any k above 0 shows icalendaros12_Common.alert[k - 1],
     * e.g. 2 shows alert[1].
     */
    private int ivenHengio = 0;
    private String eventName = "";
    private String note = "";

    /**
     * Remembers that the keyboard was seen open, so the cursors are hidden once on the
     * open-to-closed change and not on every layout pass.
     */
    private boolean isShowKeyBoard = false;

    private ImageView cham;
    private Event iven;

    private Realm realm;
    private RealmResults<Event> dsIVen;
    private RealmResults<CalendarWork> dsCLichCV;

    /**
     * Updated by the picker listeners; the save methods read the pickers directly instead of these
     * fields.
     */
    private Date dateStart, dateEnd;

    private NestedScrollView.OnScrollChangeListener onScrollChangeListener = new NestedScrollView.OnScrollChangeListener() {
        @Override
        public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

        }
    };

    private void findViews(View rootView) {

        loutChinh = rootView.findViewById(R.id.lnlMain);
        // Returning true consumes every touch that reaches the main layout, so taps on empty space
        // stop here and do not reach views beneath.
        loutChinh.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        // Receivers and filters are only built here; they are registered in onResume and
        // unregistered in onDestroy.
        brcChonLich = new BroadCastSelectCalendar();
        locChonLich = new IntentFilter(icalendaros12_Common.BROADCAST_SELECT_CALENDAR);

        brcLapiven = new BroadCastRepeatEvent();
        locLapIven = new IntentFilter(icalendaros12_Common.BROADCAST_REPEAT_EVENT);

        brcHenGioIven = new BroadCastAlertEvent();
        locHenGioIven = new IntentFilter(icalendaros12_Common.BROADCAST_ALERT_EVENT);

        // One selection fragment and one bundle are reused for the calendar, repeat and alert
        // choices; each click overwrites the bundle keys before showing it.
        chonFragm = new icalendaros12_SelectFragment();
        bundle = new Bundle();

        textSuaXong = rootView.findViewById(R.id.tvDoneEdit);
        textTit = rootView.findViewById(R.id.textTit);
        textChamMau = rootView.findViewById(R.id.tvDotColor);
        cham = rootView.findViewById(R.id.imgDot);
        lichten = rootView.findViewById(R.id.textTenLich);
        tgBatDau = rootView.findViewById(R.id.textThoiGianBatdau);
        tgKetThuc = rootView.findViewById(R.id.textThoiGianEnd);
        huy = rootView.findViewById(R.id.textHuy);
        themIven = rootView.findViewById(R.id.textThem);

        nestedScrollView = rootView.findViewById(R.id.nestedScrollView);
        suaTenIven = rootView.findViewById(R.id.edTenIven);

        loutBatDau = rootView.findViewById(R.id.llBatDau);
        loutChonBatDau = rootView.findViewById(R.id.loutChonBD);
        chonBD = rootView.findViewById(R.id.chonBD);
        loutAnimHtBatDau = rootView.findViewById(R.id.loutAnimHTBD);

        loutKetThuc = rootView.findViewById(R.id.llKetThuc);
        loutChonKt = rootView.findViewById(R.id.loutChonKetThuc);
        chonkt = rootView.findViewById(R.id.chonKetThuc);
        loutAnimHtKt = rootView.findViewById(R.id.loutAnimHTKT);

        loutLap = rootView.findViewById(R.id.loutLap);
        textTitLap = rootView.findViewById(R.id.textView2);

        loutLich = rootView.findViewById(R.id.llLich);

        loutHenGio = rootView.findViewById(R.id.llHenGio);

        suanot = rootView.findViewById(R.id.edGhiChu);

        textlap = rootView.findViewById(R.id.textlap);
        texthengio = rootView.findViewById(R.id.texthenGio);

        nestedScrollView.setOnScrollChangeListener(onScrollChangeListener);

        textSuaXong.setOnClickListener(this);

        loutKetThuc.setOnClickListener(this);
        loutBatDau.setOnClickListener(this);
        loutLich.setOnClickListener(this);
        loutLap.setOnClickListener(this);
        loutHenGio.setOnClickListener(this);

        suaTenIven.setOnClickListener(this);
        suanot.setOnClickListener(this);

        huy.setOnClickListener(this);
        themIven.setOnClickListener(this);

        suaTenIven.addTextChangedListener(this);

        suaTenIven.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                suaTenIven.setCursorVisible(true);
            }
        });

        suanot.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                suanot.setCursorVisible(true);
            }
        });

        // Runs after every layout change of the window to detect the keyboard closing, since the
        // fields get no event when that happens.
        suaTenIven.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (icalendaros12_MethodUtils.keyboardShown(suaTenIven.getRootView())) {
                    isShowKeyBoard = true;
                } else {
                    if (isShowKeyBoard) {
                        suaTenIven.setCursorVisible(false);
                        suanot.setCursorVisible(false);
                        isShowKeyBoard = false;
                    }
                }
            }
        });

        chonBD.setTextSize(60);

        chonkt.setTextSize(60);

        // Keeps the start row text in step with the picker's displayed value.
        chonBD.setListener(new SingleDateAndTimePicker.Listener() {
            @Override
            public void onDateChanged(String displayed, Date date) {
                tgBatDau.setText(displayed);
                dateStart = date;
            }
        });

        chonkt.setDisplayHours(true);
        chonkt.setHoursStep(1);

        chonkt.setListener(new SingleDateAndTimePicker.Listener() {
            @Override
            public void onDateChanged(String displayed, Date date) {
                tgKetThuc.setText(displayed);
                dateEnd = date;
            }
        });

        // Realm must be ready before getData, which looks up the edited event and resolves its
        // calendar's index in dsCLichCV.
        realm = icalendaros12_RealmController.with(getActivity()).getRealm();
        dsCLichCV = icalendaros12_RealmController.getInstance().icalendaros12_getAllCalendarWork();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frm_them_iven, container, false);
        findViews(rootView);
        getData();
        return rootView;
    }

    /**
     * Edit mode is any id of 0 or more; it loads the event, disables the repeat row and shows the
     * Done label instead of Add. New mode starts at now, ends one hour later, and fills the labels
     * from the default indexes through setData.
     */
    private void getData() {
        long id = getArguments().getLong(icalendaros12_Common.EVENT_ID);
        if (id >= 0) {
            textTitLap.setTextColor(getResources().getColor(R.color.colorTextUnEnable));
            loutLap.setEnabled(false);
            textTit.setText("Edit Event");

            textSuaXong.setVisibility(View.VISIBLE);
            themIven.setVisibility(View.GONE);

            // The query result is kept in dsIVen because updateEvent writes the changes through
            // this managed list.
            dsIVen = icalendaros12_RealmController.getInstance().icalendaros12_getEventByID(id);
            iven = dsIVen.get(0);

            suaTenIven.setText(iven.getName());

            long s = iven.getDateStart();
            Calendar cS = Calendar.getInstance();
            cS.setTimeInMillis(s);
            chonBD.selectDate(cS);
            tgBatDau.setText(chonBD.getDisplayed());

            // A non-repeating event stores its end time, while a repeating one stores a duration
            // in seconds, so the end is rebuilt as start plus duration times 1000. Example: a
            // start of 10:00 with a duration of 5400 gives an end of 11:30.
            if (iven.getRepeat() == 0) {
                long e = iven.getDateEnd();
                Calendar cE = Calendar.getInstance();
                cE.setTimeInMillis(e);
                chonkt.selectDate(cE);
                tgKetThuc.setText(chonkt.getDisplayed());
            } else {
                Calendar cE = Calendar.getInstance();
                cE.setTimeInMillis((iven.getDuration() * 1000L) + s);
                chonkt.selectDate(cE);
                tgKetThuc.setText(chonkt.getDisplayed());
            }

            textlap.setText(icalendaros12_Common.repeat[iven.getRepeat()]);
            textChamMau.setText(Html.fromHtml("&#8226;"));
            textChamMau.setTextColor(Color.parseColor(icalendaros12_Common.colorCalendarWork[iven.getCalendarWork().getColor()]));
            cham.setImageResource(icalendaros12_Common.imgDot[iven.getCalendarWork().getColor()]);
            lichten.setText(iven.getCalendarWork().getName());

            // Stored alert 0 means none; any other value k maps to alert[k - 1].
            if (iven.getAlert() == 0) {
                texthengio.setText("None");
            } else {
                texthengio.setText(icalendaros12_Common.alert[iven.getAlert() - 1]);
            }

            suanot.setText(iven.getNote());

            ivenLap = iven.getRepeat();
            ivenHengio = iven.getAlert();
            // Converts the stored calendar object back into a list index so the selection screen
            // and later saves use the same position.
            ivenLich = dsCLichCV.indexOf(iven.getCalendarWork());

        } else {
            Calendar cS = Calendar.getInstance();
            Date dS = new Date();
            cS.setTimeInMillis(dS.getTime());
            chonBD.selectDate(cS);
            tgBatDau.setText(chonBD.getDisplayed());

            Calendar cE = Calendar.getInstance();
            Date dE = new Date();
            // 1000 * 60 * 60 is 3,600,000 ms, so the default end is one hour after the default
            // start.
            long t = dE.getTime() + (1000 * 60 * 60);
            cE.setTimeInMillis(t);
            chonkt.selectDate(cE);
            tgKetThuc.setText(chonkt.getDisplayed());

            textSuaXong.setVisibility(View.GONE);
            themIven.setVisibility(View.VISIBLE);

            setData();
        }
    }

    /**
     * Draws the calendar dot, calendar name, repeat text and alert text from the three current
     * indexes; ivenLich must be a valid index into dsCLichCV.
     */
    private void setData() {
        textChamMau.setText(Html.fromHtml("&#8226;"));
        textChamMau.setTextColor(Color.parseColor(icalendaros12_Common.colorCalendarWork[dsCLichCV.get(ivenLich).getColor()]));
        cham.setImageResource(icalendaros12_Common.imgDot[dsCLichCV.get(ivenLich).getColor()]);

        lichten.setText(dsCLichCV.get(ivenLich).getName());
        textlap.setText(icalendaros12_Common.repeat[ivenLap]);

        if (ivenHengio == 0) {
            texthengio.setText("None");
        } else {
            texthengio.setText(icalendaros12_Common.alert[ivenHengio - 1]);
        }
    }

    /**
     * Receivers are registered while the fragment is visible, so choices sent from the selection
     * screen update this form when it returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        getActivity().registerReceiver(brcChonLich, locChonLich);
        getActivity().registerReceiver(brcLapiven, locLapIven);
        getActivity().registerReceiver(brcHenGioIven, locHenGioIven);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(brcChonLich);
        getActivity().unregisterReceiver(brcLapiven);
        getActivity().unregisterReceiver(brcHenGioIven);
    }

    /**
     * Any row that opens a picker or another screen hides the keyboard first, and tapping a text
     * field closes whichever picker is open so the two never compete for space.
     */
    @Override
    public void onClick(View view) {
        if (view == loutBatDau) {
            icalendaros12_MethodUtils.hideKeyboard(getActivity());
            clickLnlStarts();
        } else if (view == loutKetThuc) {
            icalendaros12_MethodUtils.hideKeyboard(getActivity());
            clickLnlEnds();
        } else if (view == suaTenIven) {
            hidePicker();
            suaTenIven.setCursorVisible(true);
        } else if (view == suanot) {
            hidePicker();
            suanot.setCursorVisible(true);
        } else if (view == loutLich) {
            icalendaros12_MethodUtils.hideKeyboard(getActivity());
            // TYPE_SELECT tells the selection screen which list to show, and CALENDAR_SELECT
            // carries the current index so it can mark it; the same key is read back by the
            // receivers.
            bundle.putString(icalendaros12_Common.TYPE_SELECT, icalendaros12_Common.TYPE_CALENDAR);
            bundle.putInt(icalendaros12_Common.CALENDAR_SELECT, ivenLich);
            chonFragm.setArguments(bundle);
            transactionFragment(chonFragm);
        } else if (view == loutLap) {
            icalendaros12_MethodUtils.hideKeyboard(getActivity());
            bundle.putString(icalendaros12_Common.TYPE_SELECT, icalendaros12_Common.TYPE_REPEAT);
            bundle.putInt(icalendaros12_Common.CALENDAR_SELECT, ivenLap);
            chonFragm.setArguments(bundle);
            transactionFragment(chonFragm);
        } else if (view == loutHenGio) {
            icalendaros12_MethodUtils.hideKeyboard(getActivity());
            bundle.putString(icalendaros12_Common.TYPE_SELECT, icalendaros12_Common.TYPE_ALERT);
            // The stored alert is offset by one from the alert array, so the current choice is
            // sent as ivenHengio - 1.
            bundle.putInt(icalendaros12_Common.CALENDAR_SELECT, ivenHengio - 1);
            chonFragm.setArguments(bundle);
            transactionFragment(chonFragm);
        } else if (view == huy) {
            icalendaros12_MethodUtils.hideKeyboard(getActivity());
            getFragmentManager().popBackStack();
        } else if (view == themIven) {
            icalendaros12_MethodUtils.hideKeyboard(getActivity());
            addEvent();
        } else if (view == textSuaXong) {
            icalendaros12_MethodUtils.hideKeyboard(getActivity());
            updateEvent();
        }
    }

    /**
     * Saves only when the trimmed name is non-empty and the end is strictly after the start;
     * otherwise it returns without any message and the form stays open. It keeps the event's
     * existing id and reminder id.
     */
    private void updateEvent() {

        eventName = suaTenIven.getText().toString().trim();
        note = suanot.getText().toString().trim();

        if (!TextUtils.isEmpty(eventName)) {
            if (chonkt.getDate().getTime() > chonBD.getDate().getTime()) {
                Event ven;
                // Non-repeating events carry the end time and a zero last argument; repeating ones
                // carry a zero end and the span in milliseconds. Example: 10:00 to 11:30 gives
                // 5,400,000.
                if (ivenLap == 0) {
                    ven = new Event(iven.getId(), eventName, chonBD.getDate().getTime(), chonkt.getDate().getTime(), ivenLap, dsCLichCV.get(ivenLich), iven.getIdReminder(), ivenHengio, note, 0L);
                } else {
                    ven = new Event(iven.getId(), eventName, chonBD.getDate().getTime(), 0L, ivenLap, dsCLichCV.get(ivenLich), iven.getIdReminder(), ivenHengio, note, chonkt.getDate().getTime() - chonBD.getDate().getTime());
                }

                // The helper receives the new values before the Realm copy is changed.
                icalendaros12_MethodUtils.updateEvent(getActivity(), ven);

                int position = dsIVen.indexOf(iven);
                // Realm objects may only be changed inside a transaction, so every field is set
                // between begin and commit. The stored duration is in seconds, e.g. 5,400,000 ms
                // becomes 5400, which is the unit getData reads back.
                realm.beginTransaction();
                dsIVen.get(position).setName(ven.getName());
                dsIVen.get(position).setDateStart(ven.getDateStart());
                dsIVen.get(position).setDateEnd(ven.getDateEnd());
                dsIVen.get(position).setRepeat(ven.getRepeat());
                dsIVen.get(position).setCalendarWork(ven.getCalendarWork());
                dsIVen.get(position).setAlert(ven.getAlert());
                dsIVen.get(position).setNote(ven.getNote());
                dsIVen.get(position).setDuration((chonkt.getDate().getTime() - chonBD.getDate().getTime()) / 1000L);
                realm.commitTransaction();

                // Broadcasts that the event changed so a listening detail screen can reload, then
                // returns to the previous screen.
                Intent intent = new Intent(icalendaros12_Common.BROADCAST_UPDATE_EVENT_DETAIL);
                getActivity().sendBroadcast(intent);
                getFragmentManager().popBackStack();

            }
        }
    }

    /**
     * Applies the same name and time checks as updateEvent. The ids passed to the constructor are
     * replaced by the pair returned from the helper before the event is stored.
     */
    private void addEvent() {

        eventName = suaTenIven.getText().toString().trim();
        note = suanot.getText().toString().trim();

        if (!TextUtils.isEmpty(eventName)) {

            if (chonkt.getDate().getTime() > chonBD.getDate().getTime()) {
                Event ven;
                if (ivenLap == 0) {
                    ven = new Event(1L, eventName, chonBD.getDate().getTime(), chonkt.getDate().getTime(), ivenLap, dsCLichCV.get(ivenLich), 1L, ivenHengio, note, 0L);
                } else {
                    ven = new Event(1L, eventName, chonBD.getDate().getTime(), 0L, ivenLap, dsCLichCV.get(ivenLich), 1L, ivenHengio, note, chonkt.getDate().getTime() - chonBD.getDate().getTime());
                }

                // index 0 holds the event id, index 1 the reminder id
                long[] id = icalendaros12_MethodUtils.addEvent(getActivity(), ven);
                ven.setId(id[0]);
                ven.setIdReminder(id[1]);
                // Stores the span in seconds, the same unit updateEvent writes and getData reads.
                ven.setDuration((chonkt.getDate().getTime() - chonBD.getDate().getTime()) / 1000L);

                realm.beginTransaction();
                // copyToRealm stores a managed copy of the unmanaged event inside the transaction.
                realm.copyToRealm(ven);
                realm.commitTransaction();
                getFragmentManager().popBackStack();
            }
        }
    }

    /**
     * Adds the screen over the container instead of replacing it and puts the step on the back
     * stack, so popBackStack returns to this form with its state kept. The four animations are
     * enter, exit, pop-enter and pop-exit.
     */
    private void transactionFragment(Fragment frm) {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        fragmentTransaction.add(R.id.congtaino, frm).addToBackStack("").commit();
    }

    /**
     * Toggles the end picker and closes the start picker if it is open, so at most one picker is
     * shown at a time.
     */
    private void clickLnlEnds() {
        icalendaros12_MethodUtils.hideKeyboard(getActivity());
        if (coShowEndKhong == false) {
            showPickerEnd();
        } else if (coShowEndKhong == true) {
            hidePickerEnd();
        }
        if (coShowStartKhong == true) {
            hidePickerStart();
        }
    }

    /**
     * Toggles the start picker and closes the end picker if it is open.
     */
    private void clickLnlStarts() {
        icalendaros12_MethodUtils.hideKeyboard(getActivity());
        if (coShowStartKhong == false) {
            showPickerStart();
        } else if (coShowStartKhong == true) {
            hidePickerStart();
        }
        if (coShowEndKhong == true) {
            hidePickerEnd();
        }
    }

    /**
     * Makes the picker visible, then animates in a posted Runnable because the picker's height is
     * known only after the next layout pass. The section below slides down by that height over 300
     * ms.
     */
    private void showPickerStart() {
        tgBatDau.setTextColor(getResources().getColor(R.color.colorAccent));
        loutChonBatDau.setVisibility(View.VISIBLE);
        coShowStartKhong = true;
        loutChonBatDau.post(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(loutAnimHtBatDau, "translationY", 0f, loutChonBatDau.getHeight());
                objectAnimator.setDuration(300);
                objectAnimator.start();
            }
        });

    }

    /**
     * Slides the section back up to 0 and sets the picker to GONE only when the animation ends, so
     * it stays visible while the motion runs. The flag is cleared at once, so a quick second tap
     * opens it again.
     */
    private void hidePickerStart() {
        tgBatDau.setTextColor(getResources().getColor(R.color.colorTextBlack));
        coShowStartKhong = false;
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(loutAnimHtBatDau, "translationY", loutChonBatDau.getHeight(), 0f);
        objectAnimator.setDuration(300);
        objectAnimator.start();
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                loutChonBatDau.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    /**
     * Same pattern as showPickerStart, applied to the end picker and its section.
     */
    private void showPickerEnd() {
        tgKetThuc.setTextColor(getResources().getColor(R.color.colorAccent));
        loutChonKt.setVisibility(View.VISIBLE);
        coShowEndKhong = true;
        loutChonKt.post(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(loutAnimHtKt, "translationY", 0f, loutChonKt.getHeight());
                objectAnimator.setDuration(300);
                objectAnimator.start();
            }
        });

    }

    /**
     * Same pattern as hidePickerStart, applied to the end picker.
     */
    private void hidePickerEnd() {
        tgKetThuc.setTextColor(getResources().getColor(R.color.colorTextBlack));
        coShowEndKhong = false;
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(loutAnimHtKt, "translationY", loutChonKt.getHeight(), 0f);
        objectAnimator.setDuration(300);
        objectAnimator.start();
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                loutChonKt.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    /**
     * Closes whichever pickers are open and leaves closed ones alone, so they are not animated
     * twice.
     */
    private void hidePicker() {
        if (coShowEndKhong == true) {
            hidePickerEnd();
        }
        if (coShowStartKhong == true) {
            hidePickerStart();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    /**
     * Only the name field is attached to this watcher. A name of only spaces trims to empty and
     * dims both Add and Done, matching the empty-name check in the save methods.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        String t = charSequence.toString().trim();

        if (!TextUtils.isEmpty(t)) {
            themIven.setTextColor(getResources().getColor(R.color.colorTextTitle));
            textSuaXong.setTextColor(getResources().getColor(R.color.colorTextTitle));
        } else {
            themIven.setTextColor(getResources().getColor(R.color.colorTextUnEnable));
            textSuaXong.setTextColor(getResources().getColor(R.color.colorTextUnEnable));
        }

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * Takes the chosen calendar index and ignores any index outside dsCLichCV. A missing extra
     * defaults to 0, the first calendar.
     */
    class BroadCastSelectCalendar extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int index = intent.getIntExtra(icalendaros12_Common.CALENDAR_SELECT, 0);
            if (index < 0 || index >= dsCLichCV.size()) {
                return;
            }
            lichten.setText(dsCLichCV.get(index).getName());
            textChamMau.setTextColor(Color.parseColor(icalendaros12_Common.colorCalendarWork[dsCLichCV.get(index).getColor()]));
            cham.setImageResource(icalendaros12_Common.imgDot[dsCLichCV.get(index).getColor()]);
            ivenLich = index;
        }
    }

    /**
     * Takes the repeat index and ignores values outside the repeat array, so textlap is always set
     * from a valid entry.
     */
    class BroadCastRepeatEvent extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int repeat = intent.getIntExtra(icalendaros12_Common.CALENDAR_SELECT, 0);
            if (repeat < 0 || repeat >= icalendaros12_Common.repeat.length) {
                return;
            }

            textlap.setText(icalendaros12_Common.repeat[repeat]);

            ivenLap = repeat;
        }
    }

    /**
     * Accepts 0 through alert.length inclusive, because 0 means "None" and any k above 0 maps to
     * alert[k - 1]. With three entries, 3 is kept and shows alert[2], while 4 is dropped.
     */
    class BroadCastAlertEvent extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int alert = intent.getIntExtra(icalendaros12_Common.CALENDAR_SELECT, 0);
            if (alert < 0 || alert > icalendaros12_Common.alert.length) {
                return;
            }

            if (alert == 0) {
                texthengio.setText("None");
            } else {
                texthengio.setText(icalendaros12_Common.alert[alert - 1]);
            }
            ivenHengio = alert;
        }
    }
}
