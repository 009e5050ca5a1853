/*
 * Shows a list of scheduled broadcasts, one row per OrderEntity, with start date and hour, title,
 * an optional pairing of two teams and a brief. TimeUtils.getStyle on the start and end times
 * decides the row's status: a live label, an ended label that shows a replay state, or otherwise
 * booking controls. Booked ids come from SportsSQLite into the flag list. Tapping the book or
 * booked control writes or deletes the entry, rereads the list and starts NoticeService, and
 * tapping the content opens the entry's link through Forward.
 */
package com.pelvania.cctv5ultimate.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.entity.OrderEntity;
import com.pelvania.cctv5ultimate.notice.NoticeService;
import com.pelvania.cctv5ultimate.sqlite.SportsSQLite;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class CalendarListAdapter extends BaseAdapter {

    private Context mContext;
    private List<OrderEntity> mList;
    private LayoutInflater mInflater;
    /**
     * Ids of booked entries, compared against each row's id to choose between the book and booked
     * controls.
     */
    private List<String> flag = new ArrayList<String>();

    public CalendarListAdapter( Context context, List<OrderEntity> list) {
        this.mContext = context;
        this.mList = list;
        mInflater =LayoutInflater.from(mContext);
        // The booked ids are read here and read again after each booking change in the click
        // handlers.
        flag = SportsSQLite.getFlag();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if( convertView == null ){
            // Rows are inflated once and their views kept in a ViewHolder tag, so every branch
            // below must set each view that an earlier row may have changed.
            convertView = mInflater.inflate(R.layout.item_calendar_list, parent, false);
            mHolder = new ViewHolder();
            mHolder.playTimeTv = (TextView) convertView.findViewById(R.id.play_time);
            mHolder.playTimeTv_hour = (TextView) convertView.findViewById(R.id.play_time_hour);
            mHolder.titleTv = (TextView) convertView.findViewById(R.id.title_tv);
            mHolder.match_linear = (LinearLayout) convertView.findViewById(R.id.match_linear);
            mHolder.match_1_tv = (TextView) convertView.findViewById(R.id.match_1_tv);
            mHolder.match_2_tv = (TextView) convertView.findViewById(R.id.match_2_tv);
            mHolder.birefTv = (TextView) convertView.findViewById(R.id.biref_tv);
            mHolder.state = (TextView) convertView.findViewById(R.id.liveing_text);
            mHolder.icon = (ImageView) convertView.findViewById(R.id.liveing_icon);
            mHolder.liveing_linear = (LinearLayout) convertView.findViewById(R.id.liveing_linear);
            mHolder.ordered_linear = (LinearLayout) convertView.findViewById(R.id.ordered_linear);
            mHolder.order_linear = (LinearLayout) convertView.findViewById(R.id.order_linear);
            mHolder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.contentLayout);
            convertView.setTag(mHolder);
        }else{
            mHolder = (ViewHolder) convertView.getTag();
        }

        final OrderEntity object = mList.get(position);
        final String id = object.getId();
        final long starttime = object.getStarttime();
        String playTime = TimeUtils.getStampToString(starttime);
        if( !TextUtils.isEmpty(playTime)){
            // The formatted time is split on spaces: for a string "A B" the date view gets "A" and
            // the hour view gets "B", so the string must hold at least one space.
            String[] day = playTime.split(" ");
            mHolder.playTimeTv.setText(day[0]);
            mHolder.playTimeTv_hour.setText(day[1]);
        }
        long endtime = object.getEndtime();
        String style = TimeUtils.getStyle(starttime, endtime, mContext);
        // Both of the first two branches hide the booking controls; only the remaining case, which
        // also covers an empty style, shows one of them.
        if( !TextUtils.isEmpty(style) && style.equals("正在直播")){
            mHolder.liveing_linear.setVisibility(View.VISIBLE);
            mHolder.ordered_linear.setVisibility(View.GONE);
            mHolder.order_linear.setVisibility(View.GONE);
            mHolder.state.setText("正在直播");
            mHolder.icon.setVisibility(View.VISIBLE);
        }else if( !TextUtils.isEmpty(style) && style.equals("已结束")){
            mHolder.liveing_linear.setVisibility(View.VISIBLE);
            mHolder.icon.setVisibility(View.GONE);
            mHolder.state.setText("回看");
            mHolder.ordered_linear.setVisibility(View.GONE);
            mHolder.order_linear.setVisibility(View.GONE);
        }else{
            mHolder.liveing_linear.setVisibility(View.GONE);
            // The id is matched against the flag list as read at construction or after the last
            // booking change made in this adapter.
            if( flag.contains(id)){
                mHolder.ordered_linear.setVisibility(View.VISIBLE);
                mHolder.order_linear.setVisibility(View.GONE);
            }else{
                mHolder.ordered_linear.setVisibility(View.GONE);
                mHolder.order_linear.setVisibility(View.VISIBLE);
            }
        }

        String title = object.getTitle();
        mHolder.titleTv.setText(title);
        mHolder.titleTv.setVisibility(View.VISIBLE);
        String ateam = object.getAteam();
        // An empty first team hides the whole match row; the second team is shown without a check
        // of its own.
        if(TextUtils.isEmpty(ateam)){
            mHolder.match_linear.setVisibility(View.GONE);
        }else{
            mHolder.match_linear.setVisibility(View.VISIBLE);
            mHolder.match_1_tv.setText(ateam);
            mHolder.match_2_tv.setText(object.getBteam());
        }
        String biref = object.getBrief();
        // An empty brief clears the text from a recycled view.
        if( !TextUtils.isEmpty(biref)){
            mHolder.birefTv.setText(biref);
        }else{
            mHolder.birefTv.setText("");
        }

        // Listeners are set again on every call, so a recycled row always acts on the entity now
        // at this position.
        final ViewHolder holder = mHolder;
        mHolder.order_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The controls are swapped before the write so the row changes at once; rereading
                // flag lets later getView calls see the new booking.
                holder.order_linear.setVisibility(View.GONE);
                holder.ordered_linear.setVisibility(View.VISIBLE);
                SportsSQLite.save(object);
                flag = SportsSQLite.getFlag();
                // The notice service is started after both booking and unbooking.
                mContext.startService(new Intent(mContext,NoticeService.class));
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        mHolder.ordered_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                holder.order_linear.setVisibility(View.VISIBLE);
                holder.ordered_linear.setVisibility(View.GONE);
                SportsSQLite.delete(id);
                flag = SportsSQLite.getFlag();
                mContext.startService(new Intent(mContext,NoticeService.class));
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        mHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Opens the entry's link with its title; no extra JSON object is passed.
                Forward.startActivity(object.getLink(), object.getTitle(), mContext,null);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return convertView;
    }

    private class ViewHolder{
        private TextView playTimeTv, playTimeTv_hour;
        private TextView titleTv;
        private LinearLayout match_linear;
        private TextView match_1_tv, match_2_tv;
        private TextView birefTv;
        private TextView state;
        private ImageView icon;
        private RelativeLayout contentLayout;
        private LinearLayout liveing_linear, ordered_linear, order_linear;
    }
}
