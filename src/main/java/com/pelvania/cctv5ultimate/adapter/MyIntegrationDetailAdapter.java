/*
 * Binds a fastjson array of points-history records to list rows. For each position getView reuses
 * or inflates item_integration_detail and picks an icon from integral_state through vir_gold,
 * which also sets the title. It then formats the amount with a sign and colour chosen by
 * integral_type, and renders crate_time through TimeUtils. The ViewHolder stores itself as the row
 * view's tag, so recycled rows skip the findViewById lookups. The two state fields are overwritten
 * on every bind and only hold the values of the row bound last.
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

public class MyIntegrationDetailAdapter extends BaseAdapter {

    private LayoutInflater mInflater;//得到一个LayoutInflater用来导入布局
    /**
     * Backing rows; every adapter method indexes straight into this array, so it must be non-null.
     */
    private JSONArray datArr;
    /**
     * Written during each getView call, so it reflects the most recently bound row, not any fixed
     * position.
     */
    private String mIntegral_type;
    private String mIntegral_state;
    private Context context;

    public MyIntegrationDetailAdapter(Context context, JSONArray datArr) {
        this.datArr = datArr;
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.item_integration_detail, parent, false);
            holder = new ViewHolder(convertView);

        }
        // Works for fresh rows too, because the ViewHolder constructor has already stored itself
        // as the tag.
        holder = (ViewHolder) convertView.getTag();
        JSONObject jsonObject = datArr.getJSONObject(position);
        mIntegral_state = jsonObject.getString("integral_state");
        String integral_state_info = jsonObject.getString("integral_state_info");
        // Sets both the icon and the title text for this row.
        vir_gold(holder, mIntegral_state, integral_state_info);
        String integral_info = jsonObject.getString("integral_info");
        mIntegral_type = jsonObject.getString("integral_type");
        // Type "1" is a gain: colour 1 and a plus sign, so "20" becomes "+20". Any other type,
        // null included, is a deduction in colour 2 with a minus sign. The exception is a zero
        // amount, which is shown bare as "0" rather than "-0".
        if ("1".equals(mIntegral_type)) {
            holder.mNum.setTextColor(context.getResources().getColor(R.color.integration_text__color_1));
            holder.mNum.setText("+" + integral_info);
        } else {
            holder.mNum.setTextColor(context.getResources().getColor(R.color.integration_text__color_2));
            holder.mNum.setText("0".equals(integral_info) ? integral_info : "-" + integral_info);
        }
        String crate_time = jsonObject.getString("crate_time");
        // crate_time must be a numeric string. Long.valueOf throws NumberFormatException on null
        // or non-numeric text, and that aborts drawing the row.
        String time = TimeUtils.getYearDate(Long.valueOf(crate_time));
        holder.mTime.setText(time);

        return convertView;
    }

    /**
     * 替换图标
     */
    private void vir_gold(ViewHolder holder,String state,String stateInfo) {
        String virGold = stateInfo;
        // Codes "1" to "9" each get their own icon. Any other value, null included, falls through
        // to the qita icon, so every row receives an image.
        if ("1".equals(state)) {
            holder.mImg.setImageResource(R.mipmap.fenxiangdaiquan);
        } else if ("2".equals(state)) {
            holder.mImg.setImageResource(R.mipmap.yaoqingdaiquan);
        } else if ("3".equals(state)) {
            holder.mImg.setImageResource(R.mipmap.canyudaiquan);
        } else if ("4".equals(state)) {
            holder.mImg.setImageResource(R.mipmap.duihuandaiquan);
        } else if ("5".equals(state)) {
            holder.mImg.setImageResource(R.mipmap.zhucedaiquan);
        } else if ("6".equals(state)) {
            holder.mImg.setImageResource(R.mipmap.dengludaiquan);
        } else if ("7".equals(state)) {
            holder.mImg.setImageResource(R.mipmap.datidejiang);
        }else if ("8".equals(state)) {
            holder.mImg.setImageResource(R.mipmap.choujiang);
        } else if ("9".equals(state)) {
            holder.mImg.setImageResource(R.mipmap.zhongjiang);
        } else {
            holder.mImg.setImageResource(R.mipmap.qita);
        }
        // The title always comes from the server's state text, whatever the state code is.
        holder.mTitle.setText(virGold);
    }

    /**
     * 替换图标12个
     */
    private void vir_gold_12(ViewHolder holder,String state,String stateInfo) {
        String virGold = stateInfo;
        // Alternate mapping over codes "1" to "12" in a different order, in which codes 6, 10, 11
        // and 12 share the canyudaiquan icon. There is no final else, so any other code leaves the
        // image view's previous image in place.
        if ("1".equals(state)) {
            holder.mImg.setImageResource(R.mipmap.zhucedaiquan);
        } else if ("2".equals(state)) {
            holder.mImg.setImageResource(R.mipmap.dengludaiquan);
        } else if ("3".equals(state)) {
            holder.mImg.setImageResource(R.mipmap.fenxiangdaiquan);
        } else if ("4".equals(state)) {
            holder.mImg.setImageResource(R.mipmap.yaoqingdaiquan);
        } else if ("5".equals(state)) {
            holder.mImg.setImageResource(R.mipmap.woshoudaiquan);
        } else if ("6".equals(state)) {
            holder.mImg.setImageResource(R.mipmap.canyudaiquan);
        } else if ("7".equals(state)) {
            holder.mImg.setImageResource(R.mipmap.jiangpaidaiquan);
        } else if ("8".equals(state)) {
            holder.mImg.setImageResource(R.mipmap.duihuandaiquan);
        } else if ("9".equals(state)) {
            holder.mImg.setImageResource(R.mipmap.lipindaiquan);
        } else if ("10".equals(state)) {
            holder.mImg.setImageResource(R.mipmap.canyudaiquan);
        } else if ("11".equals(state)) {
            holder.mImg.setImageResource(R.mipmap.canyudaiquan);
        } else if ("12".equals(state)) {
            holder.mImg.setImageResource(R.mipmap.canyudaiquan);
        }
        // The title is set from the given text regardless of whether any code matched.
        holder.mTitle.setText(virGold);
    }



    /**
     * Built once per inflated row: mTime shows the formatted date and mNum shows the signed,
     * coloured amount.
     */
    private class ViewHolder {
        private ImageView mImg;
        private TextView mTitle;
        private TextView mTime;
        private TextView mNum;

        public ViewHolder(View convertView) {
            mImg = (ImageView) convertView.findViewById(R.id.iv_interation_img);
            mTitle = (TextView) convertView.findViewById(R.id.tv_integration_detail_title);
            mTime = (TextView) convertView.findViewById(R.id.tv_integration_detail_content);
            mNum = (TextView) convertView.findViewById(R.id.tv_integration_detail_result);

            convertView.setTag(this);
        }
    }
}
