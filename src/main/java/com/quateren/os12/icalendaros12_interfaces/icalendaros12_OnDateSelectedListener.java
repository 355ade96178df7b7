package com.quateren.os12.icalendaros12_interfaces;

import com.quateren.os12.model.icalendaros12_CalendarDate;
import com.quateren.os12.model.icalendaros12_CalendarMonth;

public interface icalendaros12_OnDateSelectedListener {
    void onDateSelected(icalendaros12_CalendarDate calendarDate);
    /**
     * Called when the shown month page changes; isHangCuoi tells whether that month needs a sixth
     * week row.
     */
    void onViewPagerSelected(icalendaros12_CalendarMonth month, boolean isHangCuoi);
}
