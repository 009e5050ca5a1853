/*
 * Binds a single-image card from the first entry of the array: the image is sized to a 16:9 box,
 * loaded and cropped to fill, and a tap forwards the entry's link and title.
 */
package com.pelvania.cctv5ultimate.cardgroups;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class CardGroups219 {
    private Context context;
    private TextView title;
    private ImageView img;

    /**
     * Only the context is stored; the view fields are filled in by `findViews` on each `set` call.
     */
    public CardGroups219(Context context) {

        this.context = context;
    }

    /**
     * `findViews` must run before the image load, because it assigns the `img` field that
     * `loadImage` writes into. An empty array throws on `getJSONObject(0)`, and the catch logs it,
     * leaving the card unbound.
     */
    public void set(View view, JSONArray jsonArray) {
        try {
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            final String link = jsonObject.getString("link");
            final String imgurl = CardGroups.getImgUrl(jsonObject);
            findViews(view, link, jsonObject);
            LoadImageUtils.loadImage(context, imgurl, img);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } catch (Exception e) {
            LogUtils.e(this.getClass().getSimpleName(), e.toString());
        }
    }

    /**
     * The `title` field is assigned the `TextView` but never given text here. The local string of
     * the same name shadows it and is the value captured by the click listener.
     */
    private void findViews(View view, final String link, final JSONObject card) {
        title = (TextView) view.findViewById(R.id.title);
        final String title = card.getString("title");
        img = (ImageView) view.findViewById(R.id.img);

        // `ScaleUtils` returns the width at index 0 and the height at index 1. These replace the
        // image's layout params, so the image must sit in a `RelativeLayout`.
        int[] scale = ScaleUtils.countScale(context, 16, 9, 1.0,20);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(scale[0], scale[1]);
        img.setLayoutParams(layoutParams);

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                Config.UmEvent.CARDID = "219";
                Forward.startActivity(link, title, context,card);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }
}
