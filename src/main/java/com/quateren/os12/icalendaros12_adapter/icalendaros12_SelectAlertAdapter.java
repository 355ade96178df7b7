/*
 * Offers the reminder choices in icalendaros12_Common.alert as a single-choice list with one
 * checked row. The selection index chon starts at the first choice, can be set with setChon or by
 * a tap, and is read back with getSelected; a tap also reports the new index to the listener given
 * at construction.
 */
package com.quateren.os12.icalendaros12_adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quateren.os12.R;
import com.quateren.os12.icalendaros12_common.icalendaros12_Common;

public class icalendaros12_SelectAlertAdapter extends RecyclerView.Adapter<icalendaros12_SelectAlertAdapter.ViewHolder> {

    private Context cnt;
    /**
     * Row count and labels both come from this array, so a row's position equals its index into
     * it.
     */
    private String[] henGio;
    private int chon = 0;
    private onClickListener langNghe;

    public icalendaros12_SelectAlertAdapter(Context cnt, onClickListener langNghe) {
        this.cnt = cnt;
        this.langNghe = langNghe;
        henGio = icalendaros12_Common.alert;
    }

    public int getSelected(){
        return chon ;
    }
    /**
     * No range check is made; a number outside the array leaves every check hidden.
     */
    public void setChon(int number){
        chon = number;
        notifyDataSetChanged();
    }


    @Override
    public icalendaros12_SelectAlertAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(cnt).inflate(R.layout.item_chon_lap, parent, false);

        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.ten.setText(henGio[position]);
        // INVISIBLE rather than GONE keeps the check's space reserved, so the row layout does not
        // shift when the selection moves.
        if (position==chon)
            holder.kt.setVisibility(View.VISIBLE);
        else holder.kt.setVisibility(View.INVISIBLE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is stored and the list redrawn before the listener runs, so a
                // listener calling getSelected already sees the new index.
                chon = position;
                notifyDataSetChanged();
                langNghe.onClickSelectAlert(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return henGio.length;
    }

    public interface onClickListener {
        void onClickSelectAlert(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView ten;
        ImageView kt;
        View vachCuoi;
        View vach;


        private void findViews(View rootView) {
            ten = rootView.findViewById(R.id.tvName);
            kt = rootView.findViewById(R.id.imgCheck);
            vachCuoi = rootView.findViewById(R.id.lineFinish);
            vach = rootView.findViewById(R.id.line);

        }

        public ViewHolder(View itemView) {
            super(itemView);
            findViews(itemView);
        }
    }
}
