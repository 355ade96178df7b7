/*
 * Holds shared constants: broadcast names, extra keys, repeat-rule names, and lookup tables for
 * calendar colors and list labels. The adapters read these tables by index, so an entry's position
 * is its meaning. A CalendarWork's stored color value picks its dot drawable from imgDot, and the
 * repeat list shows the repeat array in order. The row position it reports to its listener
 * therefore indexes that same array, with position 0 meaning no repeat.
 */
package com.quateren.os12.icalendaros12_common;

import com.quateren.os12.R;

/**
 * Every member is a static final field, so the class carries no instance state and is only read
 * through its constants.
 */
public class icalendaros12_Common {

    // BROADCAST_RECEIVER
    public static final String BROADCAST_SELECT_CALENDAR = "broadcast_select_calendar";
    /**
     * Each broadcast value is its constant's name in lower case, so no two of them collide.
     */
    public static final String BROADCAST_REPEAT_EVENT = "broadcast_repeat_event";
    public static final String BROADCAST_ALERT_EVENT = "broadcast_alert_event";
    public static final String BROADCAST_UPDATE_EVENT_DETAIL = "broadcast_update_event_detail";

    // KEY VALUE
    public static final String TYPE_EDIT = "type_edit";
    /**
     * The keys follow the same rule, for example TYPE_EDIT is "type_edit", which keeps every key
     * distinct.
     */
    public static final String TYPE_ADD = "type_add";
    public static final String TYPE_SELECT = "type_select";
    public static final String TYPE_REPEAT = "type_repeat";
    public static final String TYPE_ALERT = "type_alert";
    public static final String TYPE_CALENDAR = "type_calendar";
    public static final String COLOR_CALENDAR_WORK = "color_calendar_work";
    public static final String NAME_CALENDAR_WORK = "name_calendar_work";
    public static final String ID_CALENDAR_WORK = "id_calendar_work";
    public static final String FIRST_BLOOD = "first_blood";
    public static final String EVENT_ID = "event_id";
    public static final String POSITION_EDIT = "position_edit";
    public static final String CALENDAR_SELECT = "calendar_select";
    public static final String TYPE_VIEW_FRAGMENT_ADD_CALENDAR = "type_view_fragment_add_calendar";

    // TYPE REPEAT
    public static final String DAILY = "DAILY";
    public static final String MONTHLY = "MONTHLY";
    public static final String WEEKLY = "WEEKLY";
    public static final String YEARLY = "YEARLY";

    // list color Calendar Work
    public static final String[] colorCalendarWork = new String[]
            {"#f82727", "#ff9400", "#ffd800", "#60e534", "#00aaff", "#cc68e2", "#977b53"};
    // list image color Calendar Work
    public static final int[] imgDot = new int[]
            {R.drawable.ic_dot_do, R.drawable.ic_dot_cam, R.drawable.ic_dot_vang,
                    R.drawable.ic_dot_xanhla, R.drawable.ic_dot_xanhdatroi, R.drawable.ic_dot_tim,
                    R.drawable.ic_dot_nau};
    // repeat
    public static final String[] repeat = {"Never", "Every Day",
            " Every Week", "Every Month", "Every Year"};
    // alert
    public static final String[] alert = {"At time of event", "5 minutes before",
            "15 minutes before", "30 minutes before", "1 hour before",
            "2 hour before", "1 day before", "2 days before", "1 week before"};
}
