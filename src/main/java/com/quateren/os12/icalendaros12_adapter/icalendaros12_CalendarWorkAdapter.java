/*
 * Shows a list of CalendarWork records as rows, each with a tinted one-character glyph, the work's
 * name, a dot image and an edit icon. The owner passes a listener at construction and hands over
 * query results through lamMoi, which replaces the list and redraws every row. For each row the
 * work's color number picks both the glyph's color string in
 * icalendaros12_Common.colorCalendarWork and the dot drawable in icalendaros12_Common.imgDot, so
 * both tables must share the same indexing. Tapping the edit icon hands the row position and
 * record back to the listener.
 */
package com.quateren.os12.icalendaros12_adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quateren.os12.R;
import com.quateren.os12.icalendaros12_common.icalendaros12_Common;
import com.quateren.os12.model.CalendarWork;

import io.realm.RealmResults;

public class icalendaros12_CalendarWorkAdapter extends RecyclerView.Adapter<icalendaros12_CalendarWorkAdapter.ViewHolder> {

    private Context cnt;
    private RealmResults<CalendarWork> dsCongViec;
    private onClickListener langNghe;

    public icalendaros12_CalendarWorkAdapter(Context cnt, onClickListener langNghe) {
        this.cnt = cnt;
        this.langNghe = langNghe;
    }

    /**
     * Replaces the data source rather than merging into it; getItemCount and onBindViewHolder read
     * this field, so it has to be set before the list is first laid out.
     */
    public void lamMoi(RealmResults<CalendarWork> dsCongViec) {
        this.dsCongViec = dsCongViec;
        notifyDataSetChanged();
    }


    @Override
    public icalendaros12_CalendarWorkAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(cnt).inflate(R.layout.item_lich_cv, parent, false);

        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final CalendarWork calendarWork = dsCongViec.get(position);

        holder.textMau.setText(Html.fromHtml("&#8226;"));

        // The color is an index, not a color value: it must lie within both colorCalendarWork and
        // imgDot or the array lookup throws, and the string found there must be in a form
        // Color.parseColor accepts.
        String color = icalendaros12_Common.colorCalendarWork[calendarWork.getColor()];

        holder.textMau.setTextColor(Color.parseColor(color));
        holder.textTen.setText(calendarWork.getName());
        holder.cham.setImageResource(icalendaros12_Common.imgDot[calendarWork.getColor()]);

        holder.ivSua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the one captured when this row was bound; lamMoi redraws all rows,
                // so a refresh rebinds the listener with current positions.
                langNghe.onClickEditWork(position, calendarWork);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dsCongViec.size();
    }

    public interface onClickListener {
        void onClickEditWork(int position, CalendarWork calendarWork);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView textMau;
        TextView textTen;
        ImageView ivSua;
        View vachCuoi;
        View vach;
        ImageView cham;

        private void findViews(View rootView) {
            textMau = rootView.findViewById(R.id.tvColor);
            textTen = rootView.findViewById(R.id.tvName);
            ivSua = rootView.findViewById(R.id.imgEdit);
            vachCuoi = rootView.findViewById(R.id.lineFinish);
            vach = rootView.findViewById(R.id.line);
            cham = rootView.findViewById(R.id.imgDot);


        }

        public ViewHolder(View itemView) {
            super(itemView);
            findViews(itemView);
        }
    }
}
