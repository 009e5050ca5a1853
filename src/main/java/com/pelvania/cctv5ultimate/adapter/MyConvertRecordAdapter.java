/*
 * Binds a fastjson array of prize records to list rows, one JSON object per position. getView
 * inflates item_integration_market only when no view is offered for reuse, and the ViewHolder
 * constructor caches the child views by storing itself as the row's tag. Each bind then reads the
 * name, logo URL, progress text and exchange state from the object at that position. Logos go
 * through the Universal Image Loader singleton, which must be initialised before the first row is
 * drawn. The exchange state decides which of two text views is shown.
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
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MyConvertRecordAdapter extends BaseAdapter {

    private LayoutInflater mInflater;//得到一个LayoutInflater用来导入布局
    /**
     * Backing rows, held by reference rather than copied; getCount, getItem and getView all index
     * into it, so it must be non-null.
     */
    private JSONArray datArr;
    /**
     * Kept for colour and string resources and for the toast shown on click.
     */
    private Context context;

    public MyConvertRecordAdapter(Context context, JSONArray datArr) {
        this.datArr = datArr;
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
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
        // The position doubles as the id, so ids follow row order and not record identity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh inflation builds a holder; its constructor calls setTag, so the getTag read
        // below works for both new and recycled rows.
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.item_integration_market, parent, false);
            holder = new ViewHolder(convertView);

        }
        holder = (ViewHolder) convertView.getTag();
        JSONObject jsonObject = datArr.getJSONObject(position);
        String prize_title = jsonObject.getString("prize_name");
        holder.mTitle.setText(prize_title);
        String prize_logo = jsonObject.getString("prize_logo");
        // Starts an asynchronous load from the URL string into this row's image view.
        ImageLoader.getInstance().displayImage(prize_logo, holder.mImg);

        String current_info = jsonObject.getString("current_info");
        holder.mSum.setText(current_info);

        String prize_state = jsonObject.getString("exchange_state");
        // State "0" shows the exchange button and hides the status text. State "1" shows the
        // status text in red with the second unexchange string. Any other value changes neither
        // view, so a recycled row keeps the visibility it had before.
        if ("0".equals(prize_state)) {
            holder.mExchange.setVisibility(View.VISIBLE);
            holder.mUnexchange.setVisibility(View.GONE);

        } else if ("1".equals(prize_state)) {
            holder.mExchange.setVisibility(View.GONE);
            holder.mUnexchange.setVisibility(View.VISIBLE);
            holder.mUnexchange.setTextColor(context.getResources().getColor(R.color.red));
            holder.mUnexchange.setText(context.getString(R.string.integration_unexchange2));
        }

        // A new listener is set on every bind; it shows a fixed toast and does not use the
        // position.
        holder.mExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtil.showToast(context, "弹出对话框");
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

        public ViewHolder(View convertView) {
            mImg = (ImageView) convertView.findViewById(R.id.iv_interation_img_market);
            mTitle = (TextView) convertView.findViewById(R.id.tv_integration_detail_title);
            mSum = (TextView) convertView.findViewById(R.id.tv_integration_detail_sum);
            mUnexchange = (TextView) convertView.findViewById(R.id.tv_integration_unexchange);
            mExchange = (TextView) convertView.findViewById(R.id.tv_integration_exchange);

            convertView.setTag(this);
        }
    }
}
