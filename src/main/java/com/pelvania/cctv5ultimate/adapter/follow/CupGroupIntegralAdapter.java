/*
 * Fills a cup group's standings list from a JSON array, one row per team, with columns for rank,
 * crest, name, wins, draws, losses, goals for/against and points. The group name passed in is
 * shown in a header that only the first row displays. Each bind either paints the row orange or
 * restores the background saved when the holder was built, so recycled rows do not keep the
 * highlight.
 */
package com.pelvania.cctv5ultimate.adapter.follow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.Interface;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.utils.NumberUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows a cup group's standings table, one row per team, with a highlight for the team whose id
 * matches ownTeamId.
 */
public class CupGroupIntegralAdapter extends RecyclerView.Adapter<CupGroupIntegralAdapter.MyViewHolder> {
    private JSONArray array;
    private Context mContext;
    /**
     * Group label written into every row's header view; only position 0 makes that header visible.
     */
    private String own_group;
    private String ownTeamId;

    public CupGroupIntegralAdapter(Context context, JSONArray array, String own_group, String ownTeamId) {
        this.mContext = context;
        this.array = array;
        this.own_group = own_group;
        this.ownTeamId = ownTeamId;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(View.inflate(mContext, R.layout.group_integral_item, null));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The group header shows only on the first row; it is hidden again on every other row,
        // so a recycled row that was first at position 0 does not keep it.
        if (position == 0) {
            holder.group.setVisibility(View.VISIBLE);
        } else {
            holder.group.setVisibility(View.GONE);
        }
        JSONObject jsonObject = array.getJSONObject(position);

        String group_name = NumberUtils.removeDecimalPoint(jsonObject.getString("rank"));
        String group_team = jsonObject.getString("team_name");
        String group_win = jsonObject.getString("win");
        String group_flat = jsonObject.getString("draw");
        String group_lose = jsonObject.getString("loss");
        // Goals are shown as "for/against"; for example gf 5 and ga 2 give "5/2".
        String group_mumber = jsonObject.getString("gf") + "/" + jsonObject.getString("ga");
        String group_integral = jsonObject.getString("pts");

        String teamId = jsonObject.getString("team_id");
        String country_id = SharedPreferences.getInstance().getString(mContext, "country_id", "");
        //判断是否是本国的队伍，如果是，那么就显示特别的颜色
        if (teamId.equals(ownTeamId)) {
            holder.linear_group.setBackgroundResource(R.color.list_user_orange);
        } else {
            // Restores the background saved in the holder's constructor, undoing an orange
            // highlight left by a previous bind of this row.
            holder.linear_group.setBackgroundDrawable(holder.linear_group_background);
        }
        setTextView(group_name, holder.group_name);
        // The crest image URL is built from the team id.
        String team_head = Interface.getAvatarImagerUrl(teamId);
        ImageLoader.getInstance().displayImage(team_head, holder.team_head);
        setTextView(group_team, holder.group_team);
        setTextView(group_win, holder.group_win);
        setTextView(group_flat, holder.group_flat);
        setTextView(group_lose, holder.group_lose);
        setTextView(group_mumber, holder.group_mumber);
        setTextView(group_integral, holder.group_integral);
        setTextView(own_group, holder.group_names);

    }

    @Override
    public int getItemCount() {
        // Both branches return the array size, so an empty array gives zero rows.
        return array.size() == 0 ? 0 : array.size();
    }

    /**
     * An empty or null value leaves the view's current text unchanged. Values longer than four
     * characters are shrunk to 10dip: "12/3" keeps the layout size, while "12/10" drops to 10.
     */
    private void setTextView(String s, TextView textView) {
        if (TextUtils.isEmpty(s)) return;
        if (s.length() > 4)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        textView.setText(s);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout group;
        TextView group_name;
        TextView group_names;
        TextView group_team;
        TextView group_win;
        TextView group_flat;

        TextView group_lose;
        TextView group_mumber;
        TextView group_integral;
        CircleImageView team_head;
        LinearLayout linear_group;
        /**
         * The row's original background from the layout, captured once at construction so binds
         * can switch back from the highlight color.
         */
        Drawable linear_group_background;


        public MyViewHolder(View itemView) {

            super(itemView);
            group = (LinearLayout) itemView.findViewById(R.id.group);
            group_name = (TextView) itemView.findViewById(R.id.group_name);
            group_names = (TextView) itemView.findViewById(R.id.group_names);
            group_team = (TextView) itemView.findViewById(R.id.group_team);
            group_win = (TextView) itemView.findViewById(R.id.group_win);
            group_flat = (TextView) itemView.findViewById(R.id.group_flat);
            group_lose = (TextView) itemView.findViewById(R.id.group_lose);
            group_mumber = (TextView) itemView.findViewById(R.id.group_mumber);
            group_integral = (TextView) itemView.findViewById(R.id.group_integral);
            team_head = (CircleImageView) itemView.findViewById(R.id.team_head);
            linear_group = (LinearLayout) itemView.findViewById(R.id.linear_group);
            linear_group_background = linear_group.getBackground();


        }
    }

}
