/*
 * Shows a nickname and a circular head picture for each entry of a JSON array, reading the
 * "nickname" and "headpic" keys. Row views are recycled through a ViewHolder stored in the tag,
 * and pictures load asynchronously through the shared ImageLoader.
 */
package com.pelvania.cctv5ultimate.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class HeadPicAdapter extends BaseAdapter {

    private Context mContext;
    private JSONArray mCards;

    public HeadPicAdapter(Context c, JSONArray cards) {
        mContext = c;
        mCards = cards;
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
        ViewHolder mHolder = null;

        if (convertView == null) {
            // Inflated with a null root, so layout parameters on the item's root element are not
            // applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.cardgroups_11_item, null);
            mHolder = new ViewHolder();
            mHolder.headPicImg = (CircleImageView) convertView.findViewById(R.id.theme_icon_img);
            mHolder.nickNameTv = (TextView) convertView.findViewById(R.id.theme_nikename);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        // getJSONObject throws if the entry at this position is not an object.
        JSONObject card = mCards.getJSONObject(position);

        String nick = card.getString("nickname");
        String headpic = card.getString("headpic");

        // Only non-empty values are written; on a recycled row, an empty nickname or picture
        // leaves what the view last showed.
        if (!TextUtils.isEmpty(nick)) {
            mHolder.nickNameTv.setText(nick);
        }

        if (!TextUtils.isEmpty(headpic)) {
            ImageLoader.getInstance().displayImage(headpic, mHolder.headPicImg);
        }

        return convertView;
    }

    private class ViewHolder {
        private CircleImageView headPicImg;
        private TextView nickNameTv;
    }

}
