/*
 * Shows one image card with a title and a view count, its height set from ScaleUtils for a 16:9
 * ratio, and opens the element's link on click. Any exception while binding, such as a non-numeric
 * count, is logged, and the views not yet filled keep their previous content.
 */
package com.pelvania.cctv5ultimate.cardgroups;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.Config;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.LoadImageUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.ScaleUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 卡片组 238
 */
public class CardGroups238 {

    private Context context;

    public CardGroups238(Context context) {
        this.context = context;
    }

    public void set(View view, JSONArray jsonArray) {
        try {
            View cardRoot = view.findViewById(R.id.cardgroup_238);
            int height = ScaleUtils.countScale(context, 16, 9);
            LayoutParams cardLayoutParams = cardRoot.getLayoutParams();
            // The height is written into the card's existing layout params object instead of
            // assigning new params.
            cardLayoutParams.height = height;
            TextView textView = (TextView) view.findViewById(R.id.cardgroups238_title);
            RoundedImageView roundedImageView = (RoundedImageView) view.findViewById(R.id.cardgroups238_img);
            TextView pvNum = (TextView) view.findViewById(R.id.pv_num);

            final JSONObject jsonObject = jsonArray.getJSONObject(0);
            final String link = jsonObject.getString("link");
            final String title = jsonObject.getString("title");
            String imgHttp = CardGroups.getImgUrl(jsonObject);
            String pv = jsonObject.getString("pv");

            // Integer.parseInt throws for a null or non-numeric pv, which the outer catch logs
            // before the title, image and click are bound.
            int pvNums = Integer.parseInt(pv);
            // Counts above 9999 are shown in units of ten thousand with one decimal, e.g. 123456
            // becomes 12.3 plus the 万 suffix; String.format uses the device locale, so the decimal
            // separator may differ. Smaller counts are shown as sent.
            if (pvNums > 9999) {
                try {
                    double pvNumd = Double.parseDouble(pv);
                    pvNum.setText(String.format("%.1f", pvNumd / 10000.0) + "万");
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            } else {
                pvNum.setText(pv);
            }

            textView.setText(title);

            LoadImageUtils.loadImage(context, imgHttp, roundedImageView);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Sets the static card id to 238 before forwarding, as the other card groups
                    // do with their own ids.
                    Config.UmEvent.CARDID = "238";
                    Forward.startActivity(link, title, context, jsonObject);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

        } catch (Exception e) {
            LogUtils.e(getClass().getSimpleName(), e.toString());
        }
    }

}
