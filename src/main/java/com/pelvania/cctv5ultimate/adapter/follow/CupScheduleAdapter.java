/*
 * Binds a JSON array of match entries to schedule rows, one row per object. Each bind reads the
 * teams, avatar ids, start and end stamps and kick-off time from the object and fills the holder's
 * views. It also wires a tap on the row to Forward.startActivity with the entry's link and
 * competition name. The live state comes from TimeUtils.getStyle on the start and end stamps, and
 * it only decides whether the live icon shows.
 */
package com.pelvania.cctv5ultimate.adapter.follow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.Interface;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.pelvania.cctv5ultimate.widget.CircleImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 长条赛程适配器
 */
public class CupScheduleAdapter extends RecyclerView.Adapter<CupScheduleAdapter.MyViewHolder> {

    /**
     * The context inflates rows, loads avatars and starts the linked screen. The array is held by
     * reference and read by position on each bind, so the caller's later changes show up on
     * rebinding.
     */
    private Context mContext;
    private JSONArray array;

    public CupScheduleAdapter(Context mContext, JSONArray array) {
        this.mContext = mContext;
        this.array = array;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated with no parent, so the row root gets no layout parameters from the RecyclerView
        // when it is created.
        return new MyViewHolder(View.inflate(mContext, R.layout.cup_schedule_item,null));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Any exception is only logged, leaving the row with whatever was set before the failure.
        // Examples are Long.parseLong on a non-numeric stamp or a position past the array.
        try {
            // Only the last row hides the divider view; other rows leave its visibility as it
            // already is.
            if (position == array.size()-1) {
                holder.view.setVisibility(View.GONE);
            }
            final JSONObject jsonObject = array.getJSONObject(position);
            final String competition_name = jsonObject.getString("competition_name");
            final String countryOne = jsonObject.getString("country_one");
            String national_flag_one = jsonObject.getString("national_flag_one");
            String country_one_id = jsonObject.getString("country_one_id");
            String country_two = jsonObject.getString("country_two");
            String national_flag_two = jsonObject.getString("national_flag_two");
            String country_two_id = jsonObject.getString("country_two_id");
            final String link = jsonObject.getString("link");
            // Both stamps stay 0 when their keys are absent, because getString then returns null
            // and the parse is skipped.
            long competition_time_stamp = 0L, competition_endtime_stamp = 0;
            if (jsonObject.getString("competition_time") != null)
                competition_time_stamp = Long.parseLong(jsonObject.getString("competition_time"));
            if (jsonObject.getString("competition_endtime") != null)
                competition_endtime_stamp = Long.parseLong(jsonObject.getString("competition_endtime"));
            String playtime = jsonObject.getString("playtime");
            // A null or empty playtime leaves timeStamp at 0, which later hides the kick-off text.
            long timeStamp = 0;
            if (!TextUtils.isEmpty(playtime))
                timeStamp = Long.parseLong(playtime);
            String subtitle = jsonObject.getString("subtitle");

            setTextView(competition_name, holder.groupName);
            setTextView(countryOne, holder.aTeamName);
            setImageHede(Interface.getAvatarImagerUrl(country_one_id), holder.aTeam);
            setTextView(country_two, holder.bTeamName);
            setImageHede(Interface.getAvatarImagerUrl(country_two_id), holder.bTeam);
//            根据比赛起止时间判断直播状态
            String state = TimeUtils.getStyle(competition_time_stamp, competition_endtime_stamp, mContext);
            // Only the live state shows the icon, and not started and ended both hide it. Any
            // other string from getStyle leaves the icon's visibility unchanged.
            if (state.equals("未开始")) {
                holder.state.setVisibility(View.GONE);
            } else if (state.equals("正在直播")) {
                holder.state.setVisibility(View.VISIBLE);
            } else if (state.equals("已结束")) {
                holder.state.setVisibility(View.GONE);
            }
            // A zero kick-off stamp makes the timer INVISIBLE rather than GONE, so the row keeps
            // its height. Otherwise the text is month, day and 24-hour time, followed by the
            // kick-off suffix.
            if (0L != timeStamp) {
                holder.timer.setVisibility(View.VISIBLE);
                holder.timer.setText(TimeUtils.formatTime("M月d日 HH:mm", timeStamp) + "开球");
            } else {
                holder.timer.setVisibility(View.INVISIBLE);
            }
            // The listener captures this bind's link and competition name, and it replaces the
            // listener set when the holder was last bound.
            holder.chedule_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    Forward.startActivity(link, competition_name, mContext, null);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } catch (Exception e) {
            LogUtils.d(e.toString());
        }
    }

    @Override
    public int getItemCount() {
        // Both branches return array.size(), so an empty array gives 0 rows.
        return array.size() == 0 ? 0 : array.size();
    }

    /**
     * 判断文本是否为空
     */
    private void setTextView(String name, TextView view) {
        // Empty text hides the view, and a recycled row hidden this way is shown again when a
        // later item has text.
        if (TextUtils.isEmpty(name)) {
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(name);
        }

    }

    /**
     * 加载网络图片
     *
     * @param imageUrl 头像图片地址
     * @param head     控件ID
     */
    private void setImageHede(String imageUrl, ImageView head) {
        // An empty URL returns without touching the image view, so the view keeps whatever image
        // it last showed.
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage(imageUrl, head);
    }

    /**
     * Looks up every child view once per inflated row, so each bind only sets values.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout chedule_item;
        TextView groupName, aTeamName, bTeamName, timer;
        CircleImageView aTeam, bTeam;
        ImageView state;
        View view;

        public MyViewHolder(final View itemView) {
            super(itemView);
            groupName = (TextView) itemView.findViewById(R.id.group_name);
            aTeam = (CircleImageView) itemView.findViewById(R.id.a_team);
            bTeam = (CircleImageView) itemView.findViewById(R.id.b_team);
            aTeamName = (TextView) itemView.findViewById(R.id.a_team_name);
            bTeamName = (TextView) itemView.findViewById(R.id.b_team_name);
            state = (ImageView) itemView.findViewById(R.id.state);
            view = itemView.findViewById(R.id.view);
            timer = (TextView) itemView.findViewById(R.id.timer);
            chedule_item = (RelativeLayout) itemView.findViewById(R.id.chedule_item);
        }
    }
}
