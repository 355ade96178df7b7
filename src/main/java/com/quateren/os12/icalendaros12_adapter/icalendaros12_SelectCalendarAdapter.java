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
import com.quateren.os12.model.icalendaros12_ColorItem;

import io.realm.RealmResults;

import java.util.ArrayList;

/**
 * The type Select calendar adapter.
 */
public class icalendaros12_SelectCalendarAdapter extends
        RecyclerView.Adapter<icalendaros12_SelectCalendarAdapter.ViewHolder> {

    /**
     * The interface On click listener.
     */
    public interface onClickListener{
        /**
         * On click select calendar.
         *
         * @param position the position
         * @param item     the item
         */
        void onClickSelectCalendar(int position, CalendarWork item);
    }

    private Context cnt;
    private onClickListener langNghe ;
    /**
     * Adapter position of the checked row, not an item id. It starts at 0, so the first row shows
     * as checked before any click.
     */
    private int chon = 0;
    /**
     * Stays null until lamMoi runs, and getItemCount reads it, so lamMoi must be called before the
     * list is laid out.
     */
    private RealmResults<CalendarWork> dsCongViec;
    private ArrayList<icalendaros12_ColorItem> dsMau ;


    /**
     * Instantiates a new Select calendar adapter.
     *
     * @param cnt       the cnt
     * @param langNghe the lang nghe
     */
    public icalendaros12_SelectCalendarAdapter(Context cnt, onClickListener langNghe) {
        this.cnt = cnt;
        this.langNghe = langNghe;
        // Looked up by CalendarWork color, the same index used for icalendaros12_Common.imgDot.
        dsMau = icalendaros12_ColorItem.listColor();
    }

    /**
     * Lam moi.
     *
     * @param dsCongViec the ds cong viec
     */
    public void lamMoi(RealmResults<CalendarWork> dsCongViec) {
        // The whole list is swapped, so every row is rebound, and chon is kept as a plain
        // position.
        this.dsCongViec = dsCongViec;
        notifyDataSetChanged();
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
        this.chon = selected;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(cnt)
                .inflate(R.layout.item_chon_mau, parent, false);
        return new ViewHolder(item);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final CalendarWork calendarWork = dsCongViec.get(position);
        
        // The HTML entity renders a bullet glyph, which setTextColor below tints.
        holder.tvColor.setText(Html.fromHtml("&#8226;"));
        int color = calendarWork.getColor();
        // The color value indexes both dsMau and imgDot, so it must be valid for both lists or the
        // lookup throws.
        holder.tvColor.setTextColor(Color.parseColor(dsMau.get(color).getColor()));

        holder.imgDot.setImageResource(icalendaros12_Common.imgDot[calendarWork.getColor()]);
        holder.tvName.setText(calendarWork.getName());
        if (position == chon) {
            holder.imgCheck.setVisibility(View.VISIBLE);
        } else {
            // GONE removes the check from the layout, unlike the INVISIBLE used by the repeat
            // adapter.
            holder.imgCheck.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured at bind time. The full refresh hides the old
                // check and shows the new one before the listener hears of the choice.
                chon = position;
                notifyDataSetChanged();
                langNghe.onClickSelectCalendar(position, calendarWork);
            }

        });
    }

    @Override
    public int getItemCount() {
        return dsCongViec.size();
    }

    /**
     * The type View holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The Tv color.
         */
        TextView tvColor;
        /**
         * The Tv name.
         */
        TextView tvName;
        /**
         * The Img dot.
         */
        ImageView imgDot;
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
            tvColor = v.findViewById(R.id.tvColor);
            tvName = v.findViewById(R.id.tvName);
            imgCheck = v.findViewById(R.id.imgCheck);
            lineFinish = v.findViewById(R.id.lineFinish);
            line = v.findViewById(R.id.line);
            imgDot = v.findViewById(R.id.imgDot);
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
