package com.pelvania.cctv5ultimate.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.live.VoiceLiveDetailsActivity;
import com.pelvania.cctv5ultimate.utils.TimeUtils;

/**
 * The programme list (epg) of an audio live: each row is a start time and a title. The row the
 * activity marks as on air (getHighPos) shows "正在直播" on the highlight background.
 */
public class VoiceLiveDetailsAdapter extends BaseAdapter {
    private VoiceLiveDetailsActivity mActivity;
    private JSONArray mList;
    private LayoutInflater mInflater;

    public VoiceLiveDetailsAdapter(VoiceLiveDetailsActivity activity, JSONArray list) {
        this.mActivity = activity;
        this.mList = list;
        this.mInflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_voice_live_epg, parent, false);
            holder = new ViewHolder();
            holder.timeTv = (TextView) convertView.findViewById(R.id.epg_time);
            holder.titleTv = (TextView) convertView.findViewById(R.id.epg_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        JSONObject object = mList.getJSONObject(position);
        holder.titleTv.setText(object.getString("title"));
        if (position == mActivity.getHighPos()) {
            convertView.setBackgroundColor(mActivity.getResources().getColor(R.color.audio_epg_item_bg));
            holder.timeTv.setText("正在直播");
            holder.timeTv.setTextColor(mActivity.getResources().getColor(R.color.white));
        } else {
            convertView.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
            holder.timeTv.setText(TimeUtils.formatTime("HH:mm", object.getLongValue("startdate")));
            holder.timeTv.setTextColor(mActivity.getResources().getColor(R.color.light_black));
        }
        return convertView;
    }

    public static class ViewHolder {
        public TextView timeTv;
        public TextView titleTv;
    }
}
