/*
 * Binds each JSON object of a fastjson array to a list row showing a prize name, a prize image
 * loaded through the universal image loader, a current_info text and, by exchange_state, either an
 * exchange button or a red status text. getView inflates a row only when the ListView hands in no
 * view to reuse. The ViewHolder looks up the row's child views once and stores itself in the row's
 * tag, so later binds of a recycled row read that tag instead of searching again. Clicking the
 * exchange button shows a fixed toast.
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
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 兑换记录
 */

public class MyConvertRecordAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Held as passed in; getCount, getItem and getView read it directly, so it must not be null.
     */
    private JSONArray datArr;
    private Context context;

    public MyConvertRecordAdapter(Context context,JSONArray arr){
        this.datArr = arr;
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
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
        // The id is just the position, so it changes whenever items are inserted or removed.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_integration_market,
                    viewGroup, false);
            holder = new ViewHolder(convertView);
        } else {
            // A recycled row already carries the holder that the ViewHolder constructor put in its
            // tag.
            holder = (ViewHolder) convertView.getTag();
        }
        JSONObject object = datArr.getJSONObject(position);
        String prize_name = object.getString("prize_name");
        //奖品名字
        holder.mTitle.setText(prize_name);
        //奖品图片
        String prize_logo = object.getString("prize_logo");
        // Called on every bind, so a recycled row's image is replaced by the load for its new
        // position.
        ImageLoader.getInstance().displayImage(prize_logo,holder.mImg);
        holder.mImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        //奖品类别
        String current_info = object.getString("current_info");
        holder.mSum.setText(current_info);
        //兑换状态："0" 显示兑换按钮，"1" 显示状态文字
        String exchange_state = object.getString("exchange_state");
        // Only "0" and "1" are matched; for any other state both views keep whatever visibility
        // the recycled row last had.
        if ("0".equals(exchange_state)){//点击弹出对话框
            holder.mExchange.setVisibility(View.VISIBLE);
            holder.mUnexchange.setVisibility(View.GONE);
        }else if ("1".equals(exchange_state)){
            holder.mExchange.setVisibility(View.GONE);
            holder.mUnexchange.setVisibility(View.VISIBLE);
            holder.mUnexchange.setTextColor(context.getResources().getColor(R.color.red));
            holder.mUnexchange.setText(context.getString(R.string.integration_unexchange2));
        }
        // A new listener is set on each bind and replaces the one left from the row's previous
        // position.
        holder.mExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                ToastUtil.showToast(context,"弹出对话框");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        return convertView;
    }

    private class ViewHolder {

        private ImageView mImg;
        private TextView mTitle;
        private TextView mSum;
        private TextView mUnexchange;
        private TextView mExchange;

        public ViewHolder(View view) {
            mImg = (ImageView)view.findViewById(R.id.iv_interation_img_market);
            mTitle = (TextView)view.findViewById(R.id.tv_integration_detail_title);
            mSum = (TextView)view.findViewById(R.id.tv_integration_detail_sum);
            mUnexchange = (TextView)view.findViewById(R.id.tv_integration_unexchange );
            mExchange = (TextView)view.findViewById(R.id.tv_integration_exchange);
            // The tag is what lets getView's recycled branch cast getTag back to a ViewHolder.
            view.setTag(this);
        }

    }
}
