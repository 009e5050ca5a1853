/*
 * A RecyclerView adapter lays out a calendar grid in which the first seven positions are weekday
 * header cells and every later position is a day cell. onCreateViewHolder picks the layout from
 * getItemViewType. onBindViewHolder fills a header from the entity's week value, or a day cell
 * from its day number and match-day flag. Tapping a day moves selectedPosition through
 * updateSelectedPosition, which redraws the old and new cells, and then hands the entity to the
 * TagView. clearAllSelected and setCurrentDateList reset the selection or swap the list, then
 * redraw everything.
 */
package com.pelvania.cctv5ultimate.activity.live.list.viewholder;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.live.list.TagView;
import com.pelvania.cctv5ultimate.entity.DateEntity;
import com.pelvania.cctv5ultimate.utils.CommonUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.Calendar;
import java.util.List;

public class AllDateListAdapter extends RecyclerView.Adapter<AllDateListAdapter.DateViewHolder> {

    private TagView mView;
    private List<DateEntity> list;

    private Resources res;

    private final int WEEK_VIEW_TYPE = 0;
    private final int DAY_VIEW_TYPE = 1;

    /**
     * A value of -1 means no day is selected, because it never equals a real position and so no
     * cell draws the selected style.
     */
    private int selectedPosition = -1;


    public AllDateListAdapter(TagView view, List<DateEntity> list) {
        this.mView = view;
        this.list = list;
        res = mView.getContext().getResources();
    }

    @Override
    public DateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = viewType == WEEK_VIEW_TYPE ?
                LayoutInflater.from(mView.getContext()).inflate(R.layout.view_item_week, parent, false) :
                LayoutInflater.from(mView.getContext()).inflate(R.layout.view_item_day, parent, false);
        return new DateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DateViewHolder holder, int position) {
        final DateEntity entity = list.get(position);
        // Positions 0 to 6 are headers, so the list's first seven entries are read only for their
        // week value.
        if (getItemViewType(position) == WEEK_VIEW_TYPE) {
            int week = entity.getWeek();
            holder.week.setText(getWeekStyle(week));
            holder.week.setTextColor(res.getColor(R.color.light_black));
            if ("六".equals(getWeekStyle(week)) || "日".equals(getWeekStyle(week))) {
                holder.week.setTextColor(res.getColor(R.color.light_black));
            }
            holder.week.setEnabled(false);
        } else {
            int day = entity.getDay();
            // A day of 0 is shown as an empty cell with no number.
            if (day == 0) {
                holder.day.setText("");
                holder.day.setEnabled(false);
            } else {
                holder.day.setText("" + day);
                holder.day.setEnabled(true);
            }
            if (selectedPosition == position) {
                holder.day.setBackgroundColor(res.getColor(R.color.gray_bg6));
            } else {
                holder.day.setBackgroundColor(0);
            }
            // The match-day flag decides the final enabled state, overriding the one set above. A
            // numbered day without a match ends up disabled and greyed, while a match day is
            // enabled and turns red only while selected.
            if (entity.isMatchDay()) {//如果该天有直播
                holder.day.setEnabled(true);
                if (selectedPosition == position) {
                    holder.day.setTextColor(res.getColor(R.color.red));
                } else {
                    holder.day.setTextColor(res.getColor(R.color.light_black));
                }
            } else {
                holder.day.setEnabled(false);
                holder.day.setTextColor(res.getColor(R.color.black_30_percent));
            }
            // Only day cells get a click listener, and it captures the position and entity from
            // this bind.
            holder.day.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    //点击后更新选择位置
                    updateSelectedPosition(position);
                    //通知UI更新结果
                    mView.onDateSelected(entity);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    /**
     * 更新选择位置
     */
    public void updateSelectedPosition(int position) {
        // Both the old and the new cell are rebound. For example, moving from 10 to 15 redraws 10
        // with no background and 15 with the grey background, plus red text if it is a match day.
        int oldPosition = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(oldPosition);
        notifyItemChanged(selectedPosition);
    }

    /**
     * 清除所有选择
     */
    public void clearAllSelected() {
        // A full refresh is used here because the highlighted cell is no longer tracked once the
        // position is reset to -1.
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * 更新当前数据
     */
    public void setCurrentDateList(List<DateEntity> list) {
        // selectedPosition is kept as it is, so the same index stays highlighted in the new list.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // When CommonUtils.isListNull returns true the grid has no cells, and list.size() is not
        // reached.
        if (CommonUtils.isListNull(list)) {
            return 0;
        }
        return list.size();
    }

    /**
     * Calendar constants run from SUNDAY = 1 to SATURDAY = 7, each mapped to one Chinese weekday
     * character. Any other value, such as 0, gives an empty label.
     */
    private String getWeekStyle(int week) {
        switch (week) {
            case Calendar.SUNDAY:
                return "日";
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
            default:
                return "";
        }
    }

    /**
     * The type depends only on the index, not on the entity, so indexes 0 to 6 always inflate
     * view_item_week and index 7 onward inflates view_item_day.
     */
    @Override
    public int getItemViewType(int position) {
        //0：星期；1：正常格子
        if (position < 7) {
            return WEEK_VIEW_TYPE;
        }
        return DAY_VIEW_TYPE;
    }

    /**
     * One holder class serves both layouts, and binding uses week for header cells and day for day
     * cells.
     */
    class DateViewHolder extends RecyclerView.ViewHolder {

        private TextView week;
        private TextView day;

        public DateViewHolder(View itemView) {
            super(itemView);
            week = (TextView) itemView.findViewById(R.id.week);
            day = (TextView) itemView.findViewById(R.id.day);
        }
    }
}
