/*
 * Lists the events of one day, showing for each its start time, end time, name and a color bar
 * taken from the event's calendar work. The list starts empty and is swapped wholesale by
 * update(list), while the no-argument update() only redraws, for when the current list's contents
 * have changed in place. The end time comes from one of two sources depending on whether the event
 * repeats. Tapping a row reports its position and event to the listener given at construction.
 */
package com.quateren.os12.icalendaros12_adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quateren.os12.R;
import com.quateren.os12.icalendaros12_common.icalendaros12_Common;
import com.quateren.os12.model.CalendarWork;
import com.quateren.os12.model.Event;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class icalendaros12_EventInDayMainAdapter extends RecyclerView.Adapter<icalendaros12_EventInDayMainAdapter.ViewHolder> {

    private Context cnt;
    private ArrayList<Event> dsIven;
    private onClickListener langNghe;

    public icalendaros12_EventInDayMainAdapter(Context cnt, onClickListener langNghe) {
        this.cnt = cnt;
        this.langNghe = langNghe;
        dsIven = new ArrayList<Event>();
    }

    public void update(ArrayList<Event> dsIven) {
        this.dsIven = dsIven;
        notifyDataSetChanged();
    }
    /**
     * The adapter keeps the caller's list reference, so edits made to that list show up once this
     * is called.
     */
    public void update() {
        notifyDataSetChanged();
    }


    @Override
    public icalendaros12_EventInDayMainAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(cnt).inflate(R.layout.item_iven_chinh, parent, false);

        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final Event item = dsIven.get(position);
        long start = item.getDateStart();
        long end = item.getDateEnd();
        // HH is the 24-hour hour, so an event at 14:30 prints as 14:30 PM; the time is rendered in
        // the device's default time zone.
        SimpleDateFormat sdfDate = new SimpleDateFormat("HH:mm a", Locale.US);
        Date st = new Date();
        st.setTime(start);
        String strStart = sdfDate.format(st);
        holder.thoiGianBatDau.setText(strStart);
        // A non-repeating event (repeat 0) shows its stored end; any other repeat value derives
        // the end from start plus duration.
        if (item.getRepeat() == 0) {
            SimpleDateFormat sdfDateEnd = new SimpleDateFormat("HH:mm a", Locale.US);
            Date se = new Date();
            se.setTime(end);
            String strEnd = sdfDateEnd.format(se);
            holder.thoiGianKetThuc.setText(strEnd);
        } else {
            SimpleDateFormat sdfDateEnd = new SimpleDateFormat("HH:mm a", Locale.US);
            Date se = new Date();
            // Duration is treated as seconds and scaled to milliseconds: a duration of 5400 adds
            // 5,400,000 ms, so a start of 09:00 ends at 10:30. The long literal makes the
            // multiplication run in long arithmetic, so a large duration does not overflow int.
            se.setTime(start + item.getDuration() * 1000L);
            String strEnd = sdfDateEnd.format(se);
            holder.thoiGianKetThuc.setText(strEnd);
        }
        // Every event must carry a non-null calendar work whose color index fits
        // colorCalendarWork; the bar uses the same palette as the calendar-work list.
        CalendarWork work =item.getCalendarWork();

        int colorIndex = work.getColor();
        holder.vMau.setBackgroundColor(Color.parseColor(icalendaros12_Common.colorCalendarWork[colorIndex]));

        holder.textTen.setText(item.getName());


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                langNghe.onClickEventMain(position, item);

            }
        });
    }

    @Override
    public int getItemCount() {
        return dsIven.size();
    }

    public interface onClickListener {
        void onClickEventMain(int position, Event iven);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView thoiGianBatDau;
        TextView thoiGianKetThuc;
        TextView textTen;

        View vMau;
        View vachCuoi;
        View vach;

        private void findViews(View rootView) {
            thoiGianBatDau = rootView.findViewById(R.id.tvTimeStartEvent);
            thoiGianKetThuc = rootView.findViewById(R.id.tvTimeEndEvent);
            vMau = rootView.findViewById(R.id.viewColor);
            textTen = rootView.findViewById(R.id.tvName);
            vachCuoi = rootView.findViewById(R.id.lineFinish);
            vach = rootView.findViewById(R.id.line);

        }

        public ViewHolder(View itemView) {
            super(itemView);
            findViews(itemView);
        }
    }
}
