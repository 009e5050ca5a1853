/*
 * Binds a JSON array of users to list rows showing a name, an avatar loaded through Universal
 * Image Loader, points and a rank label. Rows reuse views through a ViewHolder kept in the view
 * tag, and setData swaps the array and refreshes the list.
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
import com.nostra13.universalimageloader.core.ImageLoader;

public class ListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private JSONArray mList;

    /**
     * The array must not be null, since getCount calls size on it directly.
     */
    public ListAdapter(Context mContext, JSONArray array) {
        this.mContext = mContext;
        this.mList = array;
        this.mInflater = LayoutInflater.from(mContext);
    }

    public void setData(JSONArray array) {
        mList = array;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View v, ViewGroup viewGroup) {
        ViewHolder mHolder = null;
        // New views are inflated and their child views looked up once; recycled views get them
        // back from the tag.
        if (v == null) {
            v = mInflater.inflate(R.layout.item_list, null);
            mHolder = new ViewHolder();
            mHolder.mIcon = (ImageView) v.findViewById(R.id.list_user_icon);
            mHolder.mName = (TextView) v.findViewById(R.id.list_user_name);
            mHolder.mNo = (TextView) v.findViewById(R.id.list_no_text);
            mHolder.mPoints = (TextView) v.findViewById(R.id.list_user_points);
            v.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) v.getTag();
        }

        JSONObject item = mList.getJSONObject(i);
        mHolder.mName.setText(item.getString("user_name"));
        ImageLoader.getInstance().displayImage(item.getString("user_logo"), mHolder.mIcon);
        // The rank label starts at 4: position 0 shows "NO.4" and position 2 shows "NO.6".
        mHolder.mNo.setText("NO." + (i + 4));
        mHolder.mPoints.setText(item.getString("user_integral"));
        return v;
    }

    class ViewHolder {
        private ImageView mIcon;
        private TextView mName;
        private TextView mNo;
        private TextView mPoints;
    }
}
