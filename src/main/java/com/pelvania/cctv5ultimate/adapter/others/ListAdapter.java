/*
 * List adapter over a JSONArray of user objects, showing each user's logo, name, points and a
 * numbered label in item_list rows. Rows are recycled through a ViewHolder stored in the view's
 * tag, and setData swaps the array and refreshes the list.
 */
package com.pelvania.cctv5ultimate.adapter.others;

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
import com.nostra13.universalimageloader.core.ImageLoader;

public class ListAdapter extends BaseAdapter {
    private Context mContext;
    private JSONArray mList;
    private LayoutInflater mInflater;

    public ListAdapter(Context context, JSONArray list) {
        this.mContext = context;
        this.mList = list;
        mInflater = LayoutInflater.from(mContext);
    }
    /**
     * Replacing the array and calling notifyDataSetChanged makes the list view query getCount and
     * getView again right away.
     */
    public void setData(JSONArray list) {
        this.mList = list;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(null == convertView){
            convertView = mInflater.inflate(R.layout.item_list,null);
            holder = new ViewHolder();
            holder.mIcon = (ImageView) convertView.findViewById(R.id.list_user_icon);
            holder.mName = (TextView) convertView.findViewById(R.id.list_user_name);
            holder.mNo = (TextView) convertView.findViewById(R.id.list_no_text);
            holder.mPoints = (TextView) convertView.findViewById(R.id.list_user_points);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each row reads the "user_name", "user_logo" and "user_integral" keys; the logo loads
        // through Universal Image Loader and is cropped to fill the icon.
        JSONObject jsonObject = mList.getJSONObject(position);
        holder.mName.setText(jsonObject.getString("user_name"));
        ImageLoader.getInstance().displayImage(jsonObject.getString("user_logo"), holder.mIcon);
        holder.mIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The number is offset from the position by 4, so position 0 shows "NO.4" and position 6
        // shows "NO.10".
        holder.mNo.setText("NO." + (position + 4));
        holder.mPoints.setText(jsonObject.getString("user_integral"));
        return convertView;
    }

    class ViewHolder{
        private ImageView mIcon;
        private TextView mName,mNo,mPoints;
    }
}
