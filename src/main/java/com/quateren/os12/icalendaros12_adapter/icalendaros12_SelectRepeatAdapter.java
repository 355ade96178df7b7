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

/**
 * The type Select repeat adapter.
 */
public class icalendaros12_SelectRepeatAdapter extends
        RecyclerView.Adapter<icalendaros12_SelectRepeatAdapter.ViewHolder> {

    /**
     * The interface On click listener.
     */
    public interface onClickListener{
        /**
         * On click select repeat.
         *
         * @param position the position
         */
        void onClickSelectRepeat(int position);
    }

    private Context cnt;
    private onClickListener langNghe ;
    private int chon = 0;
    /**
     * This holds icalendaros12_Common.repeat itself, so the row position is also the index of the
     * repeat choice.
     */
    private String[] lap;


    /**
     * Instantiates a new Select repeat adapter.
     *
     * @param cnt       the cnt
     * @param langNghe the lang nghe
     */
    public icalendaros12_SelectRepeatAdapter(Context cnt, onClickListener langNghe) {
        this.cnt = cnt;
        this.langNghe = langNghe;
        lap = icalendaros12_Common.repeat;
    }


    /**
     * Gets selected.
     *
     * @return the selected
     */
    public int getSelected() {
        return chon;
    }

    /**
     * Sets chon.
     *
     * @param selected the selected
     */
    public void setChon(int selected) {
        // The value is not range checked. One outside 0 to lap.length - 1 leaves no row checked.
        this.chon = selected;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(cnt)
                .inflate(R.layout.item_chon_lap, parent, false);
        return new ViewHolder(item);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tvName.setText(lap[position]);
        if (position == chon) {
            holder.imgCheck.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the check's space, so row text does not shift when the selection
            // moves.
            holder.imgCheck.setVisibility(View.INVISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rebind of all rows moves the check first, then the listener gets the
                // position.
                chon = position;
                notifyDataSetChanged();
                langNghe.onClickSelectRepeat(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count always equals the number of repeat labels, so adding a label adds a row.
        return lap.length;
    }

    /**
     * The type View holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The Tv name.
         */
        TextView tvName;
        /**
         * The Img check.
         */
        ImageView imgCheck;
        /**
         * The Line finish.
         */
        View lineFinish;
        /**
         * The Line.
         */
        View line;

        private void findViews(View v) {
            tvName = v.findViewById(R.id.tvName);
            imgCheck = v.findViewById(R.id.imgCheck);
            lineFinish = v.findViewById(R.id.lineFinish);
            line = v.findViewById(R.id.line);
        }
        /**
         * Instantiates a new View holder.
         *
         * @param itemView the item view
         */
        public ViewHolder(View itemView) {
            super(itemView);
            findViews(itemView);
        }
    }
}
