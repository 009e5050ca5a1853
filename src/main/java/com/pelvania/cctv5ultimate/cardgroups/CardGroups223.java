/*
 * Shows the first card of an array as a full-width banner image whose height comes from
 * ScaleUtils.countScale, and opens the card's link through Forward when the image is tapped. set()
 * binds the view and click handler through findViews, then sizes and loads the image; any failure
 * is caught and logged.
 */
package com.pelvania.cctv5ultimate.cardgroups;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.Config;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.ScaleUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CardGroups223 {

    private ImageView img;
    private Context context;
    private View.OnClickListener onClickListener;

    public CardGroups223(Context context) {
        this.context = context;
    }

    public void set(View v, JSONArray cards) {
        try {
            // An empty array throws here, before any view is bound, so the catch logs it and the
            // banner is neither filled nor clickable.
            JSONObject jsonObject = cards.getJSONObject(0);
            String link = jsonObject.getString("link");
            String imgUrl = CardGroups.getImgUrl(jsonObject);
            findViews(v, link, jsonObject);
            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    ScaleUtils.countScale(context, 3,1 ));
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            img.setLayoutParams(layoutParams);
            ImageLoader.getInstance().displayImage(imgUrl, img);
            // This later call replaces the FIT_XY set above, so CENTER_CROP is the scale type left
            // on the view.
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);

        } catch (Exception e) {
            LogUtils.e(getClass().getSimpleName(), e.toString());
        }
    }

    private void findViews(View v, final String link, final JSONObject card) {
        img = (ImageView) v.findViewById(R.id.img);
        this.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The card id goes into shared config before forwarding, with an empty title and
                // the whole card passed along.
                Config.UmEvent.CARDID = "223";
                Forward.startActivity(link, "", context, card);
                NBSActionInstrumentation.onClickEventExit();
            }
        };
        img.setOnClickListener(this.onClickListener);
    }

}
