/*
 * Binds the system messages list from a JSON array whose elements hold a sysmag object with mtitle
 * and mnote, plus a top-level readflag. getView reuses rows through a ViewHolder that tags its own
 * view, and setData replaces the array and redraws.
 */
package com.pelvania.cctv5ultimate.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;

/**
 * 我的消息的系统消息adapter
 */
public class MyNewsSysAdapter extends BaseAdapter {

    private Context mContext;
    private JSONArray dataList;
    private LayoutInflater mInflater;

    public MyNewsSysAdapter(Context context, JSONArray dataList) {
        mContext = context;
        this.dataList = dataList;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Uses the given array directly and triggers a redraw of the visible rows.
     */
    public void setData(JSONArray dataList){
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The ViewHolder constructor sets itself as the view's tag, which the next step reads for
        // new and recycled views alike.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_my_news_sys, parent, false);
            new ViewHolder(convertView);
        }

        ViewHolder mHolder = (ViewHolder) convertView.getTag();
        // There is no exception handling here, so an element that is not a JSONObject or that
        // lacks sysmag makes getView throw.
        JSONObject jsonObject = (JSONObject) dataList.get(position);
        JSONObject sysmag = jsonObject.getJSONObject("sysmag");

        // Title and note are only written when non-empty; an empty or missing value leaves the
        // view's current text in place.
        String mtitle = sysmag.getString("mtitle");
        if (!TextUtils.isEmpty(mtitle)) {
            mHolder.title.setText(mtitle);
        }
        String mnote = sysmag.getString("mnote");
        if (!TextUtils.isEmpty(mnote)) {
            mHolder.content.setText(mnote);
        }

        /**
         * 是否读取标记 1读取0没读取
         */
        String readflag = jsonObject.getString("readflag");
        // Only "1" hides the marker, as INVISIBLE so it keeps its space; any other readflag, null
        // included, leaves it visible.
        if ("1".equals(readflag)) {//已读
            mHolder.readImg.setVisibility(View.INVISIBLE);
        } else {//未读
            mHolder.readImg.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    private class ViewHolder {
        private TextView title,content;
        private ImageView readImg;//是否读取标记

        public ViewHolder(View convertView) {
            readImg = (ImageView) convertView.findViewById(R.id.item_news_read);
            title = (TextView) convertView.findViewById(R.id.item_news_title);
            content = (TextView) convertView.findViewById(R.id.item_news_content);
            convertView.setTag(ViewHolder.this);
        }
    }
}
