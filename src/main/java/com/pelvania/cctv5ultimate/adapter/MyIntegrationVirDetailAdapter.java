/*
 * Binds the rows of a points-detail list for virtual items from a JSON array, one JSONObject per
 * row. getView reuses recycled rows through a ViewHolder kept as the view's tag. It reads each
 * row's type, state, amount and creation time, and passes the state to vir_gold, which picks the
 * icon and sets the title. The amount is signed and coloured by the type field, and the time is
 * formatted by TimeUtils.getYearDate.
 */
package com.pelvania.cctv5ultimate.adapter;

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
 * 我的积分的虚拟物品明细
 */
public class MyIntegrationVirDetailAdapter extends BaseAdapter {

    private JSONArray datArr;
    private LayoutInflater mInflater;
    private Context context;
    /**
     * Overwritten with each bound row's current_state, so it only holds the value of the last row
     * drawn.
     */
    private String mIntegral_type;

    public MyIntegrationVirDetailAdapter(Context context, JSONArray arr) {
        this.datArr = arr;
        this.context = context;

        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return datArr.size();
    }

    @Override
    public Object getItem(int position) {
        return datArr.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The ViewHolder constructor tags a newly inflated view, so reading the tag afterwards yields
     * a holder whether the view is new or recycled.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_integration_detail, parent, false);
            holder = new ViewHolder(convertView);
        }
        holder = (ViewHolder) convertView.getTag();
        JSONObject jsonObject = datArr.getJSONObject(position);

        String current_type = jsonObject.getString("current_type");//积分状态（1积分增加，其他为积分减少）
        String current_state_info = jsonObject.getString("current_state_info");//积分变换因素
        mIntegral_type = jsonObject.getString("current_state");//积分类型

        vir_gold(holder, mIntegral_type, current_state_info);

        String current_info = jsonObject.getString("current_info");//数量
        // Only the string "1" counts as an increase; any other value, null included, is shown as a
        // decrease, e.g. type "2" with amount "50" shows "-50" in the second colour.
        if ("1".equals(current_type)) {
            holder.mNum.setTextColor(context.getResources().getColor(R.color.integration_text__color_1));
            holder.mNum.setText("+" + current_info);
        } else {
            holder.mNum.setTextColor(context.getResources().getColor(R.color.integration_text__color_2));
            holder.mNum.setText("-" + current_info);
        }

        String crate_time = jsonObject.getString("crate_time");//时间
        // crate_time must be the numeric text of a long; null or non-numeric text makes
        // Long.valueOf throw NumberFormatException.
        String time = TimeUtils.getYearDate(Long.valueOf(crate_time));
        holder.mTime.setText(time);

        return convertView;
    }

    /**
     * 按积分类型设置图标，并显示变换因素
     */
    private void vir_gold(ViewHolder holder, String state, String stateInfo) {
        String virGold = stateInfo;
        // Only states "4" and "10" set a background icon; for any other state the image background
        // is not touched here.
        if ("4".equals(state)) {
            holder.mImg.setBackgroundResource(R.mipmap.duihuandaiquan);
        } else if ("10".equals(state)) {
            holder.mImg.setBackgroundResource(R.mipmap.lipindaiquan);
        }
        holder.mTitle.setText(virGold);
    }

    private class ViewHolder {
        private TextView mTitle, mTime, mNum;
        private ImageView mImg;

        public ViewHolder(View convertView) {
            mImg = (ImageView) convertView.findViewById(R.id.iv_interation_img);
            mTitle = (TextView) convertView.findViewById(R.id.tv_integration_detail_title);
            mTime = (TextView) convertView.findViewById(R.id.tv_integration_detail_content);
            mNum = (TextView) convertView.findViewById(R.id.tv_integration_detail_result);
            convertView.setTag(ViewHolder.this);
        }
    }
}
