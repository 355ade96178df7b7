/*
 * Stand-in for the date-time picker widget com.datetimepicker.SingleDateAndTimePicker, which no
 * registry here serves: plain NumberPickers for the day, hour and minute, with only the members
 * this app calls. Turning one changes the picker's date and tells the listener.
 */
package com.datetimepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class SingleDateAndTimePicker extends LinearLayout implements NumberPicker.OnValueChangeListener {

    public interface Listener {
        void onDateChanged(String displayed, Date date);
    }

    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    private final Calendar date = Calendar.getInstance();
    /** Values are days since 1 January 1970. */
    private final NumberPicker days;
    private final NumberPicker hours;
    private final NumberPicker minutes;
    private int hoursStep = 1;
    private Listener listener;

    public SingleDateAndTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        days = wheel(100000, 2);
        hours = wheel(23, 1);
        minutes = wheel(59, 1);
        final SimpleDateFormat dayFormat = new SimpleDateFormat("EEE MMM d", Locale.US);
        dayFormat.setTimeZone(UTC);
        days.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return dayFormat.format(new Date(value * DAY_MS));
            }
        });
        show();
    }

    private NumberPicker wheel(int max, int weight) {
        NumberPicker wheel = new NumberPicker(getContext());
        wheel.setMaxValue(max);
        wheel.setOnValueChangedListener(this);
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight));
        return wheel;
    }

    public void setTextSize(int size) {
        days.setTextSize(size);
        hours.setTextSize(size);
        minutes.setTextSize(size);
    }

    public void setDisplayHours(boolean displayHours) {
        hours.setVisibility(displayHours ? VISIBLE : GONE);
    }

    /** The hour wheel then offers 0, step, 2 * step, ... */
    public void setHoursStep(int step) {
        hoursStep = step;
        hours.setMaxValue(23 / step);
        show();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Shows the given moment, keeping it exactly, seconds included. */
    public void selectDate(Calendar calendar) {
        date.setTimeInMillis(calendar.getTimeInMillis());
        show();
    }

    public Date getDate() {
        return date.getTime();
    }

    public String getDisplayed() {
        return new SimpleDateFormat("MMM d, yyyy  hh:mm a", Locale.US).format(date.getTime());
    }

    private void show() {
        Calendar day = Calendar.getInstance(UTC);
        day.clear();
        day.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        days.setValue((int) (day.getTimeInMillis() / DAY_MS));
        hours.setValue(date.get(Calendar.HOUR_OF_DAY) / hoursStep);
        minutes.setValue(date.get(Calendar.MINUTE));
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if (picker == days) {
            date.add(Calendar.DAY_OF_MONTH, newVal - oldVal);
        } else if (picker == hours) {
            date.set(Calendar.HOUR_OF_DAY, newVal * hoursStep);
        } else {
            date.set(Calendar.MINUTE, newVal);
        }
        if (listener != null) {
            listener.onDateChanged(getDisplayed(), getDate());
        }
    }
}
