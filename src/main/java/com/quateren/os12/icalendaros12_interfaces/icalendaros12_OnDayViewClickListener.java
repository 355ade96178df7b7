/*
 * Callback that hands a tapped calendar day view to its listener.
 */
package com.quateren.os12.icalendaros12_interfaces;

import com.quateren.os12.icalendaros12_view.icalendaros12_CalendarDayView;

public interface icalendaros12_OnDayViewClickListener {
    void onDayViewClick(icalendaros12_CalendarDayView dayView);
}
