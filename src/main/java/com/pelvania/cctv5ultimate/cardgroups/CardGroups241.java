/*
 * Fills the passed view, treated as a LinearLayout, with equal-width images, one for each array
 * element that has an image URL, each opening its element's link on click. Views are appended
 * without clearing, so calling set twice on the same layout adds a second set of images.
 */
package com.pelvania.cctv5ultimate.cardgroups;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.Config;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片组 241
 */
public class CardGroups241 {

    private Context context;

    public CardGroups241(Context context) {
        this.context = context;
    }

    public void set(View view, JSONArray jsonArray) {
        int dpToPx = 10;
        // 10dp converted to pixels is used as the top, right and bottom margin of every image, and
        // as the first image's left margin.
        dpToPx = DensityUtils.dpToPx(context, dpToPx);
        int leftMargin = dpToPx;
        LinearLayout linearLayout = (LinearLayout) view;

        for (int i = 0, count = jsonArray.size(); i < count; i++) {
            final JSONObject jsonObject = jsonArray.getJSONObject(i);
            final String title = jsonObject.getString("title");
            final String link = jsonObject.getString("link");
            final String imgStr = CardGroups.getImgUrl(jsonObject);
            // Entries without an image URL are skipped and add no view or click target.
            if (TextUtils.isEmpty(imgStr)){
                continue;
            }
            // Width 0 with weight 1 makes the added images share the row's remaining width
            // equally.
            LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            ImageView imageView = new ImageView(context);
            imageView.setAdjustViewBounds(true);
            // only the first image keeps a left margin
            if (i > 0) {
                // The check uses the array index and leftMargin is never restored, so if element 0
                // is skipped for lacking an image, no added image gets the left margin.
                leftMargin = 0;
            }
            layoutParams.setMargins(leftMargin, dpToPx, dpToPx, dpToPx);
            imageView.setLayoutParams(layoutParams);
            ImageLoader.getInstance().displayImage(imgStr, imageView);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Sets the static card id to 241 before forwarding with this element's link,
                    // title and JSON.
                    Config.UmEvent.CARDID = "241";
                    Forward.startActivity(link, title, context, jsonObject);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            linearLayout.addView(imageView);
        }

    }
}
