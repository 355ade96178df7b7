/*
 * Presents the fixed color palette from icalendaros12_ColorItem.listColor as a single-choice list
 * and tracks which row is picked. The choice lives in dachon, starts at the first row, and can be
 * set from outside with setDachon or changed by tapping a row; either way the whole list is
 * redrawn so the check mark shows only on the matching row. Callers read the result back with
 * getSelected instead of receiving a callback.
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
import com.quateren.os12.model.icalendaros12_ColorItem;

import java.util.ArrayList;

public class icalendaros12_ColorCalendarAdapter extends RecyclerView.Adapter<icalendaros12_ColorCalendarAdapter.ViewHolder> {

    private Context cnt;
    private ArrayList<icalendaros12_ColorItem> dsMau;
    /**
     * Index into dsMau of the chosen color; 0 selects the first palette entry until something else
     * sets it.
     */
    private int dachon = 0;
    private onClickListener langNghe;

    public icalendaros12_ColorCalendarAdapter(Context cnt) {
        this.cnt = cnt;
        dsMau = icalendaros12_ColorItem.listColor();

    }
    public int getSelected(){
        return dachon ;
    }
    /**
     * No range check is made: a value outside 0 to size minus 1 leaves no row checked.
     */
    public void setDachon(int number){
        dachon = number;
        notifyDataSetChanged();
    }

    @Override
    public icalendaros12_ColorCalendarAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(cnt).inflate(R.layout.item_chon_mau, parent, false);

        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final icalendaros12_ColorItem item = dsMau.get(position);

        holder.textMau.setText(Html.fromHtml("&#8226;"));
        String color = item.getColor();
        holder.textMau.setTextColor(Color.parseColor(color));
        holder.textTen.setText(item.getName());

        // The dot drawable is looked up by row position rather than from the item, so imgDot must
        // list its images in the same order as listColor and hold at least as many.
        holder.cham.setImageResource(icalendaros12_Common.imgDot[position]);

        if (position == dachon)
            holder.check.setVisibility(View.VISIBLE);
        else holder.check.setVisibility(View.GONE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Updates the selection locally only; the full redraw clears the check from the
                // previously chosen row.
                dachon = position;
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        return dsMau.size();
    }

    public interface onClickListener {
        void onClickSelectColor(int position) ;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView textMau;
        TextView textTen;
        ImageView check;
        View vachcuoi;
        View vach;
        ImageView cham;

        private void findViews(View rootView) {
            textMau = rootView.findViewById(R.id.tvColor);
            textTen = rootView.findViewById(R.id.tvName);
            check = rootView.findViewById(R.id.imgCheck);
            vachcuoi = rootView.findViewById(R.id.lineFinish);
            vach = rootView.findViewById(R.id.line);
            cham = rootView.findViewById(R.id.imgDot);


        }

        public ViewHolder(View itemView) {
            super(itemView);
            findViews(itemView);
        }
    }
}
