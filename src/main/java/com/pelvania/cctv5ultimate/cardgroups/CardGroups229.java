/*
 * Builds a horizontally scrolling row of author cards from a JSON array, with one inflated item
 * per element showing a round head picture and a nickname. While inflating, set compares each
 * item's link id with onlyDate, tints the matching item and records its index in centerDateIndex.
 * After the loop, setCurDateToFirstPos scrolls the row so that the matching item sits near the
 * left edge. Tapping any item opens its link and finishes the hosting activity, so the context
 * passed in must be a BaseActivity.
 */
package com.pelvania.cctv5ultimate.cardgroups;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.Config;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.base.BaseActivity;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.widget.CircleImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CardGroups229 {

    private Context context;
    private LayoutInflater mInflater;
    private LinearLayout contentLinear;
    private HorizontalScrollView contentHori;
    /**
     * Index of the item whose link id equals onlyDate, or -1 when nothing matched; if several
     * items match, the last one wins because each match overwrites it.
     */
    private int centerDateIndex=-1;//滚动栏目用的 第一个dateIndex

    public CardGroups229(Context context) {
        this.context = context;
    }

    public void set(View view, JSONArray json, String onlyDate) {
        // An absent or empty list hides the whole card and returns before anything is inflated, so
        // no scroll is scheduled.
        if (json == null || json.size() == 0) {
            view.setVisibility(View.GONE);
            return;
        }

        mInflater = LayoutInflater.from(context);

        contentLinear = (LinearLayout) view.findViewById(R.id.head_pic_linear);
        contentHori = (HorizontalScrollView) view.findViewById(R.id.hsv_229);

        int jsonSize = json.size();
        for (int i = 0; i < jsonSize; i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            View item = mInflater.inflate(R.layout.item_cardgroups229, null);
            item.setLayoutParams(lp);

            CircleImageView headImg = (CircleImageView) item.findViewById(R.id.theme_icon_img);
            TextView nikeName = (TextView) item.findViewById(R.id.theme_nikename);

            JSONObject obj = json.getJSONObject(i);

            String nickName = obj.getString("nickname");
            String headPic = obj.getString("headpic");

            if (!TextUtils.isEmpty(nickName))
                nikeName.setText(nickName);
            if (!TextUtils.isEmpty(headPic))
                ImageLoader.getInstance().displayImage(headPic, headImg);

            String link = obj.getString("link");
            if (CardGroups.linkToId(link).equals(onlyDate)) {
                centerDateIndex=i;
                item.setBackgroundColor(context.getResources().getColor(R.color.olm_less_blue));
            }

            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    Config.UmEvent.CARDID="229";
                    // The item's own link is the forward target, and finishing the current
                    // activity afterwards removes it from the back stack, so back from the new
                    // page does not return to this list.
                    Forward.startActivity(link,context.getResources().getString(R.string.personal_diary), context, null);
                    ((BaseActivity) context).finish();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            contentLinear.addView(item);
        }
        setCurDateToFirstPos();
    }
    //滚动栏目日期 设置当前 所在日期栏目 为第一个
    private void setCurDateToFirstPos() {
        if (centerDateIndex<0)
            return;
        // Deferred with post so the children have been laid out; before layout, getLeft would
        // report 0 for every child.
        contentHori.post(new Runnable() {
            @Override
            public void run() {
                // Backs up two items so the highlighted one is not flush against the edge: a match
                // at index 5 scrolls to child 3's left edge, while a match at index 1 becomes -1
                // and is clamped to child 0.
                centerDateIndex=centerDateIndex-2;
                if (centerDateIndex<0)
                    centerDateIndex=0;
                int left = contentLinear.getChildAt(centerDateIndex).getLeft();
                contentHori.scrollTo(left, 0);
            }
        });

    }
}
