/*
 * Renders event search results, each row giving the start time, end time, start date, name and a
 * color bar from the event's calendar work. The result list starts empty, and update swaps in a
 * new one and redraws everything. Times follow the same rule as the day view: repeating events get
 * an end computed from start plus duration, while others use their stored end. A tap passes the
 * row position and event to the listener supplied at construction.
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

public class icalendaros12_EventSearchAdapter extends RecyclerView.Adapter<icalendaros12_EventSearchAdapter.ViewHolder> {

    private Context cnt;
    private ArrayList<Event> dsIven;
    private onClickListener langNghe;

    public icalendaros12_EventSearchAdapter(Context cnt, onClickListener langNghe) {
        this.cnt = cnt;
        this.langNghe = langNghe;
        dsIven = new ArrayList<Event>();
    }

    /**
     * Keeps a reference to the given list instead of copying it.
     */
    public void update(ArrayList<Event> dsIven) {
        this.dsIven = dsIven;
        notifyDataSetChanged();
    }


    @Override
    public icalendaros12_EventSearchAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(cnt).inflate(R.layout.item_iven_timkiem, parent, false);

        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final Event item = dsIven.get(position);
        long start = item.getDateStart();
        long end = item.getDateEnd();
        // Uses 24-hour hours with an AM/PM marker, formatted in the default time zone, so 14:30
        // comes out as 14:30 PM.
        SimpleDateFormat sdfDate = new SimpleDateFormat("HH:mm a", Locale.US);
        Date st = new Date();
        st.setTime(start);
        String strStart = sdfDate.format(st);
        holder.thoiGianBatDau.setText(strStart);
        // repeat 0 means the stored end is shown; any other value computes the end as start plus
        // getDuration seconds, so 3600 puts the end one hour after the start, with the long
        // literal keeping the product in long arithmetic.
        if (item.getRepeat() == 0) {
            SimpleDateFormat sdfDateEnd = new SimpleDateFormat("HH:mm a", Locale.US);
            Date se = new Date();
            se.setTime(end);
            String strEnd = sdfDateEnd.format(se);
            holder.thoiGianKetThuc.setText(strEnd);
        } else {
            SimpleDateFormat sdfDateEnd = new SimpleDateFormat("HH:mm a", Locale.US);
            Date se = new Date();
            se.setTime(start + item.getDuration() * 1000L);
            String strEnd = sdfDateEnd.format(se);
            holder.thoiGianKetThuc.setText(strEnd);
        }
        CalendarWork work =item.getCalendarWork();

        // The calendar work must be non-null and its color index inside colorCalendarWork, or the
        // lookup throws.
        int colorIndex = work.getColor();
        holder.vMau.setBackgroundColor(Color.parseColor(icalendaros12_Common.colorCalendarWork[colorIndex]));

        holder.textTen.setText(item.getName());

        // The date is taken from the start instant, not the end, with the day first: the fifth day
        // of March shows as 05/03 followed by the four-digit year.
        SimpleDateFormat formatNgay = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        Date dateNgay = new Date();
        dateNgay.setTime(start);
        String stringNGay = formatNgay.format(dateNgay);
        holder.ngayBatDau.setText(stringNGay);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                langNghe.onClickItemSearch(position, item);

            }
        });
    }

    @Override
    public int getItemCount() {
        return dsIven.size();
    }

    public interface onClickListener {
        void onClickItemSearch(int position, Event iven);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView thoiGianBatDau;
        TextView thoiGianKetThuc;
        TextView textTen;
        TextView ngayBatDau;

        View vMau;
        View vachCuoi;
        View vach;

        private void findViews(View rootView) {
            thoiGianBatDau = rootView.findViewById(R.id.tvTimeStartEvent);
            thoiGianKetThuc = rootView.findViewById(R.id.tvTimeEndEvent);
            vMau = rootView.findViewById(R.id.viewColor);
            textTen = rootView.findViewById(R.id.tvName);
            ngayBatDau = rootView.findViewById(R.id.tvDateStart);
            vachCuoi = rootView.findViewById(R.id.lineFinish);
            vach = rootView.findViewById(R.id.line);

        }

        public ViewHolder(View itemView) {
            super(itemView);
            findViews(itemView);
        }
    }
}
