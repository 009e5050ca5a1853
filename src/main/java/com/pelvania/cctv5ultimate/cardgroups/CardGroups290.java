/*
 * Fills a card with a tag, a title, a view count and up to three thumbnails from the first JSON
 * element, sizes the three images equally, and opens the link when the card is tapped. findViews()
 * must run first because it binds the view fields that set() then fills. Failures are logged and
 * leave the card partly filled.
 */
package com.pelvania.cctv5ultimate.cardgroups;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.Config;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.LoadImageUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.ScaleUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class CardGroups290 {
    /**
     * These fields are bound in findViews(). In set(), the local title and tag shadow them, which
     * is why the text calls use this.
     */
    private TextView title, source, tag;
    private RoundedImageView iv1, iv2, iv3;
    private View.OnClickListener onClickListener;
    private Context context;

    public CardGroups290(Context context) {
        this.context = context;
    }

    public void set(View v, JSONArray jsonArray) {
        try {
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            String
                    title = jsonObject.getString("title"),
                    link = jsonObject.getString("link"),
                    pv = jsonObject.getString("pv"),
                    tag = jsonObject.getString("tag");


            //  动态计算图片高度
            findViews(v, link, title, jsonObject);

            this.tag.setText(tag);
            this.title.setText(title);
            // Counts shorter than five characters are shown as they are. Longer ones become
            // value/10000 with one decimal place, so "56000" becomes "5.6" plus the suffix.
            if (pv.length() < 5) {
                this.source.setText(pv);
            } else {
                // A count that is not numeric is caught here and leaves the source text unchanged,
                // so the images below still load.
                try {
                    double a = Double.parseDouble(pv) / 10000;
                    pv = String.format("%.1f", a) + "万";
                    this.source.setText(pv);
                } catch (Exception e) {
                }

            }

            // Only the first three photos are used. Extra photos are ignored, and with fewer
            // photos the remaining image views are left untouched.
            JSONArray ja = jsonArray.getJSONObject(0).getJSONArray("photoList");
            int photoCount = ja.size();
            for (int i = 0; i < photoCount; i++) {
                JSONObject photo = ja.getJSONObject(i);
                String pos = photo.getString("thumb");
                if (i == 0) {
                    LoadImageUtils.loadImage(context, pos, iv1);
                    iv1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else if (i == 1) {
                    LoadImageUtils.loadImage(context, pos, iv2);
                    iv2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else if (i == 2) {
                    LoadImageUtils.loadImage(context, pos, iv3);
                    iv3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            }


        } catch (Exception e) {
            LogUtils.e(CardGroups290.this.getClass().getSimpleName(), e.toString());
        }
    }

    private void findViews(View v, final String link, final String title, final JSONObject jsonObject) {
        LinearLayout.LayoutParams lp;
        // The fixed image height is the second element of the array returned by
        // ScaleUtils.countScale for these arguments.
        int height = ScaleUtils.countScale(context, 16, 9, 3.0D, 40)[1];
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                height);

        this.title = (TextView) v.findViewById(R.id.title);
        iv1 = (RoundedImageView) v.findViewById(R.id.img1);
        iv2 = (RoundedImageView) v.findViewById(R.id.img2);
        iv3 = (RoundedImageView) v.findViewById(R.id.img3);
        tag = (TextView) v.findViewById(R.id.tag);
        source = (TextView) v.findViewById(R.id.source);

        // Equal weights give the three images the same share of the row, and each image keeps a
        // 10dp right margin, including the last.
        lp.weight = 1;
        lp.setMargins(0, 0, DensityUtils.dpToPx(context, 10), 0);
        // One LayoutParams object is shared by all three images, so any change to lp affects them
        // all.
        iv1.setLayoutParams(lp);
        iv2.setLayoutParams(lp);
        iv3.setLayoutParams(lp);
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // A fixed card id is recorded before navigation.
                Config.UmEvent.CARDID = "204";
                Forward.startActivity(link, title, context, jsonObject);
                NBSActionInstrumentation.onClickEventExit();
            }
        };
        // The listener is set on the whole card root, so a tap anywhere on the card opens the
        // link.
        v.setOnClickListener(onClickListener);
    }
}
