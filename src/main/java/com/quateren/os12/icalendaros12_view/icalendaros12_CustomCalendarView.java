/*
 * Builds a month calendar from a row of weekday initials above a ViewPager. Each page is a grid of
 * six rows by seven day cells, and pages are counted in months from the month the view was created
 * in. The view listens to its own cells: a tap or scrollToThisDay stores the selected day,
 * repaints every page the pager holds and reports the day. Changing page and setting the listener
 * report the shown month, so a listener set later still receives both values.
 */
package com.quateren.os12.icalendaros12_view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quateren.os12.icalendaros12_interfaces.icalendaros12_OnDateSelectedListener;
import com.quateren.os12.icalendaros12_interfaces.icalendaros12_OnDayViewClickListener;
import com.quateren.os12.model.icalendaros12_CalendarDate;
import com.quateren.os12.model.icalendaros12_CalendarMonth;

import java.util.Calendar;

/**
 * Month calendar: weekday initials over pages of months, each six weeks of seven days from Sunday.
 * It tells its listener the shown month and the selected day.
 */
public class icalendaros12_CustomCalendarView extends LinearLayout implements icalendaros12_OnDayViewClickListener {

    /** Pages reach 100 years either side of the month the view opened on. */
    private static final int THIS_MONTH_PAGE = 1200;

    /**
     * Every page's month is this value plus (page - 1200) months.
     */
    private final Calendar thisMonth = Calendar.getInstance();
    private final ViewPager pager;
    private icalendaros12_CalendarDate selected = new icalendaros12_CalendarDate(Calendar.getInstance());
    private icalendaros12_OnDateSelectedListener listener;

    public icalendaros12_CustomCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The constructor pins this field to day 1 at midnight, and that keeps month arithmetic
        // from clamping. Moving one page from 31 January would otherwise land on the last day of
        // February; from 1 January it lands on 1 February. Milliseconds are left as they were.
        thisMonth.set(thisMonth.get(Calendar.YEAR), thisMonth.get(Calendar.MONTH), 1, 0, 0, 0);
        LinearLayout weekdays = new LinearLayout(context);
        for (String initial : new String[]{"S", "M", "T", "W", "T", "F", "S"}) {
            TextView text = new TextView(context);
            text.setText(initial);
            text.setGravity(Gravity.CENTER);
            weekdays.addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(weekdays);
        pager = new ViewPager(context);
        pager.setAdapter(new MonthAdapter());
        // Opening on the middle page leaves 1200 months to page through in each direction.
        pager.setCurrentItem(THIS_MONTH_PAGE);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tellMonth();
            }
        });
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    /** Keeps the listener and tells it at once the shown month and the selected day. */
    public void setOnDateSelectedListener(icalendaros12_OnDateSelectedListener listener) {
        this.listener = listener;
        tellMonth();
        listener.onDateSelected(selected);
    }

    /** Shows the current month and selects today. */
    public void scrollToThisDay() {
        selected = new icalendaros12_CalendarDate(Calendar.getInstance());
        // Setting the page that is already shown changes nothing, so the month is reported here.
        // In the other branch, the page listener reports it.
        if (pager.getCurrentItem() == THIS_MONTH_PAGE) {
            tellMonth();
        } else {
            pager.setCurrentItem(THIS_MONTH_PAGE);
        }
        // Repaints only the pages the pager holds now. Pages made later read selected when they
        // are built.
        showSelected();
        if (listener != null) {
            listener.onDateSelected(selected);
        }
    }

    @Override
    public void onDayViewClick(icalendaros12_CalendarDayView dayView) {
        selected = dayView.getDate();
        showSelected();
        if (listener != null) {
            listener.onDateSelected(selected);
        }
    }

    /**
     * For example, page 1199 is the month before the opening month, and page 1212 is the same
     * month one year on.
     */
    private Calendar firstDay(int page) {
        Calendar first = (Calendar) thisMonth.clone();
        first.add(Calendar.MONTH, page - THIS_MONTH_PAGE);
        return first;
    }

    /** Tells the listener the shown month, and whether it needs a sixth week row. */
    private void tellMonth() {
        if (listener == null) {
            return;
        }
        Calendar first = firstDay(pager.getCurrentItem());
        // Counts the cells from the previous month that come before day 1. A month starting on
        // Wednesday gives DAY_OF_WEEK 4 - SUNDAY 1 = 3.
        int daysBefore = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        // Five rows hold 35 cells. A 31-day month starting on Friday needs 5 + 31 = 36 cells, so
        // this reports true. A 28-day February starting on Sunday needs 0 + 28 and reports false.
        listener.onViewPagerSelected(new icalendaros12_CalendarMonth(first.get(Calendar.YEAR), first.get(Calendar.MONTH)),
                daysBefore + first.getActualMaximum(Calendar.DAY_OF_MONTH) > 35);
    }

    private void showSelected() {
        for (int i = 0; i < pager.getChildCount(); i++) {
            ViewGroup page = (ViewGroup) pager.getChildAt(i);
            for (int week = 0; week < page.getChildCount(); week++) {
                ViewGroup row = (ViewGroup) page.getChildAt(week);
                for (int day = 0; day < row.getChildCount(); day++) {
                    ((icalendaros12_CalendarDayView) row.getChildAt(day)).setSelectedDate(selected);
                }
            }
        }
    }

    private class MonthAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Gives 2401 pages: 1200 before the opening month, the opening month itself, and 1200
            // after.
            return THIS_MONTH_PAGE * 2 + 1;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Calendar first = firstDay(position);
            Calendar day = (Calendar) first.clone();
            // Steps back to the Sunday on or before day 1. For a month starting on Tuesday (3),
            // the grid starts 2 days before the 1st, in the previous month.
            day.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - first.get(Calendar.DAY_OF_WEEK));
            LinearLayout page = new LinearLayout(getContext());
            page.setOrientation(VERTICAL);
            for (int week = 0; week < 6; week++) {
                LinearLayout row = new LinearLayout(getContext());
                for (int i = 0; i < 7; i++) {
                    // The cell copies the date and the day number when it is built, so moving the
                    // shared Calendar on afterwards does not change cells already made. Days
                    // outside the page's month get the grey style.
                    icalendaros12_CalendarDayView dayView = new icalendaros12_CalendarDayView(getContext(), day,
                            day.get(Calendar.MONTH) == first.get(Calendar.MONTH), icalendaros12_CustomCalendarView.this);
                    dayView.setSelectedDate(selected);
                    row.addView(dayView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
                    day.add(Calendar.DAY_OF_MONTH, 1);
                }
                page.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
