/*
 * Lists points-ledger entries from a JSON array: each row shows the entry's note as its title, an
 * amount whose sign and colour come from integral_type, and a date formatted from crate_time by
 * TimeUtils. Rows are recycled through a ViewHolder kept in the row's tag, as in the other list
 * adapters here. getView hands the title to vir_gold, which only sets the text; vir_gold_12 also
 * picks an icon from a numeric type code. The two String fields are rewritten on every bind, so
 * they only ever hold the values of the row bound last.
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
 * 积分明细 实体币 积分明细列表
 */

public class MyIntegrationDetailAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private JSONArray datArr;
    private Context context;
    /**
     * Rewritten on each getView call; it holds the last bound row's state, not a value per row.
     */
    private String mIntegral_state;
    /**
     * Like mIntegral_state, it reflects only the most recently bound row.
     */
    private String mIntegral_type;

    public MyIntegrationDetailAdapter(Context context, JSONArray arr) {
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
            // Recycled rows reuse the holder stored in the tag by the ViewHolder constructor.
            holder = (ViewHolder) convertView.getTag();
        }

        JSONObject object = datArr.getJSONObject(position);
        //积分标记状态
        mIntegral_state = object.getString("integral_state");
        //积分标记备注
        String integral_state_info = object.getString("integral_state_info");
        // vir_gold uses only desc; the state is passed along but does not affect the row.
        vir_gold(holder, mIntegral_state, integral_state_info);
        //积分
        String integral_info = object.getString("integral_info");
        mIntegral_type = object.getString("integral_type");
        //类型 1 加积分    其他 减积分
        if ("1".equals(mIntegral_type)) {
            holder.mNum.setTextColor(context.getResources().getColor(R.color.integration_text__color_1));
            holder.mNum.setText("+" + integral_info);
        } else {
            holder.mNum.setTextColor(context.getResources().getColor(R.color.integration_text__color_2));
            // Zero gets no sign: type "2" with "50" shows "-50", while with "0" it shows "0".
            if (!"0".equals(integral_info)) {
                integral_info = "-" + integral_info;
            }
            holder.mNum.setText(integral_info);
        }
        //时间
        long time = Long.valueOf(object.getString("crate_time"));
        String date = TimeUtils.getYearDate(time);
        holder.mTime.setText(date);

        return convertView;
    }

    /**
     * Sets only the title, so the icon stays as the layout or the recycled row left it.
     */
    private void vir_gold(ViewHolder holder, String type, String desc) {
        holder.mTitle.setText(desc);
    }

    /**
     * Maps type codes "1" through "12" to an icon, with "6", "10", "11" and "12" sharing one; any
     * other code leaves the image unchanged before the title is set.
     */
    private void vir_gold_12(ViewHolder holder, String type, String desc) {
        if ("1".equals(type)) {//注册
            holder.mImg.setImageResource(R.mipmap.zhucedaiquan);
        } else if ("2".equals(type)) {//登录
            holder.mImg.setImageResource(R.mipmap.dengludaiquan);
        } else if ("3".equals(type)) {
            holder.mImg.setImageResource(R.mipmap.fenxiangdaiquan);
        } else if ("4".equals(type)) {
            holder.mImg.setImageResource(R.mipmap.yaoqingdaiquan);
        } else if ("5".equals(type)) {
            holder.mImg.setImageResource(R.mipmap.woshoudaiquan);
        } else if ("6".equals(type)) {
            holder.mImg.setImageResource(R.mipmap.canyudaiquan);
        } else if ("7".equals(type)) {
            holder.mImg.setImageResource(R.mipmap.jiangpaidaiquan);
        } else if ("8".equals(type)) {
            holder.mImg.setImageResource(R.mipmap.duihuandaiquan);
        } else if ("9".equals(type)) {
            holder.mImg.setImageResource(R.mipmap.lipindaiquan);
        } else if ("10".equals(type)) {
            holder.mImg.setImageResource(R.mipmap.canyudaiquan);
        } else if ("11".equals(type)) {
            holder.mImg.setImageResource(R.mipmap.canyudaiquan);
        }else if ("12".equals(type)) {
            holder.mImg.setImageResource(R.mipmap.canyudaiquan);
        }
        holder.mTitle.setText(desc);
    }

    private class ViewHolder {

        private ImageView mImg;
        private TextView mTitle;
        private TextView mTime;
        private TextView mNum;

        /**
         * Caches the four child views once per inflated row and stores itself in the row's tag.
         */
        public ViewHolder(View view) {
            mImg = (ImageView) view.findViewById(R.id.iv_interation_img);
            mTitle = (TextView) view.findViewById(R.id.tv_integration_detail_title);
            mTime = (TextView) view.findViewById(R.id.tv_integration_detail_content);
            mNum = (TextView) view.findViewById(R.id.tv_integration_detail_result);
            view.setTag(this);
        }

    }
}
