/*
 * Renders a month grid of dates for YayunLiveListFragment. The first seven cells are weekday
 * headers and the remaining cells are day numbers. Day cells are styled from each DateEntity and
 * from one selectedPosition index, which both binding and clicks use. A click on a day moves the
 * highlight through updateSelectedPosition and then passes the entity back to the fragment via
 * onDateSelected. setCurrentDateList swaps in a new month and clearAllSelected removes the
 * highlight.
 */
package com.pelvania.cctv5ultimate.adapter.live;

import android.content.res.Resources;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.live.list.YayunLiveListFragment;
import com.pelvania.cctv5ultimate.entity.DateEntity;
import com.pelvania.cctv5ultimate.utils.CommonUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.Calendar;
import java.util.List;

public class DateAdapter extends RecyclerView.Adapter<DateAdapter.DateViewHolder> {

    private YayunLiveListFragment fragment;
    private List<DateEntity> list;
    private Resources res;
    private final int WEEK_VIEW_TYPE = 0;
    private final int DAY_VIEW_TYPE = 1;
    /**
     * Adapter position of the highlighted day; -1 means nothing is selected.
     */
    private int selectedPosition = -1;

    public DateAdapter(YayunLiveListFragment fragment, List<DateEntity> list) {
        this.fragment = fragment;
        this.list = list;
        // Resources are looked up once here, so the fragment must already have a context when the
        // adapter is built.
        res = fragment.getContext().getResources();
    }

    @Override
    public DateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // viewType comes from getItemViewType, so header rows get the week layout and every later
        // row gets the day layout.
        if (viewType == WEEK_VIEW_TYPE) {
            view = LayoutInflater.from(fragment.getContext()).inflate(R.layout.view_item_week, parent, false);
        } else {
            view = LayoutInflater.from(fragment.getContext()).inflate(R.layout.view_item_day, parent, false);
        }
        return new DateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final DateViewHolder holder, final int position) {

        final DateEntity entity = list.get(position);
        if (getItemViewType(position) == WEEK_VIEW_TYPE) {
            // getWeek is expected to hold a Calendar weekday constant such as Calendar.MONDAY;
            // getWeekStyle turns it into a single Chinese weekday character.
            int week = entity.getWeek();
            holder.week.setText(getWeekStyle(week));
            holder.week.setTextColor(res.getColor(R.color.light_black));
            if ("六".equals(getWeekStyle(week)) || "日".equals(getWeekStyle(week))) {
                holder.week.setTextColor(res.getColor(R.color.light_black));
            }
            // Header cells are disabled so they never react to touches.
            holder.week.setEnabled(false);
        } else {
            int day = entity.getDay();
            // A day of 0 marks a padding cell with no date, which is shown blank.
            if (day == 0) {
                holder.day.setText("");
                holder.day.setEnabled(false);
            } else {
                holder.day.setText("" + day);
                holder.day.setEnabled(true);
            }
            // The background highlight depends only on whether this position equals
            // selectedPosition.
            if (selectedPosition == position) {
                holder.day.setBackgroundColor(res.getColor(R.color.gray_bg6));
            } else {
                holder.day.setBackgroundColor(Color.TRANSPARENT);
            }

            // This check runs after the day-0 branch, so the final enabled state comes from
            // isMatchDay. Only match days stay clickable, because a disabled view does not deliver
            // clicks, and their text turns red when selected.
            if (entity.isMatchDay()) {
                holder.day.setEnabled(true);
                if (selectedPosition == position) {
                    holder.day.setTextColor(res.getColor(R.color.red));
                } else {
                    holder.day.setTextColor(res.getColor(R.color.light_black));
                }

            }else {
                holder.day.setEnabled(false);
                holder.day.setTextColor(res.getColor(R.color.black_30_percent));
            }

            holder.day.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // The highlight is updated before the fragment is told, so both rows are
                    // refreshed whatever the fragment does next.
                    updateSelectedPosition(position);
                    fragment.onDateSelected(entity);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    public void updateSelectedPosition(int position) {
        // The old index is saved before it is overwritten so that both the old and the new row are
        // rebound with their new colors. For example, moving from 10 to 12 refreshes only rows 10
        // and 12.
        int lastPosition = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(lastPosition);
        notifyItemChanged(selectedPosition);
    }

    public void clearAllSelected() {
        selectedPosition = -1;
        // A full refresh is used because the previous index is discarded, so there is no single
        // row to target.
        notifyDataSetChanged();
    }

    /**
     * Replaces the displayed list by reference and leaves selectedPosition unchanged.
     */
    public void setCurrentDateList(List<DateEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (CommonUtils.isListNull(list)) {
            return 0;
        }
        return this.list.size();
    }


    /**
     * Maps the Calendar weekday constants SUNDAY through SATURDAY to Chinese weekday characters;
     * any other value yields an empty string.
     */
    private String getWeekStyle(int week) {
        switch (week) {
            case Calendar.MONDAY:
                return "一";
            case Calendar.TUESDAY:
                return "二";
            case Calendar.WEDNESDAY:
                return "三";
            case Calendar.THURSDAY:
                return "四";
            case Calendar.FRIDAY:
                return "五";
            case Calendar.SATURDAY:
                return "六";
            case Calendar.SUNDAY:
                return "日";
        }
        return "";
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to 6 form the weekday header row, so the list is laid out with its seven
        // week entries first.
        if (position < 7) {
            return WEEK_VIEW_TYPE;//顶部周模块
        } else {
            return DAY_VIEW_TYPE;//日模块
        }
    }

    class DateViewHolder extends RecyclerView.ViewHolder {

        private TextView week, day;

        public DateViewHolder(View itemView) {
            super(itemView);
            week = itemView.findViewById(R.id.week);
            day = itemView.findViewById(R.id.day);

        }
    }

}
