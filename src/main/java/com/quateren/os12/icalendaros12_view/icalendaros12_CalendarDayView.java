/*
 * Shows one cell of the month grid as a TextView. It keeps the day it stands for and whether that
 * day lies in the shown month. setSelectedDate recolours the cell by comparing it with today and
 * with the chosen day. A tap passes the cell itself to the listener, which reads the date from it.
 */
package com.quateren.os12.icalendaros12_view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.quateren.os12.R;
import com.quateren.os12.icalendaros12_interfaces.icalendaros12_OnDayViewClickListener;
import com.quateren.os12.model.icalendaros12_CalendarDate;

import java.util.Calendar;

/**
 * One day of the month grid: its number, red for today, grey for days of the neighbouring months,
 * white on a filled circle when selected. A tap hands this view to the listener.
 */
public class icalendaros12_CalendarDayView extends TextView implements View.OnClickListener {

    private final icalendaros12_CalendarDate date;
    private final boolean inMonth;
    private final icalendaros12_OnDayViewClickListener listener;

    public icalendaros12_CalendarDayView(Context context, Calendar day, boolean inMonth,
                                         icalendaros12_OnDayViewClickListener listener) {
        super(context);
        date = new icalendaros12_CalendarDate(day);
        this.inMonth = inMonth;
        this.listener = listener;
        setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
        setGravity(Gravity.CENTER);
        setOnClickListener(this);
    }

    public icalendaros12_CalendarDate getDate() {
        return date;
    }

    public void setSelectedDate(icalendaros12_CalendarDate selected) {
        // Today is worked out again on every call, so a cell built before midnight follows the new
        // day the next time the selection is repainted.
        boolean today = date.equals(new icalendaros12_CalendarDate(Calendar.getInstance()));
        // Today comes first, so today gets the accent colour even when it sits among the grey days
        // of a neighbouring month.
        int textColor = today ? R.color.colorAccent : inMonth ? R.color.colorTextBlack : R.color.colorTextUnEnable;
        if (date.equals(selected)) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            // The circle is accent-coloured for today and black for other days. The text then
            // turns to colorPrimary so it stands out on the circle.
            circle.setColor(getResources().getColor(today ? R.color.colorAccent : R.color.colorTextBlack));
            setBackground(circle);
            textColor = R.color.colorPrimary;
        } else {
            setBackground(null);
        }
        setTextColor(getResources().getColor(textColor));
    }

    @Override
    public void onClick(View v) {
        listener.onDayViewClick(this);
    }
}
