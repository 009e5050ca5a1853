/*
 * Lists user avatars and nicknames from a JSONArray of JSON objects, one cardgroups_11_item row
 * each, with rows recycled through a ViewHolder kept in the view's tag. The avatar URL is loaded
 * by Universal Image Loader into a CircleImageView.
 */
package com.pelvania.cctv5ultimate.adapter.others;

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
import com.pelvania.cctv5ultimate.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class HeadPicAdapter extends BaseAdapter {
    private Context mContext;
    private JSONArray mCards;
    /**
     * The array is kept by reference and read on every getCount and getView call.
     */
    public HeadPicAdapter(Context context, JSONArray cards) {
        this.mContext = context;
        this.mCards = cards;
    }

    @Override
    public int getCount() {
        return mCards.size();
    }

    @Override
    public Object getItem(int position) {
        return mCards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.cardgroups_11_item,null);
            holder = new ViewHolder();
            holder.headPicImg = (CircleImageView) convertView.findViewById(R.id.theme_icon_img);
            holder.nickNameTv = (TextView) convertView.findViewById(R.id.theme_nikename);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reads the "nickname" and "headpic" keys of the object at this position; an empty or
        // missing value skips updating its view.
        JSONObject jsonObject = mCards.getJSONObject(position);
        String nickname = jsonObject.getString("nickname");
        String headPic = jsonObject.getString("headpic");
        if (!TextUtils.isEmpty(nickname)) {
            holder.nickNameTv.setText(nickname);
        }
        if (!TextUtils.isEmpty(headPic)) {
            ImageLoader.getInstance().displayImage(headPic, holder.headPicImg);
            // Crop scaling is applied after the load request, and only when a URL was given.
            holder.headPicImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        return convertView;
    }

    /**
     * Caches the avatar and nickname views of one row.
     */
    private class ViewHolder{
        private CircleImageView headPicImg ;
        private TextView nickNameTv;
    }
}
