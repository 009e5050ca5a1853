/*
 * Adapts a fastjson array of message records to rows showing a title, a note and a creation time,
 * and styles each row as read or unread. Each element is read as a JSONObject with mtitle, mnote,
 * created and readflag keys. setData swaps in a new array and refreshes the list.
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
import com.pelvania.cctv5ultimate.utils.TimeUtils;

public class MyNewsAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private JSONArray dataList;
    
    public MyNewsAdapter(Context context, JSONArray dataList) {
        super();
        this.mContext = context;
        // The array is kept by reference and read directly by getCount, getItem and getView.
        this.dataList = dataList;
        mInflater = LayoutInflater.from(context);
    }
    
    public void setData(JSONArray dataList){
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // dataList must be non-null; its size is the row count.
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
        ViewHolder mHolder;
        // Only fresh rows are inflated. The ViewHolder constructor tags the row with itself, so
        // the following getTag returns a holder for both new and recycled rows.
        if(convertView == null){
            convertView = mInflater.inflate(R.layout.item_my_news, parent, false);
            mHolder = new ViewHolder(convertView);
        }
        
        mHolder = (ViewHolder) convertView.getTag();
        JSONObject jsonObject = (JSONObject) dataList.get(position);
        String mtitle = jsonObject.getString("mtitle");
        // Each text is set in both branches so a recycled row never keeps the previous item's
        // text.
        if(!TextUtils.isEmpty(mtitle)){
            mHolder.title.setText(mtitle);
        }else {
            mHolder.title.setText("");
        }
        String mnote = jsonObject.getString("mnote");
        if(!TextUtils.isEmpty(mnote)){
            mHolder.content.setText(mnote);
        }else {
            mHolder.content.setText("");
        }
        String created = jsonObject.getString("created");
        // created must be a numeric timestamp string, because it is parsed with Long.valueOf
        // before TimeUtils formats it.
        String timeStampStr = TimeUtils.getStampToString(Long.valueOf(created));
        if(!TextUtils.isEmpty(timeStampStr)){
            mHolder.time.setText(timeStampStr);
        }else {
            mHolder.time.setText("");
        }
        
        String readflag = jsonObject.getString("readflag");
        // readflag "1" means read: the unread marker becomes INVISIBLE, keeping its space, and all
        // text turns gray. Any other value, including a missing one, shows the marker and the
        // normal colours.
        if("1".equals(readflag)){
            mHolder.readImg.setVisibility(View.INVISIBLE);
            mHolder.title.setTextColor(mContext.getResources().getColor(R.color.gray_bg2));
            mHolder.content.setTextColor(mContext.getResources().getColor(R.color.gray_bg2));
            mHolder.time.setTextColor(mContext.getResources().getColor(R.color.gray_bg2));
        }else {
            mHolder.readImg.setVisibility(View.VISIBLE);
            mHolder.title.setTextColor(mContext.getResources().getColor(R.color.news_title_bg));
            mHolder.content.setTextColor(mContext.getResources().getColor(R.color.news_content_bg));
            mHolder.time.setTextColor(mContext.getResources().getColor(R.color.news_time_bg));
        }
        
        return convertView;
    }
    
    /**
     * Caches the row's marker and three text views so each bind skips findViewById.
     */
    private class ViewHolder {
        private ImageView readImg;
        private TextView title, time, content;
        public ViewHolder(View convertView) {
            readImg = (ImageView) convertView.findViewById(R.id.item_news_read);
            title = (TextView) convertView.findViewById(R.id.item_news_title);
            time = (TextView) convertView.findViewById(R.id.item_news_title_time);
            content = (TextView) convertView.findViewById(R.id.item_news_content);
            convertView.setTag(this);
        }
    }

}
