/*
 * Fills a single profile header (avatar, nickname, identity) from the first element of a JSON
 * array; any later elements are ignored.
 */
package com.pelvania.cctv5ultimate.cardgroups;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CardGroups12 {
    private Context mContext;

    public CardGroups12(Context context) {
        this.mContext = context;
    }

    public void set(View view, JSONArray array) {
        ImageView head_img;
        TextView nikename_tv, office_tv;
        head_img = (ImageView) view.findViewById(R.id.head_img);
        nikename_tv = (TextView) view.findViewById(R.id.nikename_tv);
        office_tv = (TextView) view.findViewById(R.id.office_tv);
        // Expects at least one element, since only index 0 is read.
        JSONObject jsonObject = array.getJSONObject(0);
        String headpic = jsonObject.getString("headpic");
        // Each field is applied only when non-empty, so missing values keep the layout's defaults.
        if (!TextUtils.isEmpty(headpic)) {
            ImageLoader.getInstance().displayImage(headpic, head_img);
        }
        String nikename = jsonObject.getString("nickname");
        if (!TextUtils.isEmpty(nikename)) {
            nikename_tv.setText(nikename);
        }
        String identity = jsonObject.getString("identity");
        if (!TextUtils.isEmpty(identity)) {
            office_tv.setText(identity);
        }

    }
}
