package com.pelvania.cctv5ultimate.adapter.user;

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
import com.pelvania.cctv5ultimate.base.widget.CommonTextView;
import com.pelvania.cctv5ultimate.utils.TimeUtils;

/**
 * 我的--消息---系统消息
 */
public class MyNewsSysAdapter extends BaseAdapter {


    private Context mContext;
    private LayoutInflater mInflater;
    private JSONArray dataList;

    public MyNewsSysAdapter(Context mContext, JSONArray dataList) {
        this.mContext = mContext;
        this.dataList = dataList;
        this.mInflater = LayoutInflater.from(this.mContext);
    }

    /**
     * Replaces the backing array and redraws; the array must not be null, since getCount calls
     * size() on it.
     */
    public void setData(JSONArray array) {
        this.dataList = array;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder = null;
        if (view == null) {
            view = mInflater.inflate(R.layout.item_my_news_sys, viewGroup, false);
            // The ViewHolder constructor stores itself as the view's tag, which is what lets the
            // recycled branch below read it back.
            viewHolder = new ViewHolder(view);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }


        JSONObject jsonObject = (JSONObject) dataList.get(position);
        // 时间
        String created = jsonObject.getString("created");

        // "created" must be a numeric string; a missing or non-numeric value throws here and
        // breaks the whole row.
        long aLong = Long.parseLong(created);
        String format = TimeUtils.format(aLong, "MM-dd");

        viewHolder.newsTime.setText(format);

        JSONObject sysmag = jsonObject.getJSONObject("sysmag");

        String title = sysmag.getString("mtitle");

        // An empty title leaves the recycled view's previous text in place, so a reused row can
        // show another message's title; the same holds for mnote below.
        if (!TextUtils.isEmpty(title)) {
            viewHolder.title.setText(title);
        }

        String mnote = sysmag.getString("mnote");

        if (!TextUtils.isEmpty(mnote)) {
            viewHolder.content.setText(mnote);
        }

        String readflag = jsonObject.getString("readflag");

        // Only the exact string "1" counts as read; any other value, including a missing flag,
        // shows the unread marker.
        if ("1".equals(readflag)) {
            viewHolder.readImg.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.readImg.setVisibility(View.VISIBLE);
        }

        return view;
    }

    private class ViewHolder {
        private ImageView readImg;
        private TextView title;
        private TextView content;
        private CommonTextView newsTime;

        public ViewHolder(View v) {

            readImg = v.findViewById(R.id.item_news_read);
            title = v.findViewById(R.id.item_news_title);
            content = v.findViewById(R.id.item_news_content);
            newsTime = v.findViewById(R.id.news_time);

            v.setTag(this);
        }

    }
}
