/*
 * Lists records of a second currency with the same row layout as the points ledger, reading
 * current_type, current_state, current_state_info, current_info and crate_time from each JSON
 * object. current_type picks the sign and colour of the amount, current_state picks a background
 * icon, and current_state_info becomes the title. Rows are recycled through a ViewHolder stored in
 * the row's tag.
 */
package com.pelvania.cctv5ultimate.adapter.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.utils.TimeUtils;

/**
 * 虚拟币
 */

public class MyIntegrationVirDetailAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private JSONArray datArr;
    private Context context;
    /**
     * Rewritten on each getView call; it holds only the last bound row's state.
     */
    private String mIntegral_type;

    public MyIntegrationVirDetailAdapter(Context context, JSONArray arr) {
        this.datArr = arr;
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return datArr.size();
    }

    @Override
    public Object getItem(int i) {
        return datArr.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_integration_detail,
                    viewGroup, false);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        JSONObject object = datArr.getJSONObject(position);
        //操作类型 1:加    其他:减
        String current_type = object.getString("current_type");
        //操作备注
        String current_state_info = object.getString("current_state_info");
        //维护类型
        mIntegral_type = object.getString("current_state");
        // The state code decides the icon and the note becomes the title.
        vir_gold(holder, mIntegral_type, current_state_info);
        //积分
        String current_info = object.getString("current_info");
        // Unlike the points ledger, every non-"1" amount gets a "-", so "0" shows as "-0".
        if ("1".equals(current_type)) {
            holder.mNum.setTextColor(context.getResources().getColor(R.color.integration_text__color_1));
            holder.mNum.setText("+" + current_info);
        } else {
            holder.mNum.setTextColor(context.getResources().getColor(R.color.integration_text__color_2));
            holder.mNum.setText("-" + current_info);
        }
        //时间
        long time = Long.valueOf(object.getString("crate_time"));
        String date = TimeUtils.getYearDate(time);
        holder.mTime.setText(date);

        return convertView;
    }

    private void vir_gold(ViewHolder holder, String type, String desc) {
        // The icon is set as the background; only states "4" and "10" have one, and for any other
        // state a recycled row keeps the background it already had.
        if ("4".equals(type)) {//兑换
            holder.mImg.setBackgroundResource(R.mipmap.duihuandaiquan);
        } else if ("10".equals(type)) {
            holder.mImg.setBackgroundResource(R.mipmap.lipindaiquan);
        }
        holder.mTitle.setText(desc);
    }


    private class ViewHolder {

        private ImageView mImg;
        private TextView mTitle;
        private TextView mTime;
        private TextView mNum;

        public ViewHolder(View view) {
            mImg = (ImageView) view.findViewById(R.id.iv_interation_img);
            mTitle = (TextView) view.findViewById(R.id.tv_integration_detail_title);
            mTime = (TextView) view.findViewById(R.id.tv_integration_detail_content);
            mNum = (TextView) view.findViewById(R.id.tv_integration_detail_result);
            // Storing the holder in the tag is what lets getView's recycled branch cast getTag
            // back.
            view.setTag(this);
        }

    }
}
