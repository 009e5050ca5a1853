/*
 * Builds a row of avatar-and-nickname items inside the head_pic_linear container from a JSON array
 * of users. Each entry gets its own inflated item sized WRAP_CONTENT, with its headpic loaded into
 * a circular image. Each item also gets a click handler that opens the entry's link. Items are
 * appended without clearing earlier ones.
 */
package com.pelvania.cctv5ultimate.cardgroups;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.Config;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.adapter.others.HeadPicAdapter;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.widget.CircleImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CardGroups11 {
    private Context context;
    private LayoutInflater mInflater;
    private HeadPicAdapter mAdapter;
    private LinearLayout contentLinear;
    public CardGroups11(Context context){
        this.context = context;
    }
    /**
     * A null or empty array hides the card.
     */
    public void set(View view, JSONArray array){
        if (array == null||array.size()<1) {
            view.setVisibility(View.GONE);return;
        }
        mInflater = LayoutInflater.from(context);
        contentLinear = (LinearLayout) view.findViewById(R.id.head_pic_linear);
        final int length = array.size();
        for (int i = 0; i < length; i++) {
            // Set explicitly because the item is inflated without a parent, which drops the root's
            // own layout attributes.
            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            View mView = mInflater.inflate(R.layout.cardgroups_11_item, null);
            mView.setLayoutParams(lparams);
            CircleImageView head_pic_img;
            TextView theme_nikename;
            head_pic_img = (CircleImageView) mView.findViewById(R.id.theme_icon_img);
            theme_nikename = (TextView) mView.findViewById(R.id.theme_nikename);
            JSONObject jsonObject = array.getJSONObject(i);
            // A missing nickname or headpic leaves the item layout's defaults in place.
            final String theme_nikename_text = jsonObject.getString("nickname");
            String headpic = jsonObject.getString("headpic");
            String nike_title = theme_nikename_text;
            if (!TextUtils.isEmpty(nike_title)) {
                theme_nikename.setText(nike_title);
            }
            if (!TextUtils.isEmpty(headpic)) {
                ImageLoader.getInstance().displayImage(headpic, head_pic_img);
            }
            // Read per entry and captured as final, so each item opens its own link. The
            // destination title is fixed, no entry object is passed, and the card id is set to 11
            // before forwarding.
            final String link = jsonObject.getString("link");
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    Config.UmEvent.CARDID="11";
                    Forward.startActivity(link, "个人主页", context, null);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            contentLinear.addView(mView);
        }
    }
}
