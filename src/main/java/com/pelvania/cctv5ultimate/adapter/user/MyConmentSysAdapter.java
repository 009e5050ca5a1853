/*
 * Lists system messages in a ListView from a fastjson JSONArray, where each element holds a
 * "sysmag" object with mtitle and mnote, plus a readflag. getView reads those fields into a row
 * whose ViewHolder attaches itself as the view tag. setData replaces the array and refreshes the
 * list.
 */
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

/**
 * 系统消息
 */

public class MyConmentSysAdapter extends BaseAdapter {
    private Context mContext;
    private JSONArray dataList;
    private LayoutInflater mInflater;
    public MyConmentSysAdapter(Context context, JSONArray dataList) {
        this.mContext=context;
        this.dataList=dataList;
        this.mInflater=LayoutInflater.from(mContext);
    }

    /**
     * Replacing the array and notifying in one call keeps getCount and the drawn rows in step.
     */
    public void setData(JSONArray dataList) {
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
        MyConmentSysAdapter.ViewHolder holder;
        // A new row's holder sets itself as the tag in its constructor, so the getTag below works
        // for both new and recycled rows.
        if (null==convertView){
            convertView=mInflater.inflate(R.layout.item_my_news_sys,parent,false);
            holder=new MyConmentSysAdapter.ViewHolder(convertView);
        }
        holder= (MyConmentSysAdapter.ViewHolder) convertView.getTag();
        JSONObject jsonObject= (JSONObject) dataList.get(position);
        JSONObject sysmag=jsonObject.getJSONObject("sysmag");
        String title=sysmag.getString("mtitle");
        // An empty or missing title or note is skipped, which leaves whatever text the view
        // already holds.
        if (!TextUtils.isEmpty(title)){
            holder.title.setText(title);
        }
        String content=sysmag.getString("mnote");
        if (!TextUtils.isEmpty(content)){
            holder.content.setText(content);
        }
        String readflag=jsonObject.getString("readflag");
        // A readflag of "1" hides the unread marker with INVISIBLE, which keeps its space; any
        // other value, including a missing one, shows it.
        if ("1".equals(readflag)){
            holder.readImg.setVisibility(View.INVISIBLE);
        }else {
            holder.readImg.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
    private class ViewHolder{
        private ImageView readImg;
        private TextView title;
        private TextView content;
        public ViewHolder(View view){
            readImg= (ImageView) view.findViewById(R.id.item_news_read);
            title= (TextView) view.findViewById(R.id.item_news_title);
            content= (TextView) view.findViewById(R.id.item_news_content);
            view.setTag(this);
        }
    }

}
