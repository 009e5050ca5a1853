/*
 * Binds a topic card from the first element of arr, showing up to three thumbnails side by side.
 * It also shows a title highlighted by the current search keyword, a truncated tag, a view count
 * abbreviated with 万, and a photo count badge. findViews must run first because it fills the view
 * fields that the rest of set writes to, and it attaches the click handler. That handler tags the
 * card with style 264 and forwards to its link. Any exception is logged, and the remaining steps
 * are skipped.
 */
package com.pelvania.cctv5ultimate.cardgroups;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.Config;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.index.SearchFragment;
import com.pelvania.cctv5ultimate.base.widget.CommonTextView;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.CommonUtils;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.LoadImageUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.ScaleUtils;
import com.pelvania.cctv5ultimate.utils.StringUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 专题的多个组图
 */
public class CardGroups264 {
    private Context context;

    /**
     * Cached by findViews and overwritten on every set call, so these fields only refer to the
     * most recently bound view.
     */
    private TextView title;
    private TextView tag;
    private TextView source;
    private CommonTextView pages;
    private RelativeLayout imgLayout3;
    private RoundedImageView iv1;
    private RoundedImageView iv2;
    private RoundedImageView iv3;

    private View.OnClickListener onClickListener;

    public CardGroups264(Context context) {
        this.context = context;
    }

    public void set(View view, JSONArray arr) {
        try {
            JSONObject obj = arr.getJSONObject(0);
            String title = obj.getString("title");
            final String link = obj.getString("link");
            String pv = obj.getString("pv");
            String tag = obj.getString("tag");

            findViews(view, link, title, obj);

            // Tags longer than 24 characters keep the first 24 plus "...". A 30-character tag
            // becomes 27 characters. A null tag throws here and skips everything below.
            if (tag.length() > 24) {
                tag = tag.substring(0, 24) + "...";
            }
            // findViews binds this.tag to R.id.source and source to R.id.pv, so the view count
            // goes into the pv view.
            this.tag.setText(tag);
            appendTitle(this.title, title);

            // Counts with fewer than five characters are shown as they are. Otherwise the count is
            // divided by 10000 and shown with one decimal: "123456" gives 12.3456, then "12.3万". A
            // value that fails to parse leaves the old text.
            if (pv.length() < 5) {
                source.setText(pv);
            }else{
                try {
                    double v = Double.parseDouble(pv) / 10000;
                    String s = String.format("%.1f", v);
                    source.setText(s + "万");
                } catch (Exception e) {
                }
            }

            JSONArray photoList = arr.getJSONObject(0).getJSONArray("photoList");

            int size = photoList.size();
            // Only the first three photos are loaded into iv1 to iv3; the rest are counted but not
            // shown.
            for (int j = 0; j < size; j++) {
                JSONObject photoObject = photoList.getJSONObject(j);
                String image = photoObject.getString("thumb");
                if (j == 0) {
                    LoadImageUtils.loadImageAndSetDefaultPic(context, image, iv1, R.mipmap.cctv5_loading_image_vertical, R.mipmap.cctv5_loading_image_vertical);
                    iv1.setScaleType(ImageView.ScaleType.FIT_XY);
                } else if (j == 1) {
                    LoadImageUtils.loadImageAndSetDefaultPic(context, image, iv2, R.mipmap.cctv5_loading_image_vertical, R.mipmap.cctv5_loading_image_vertical);
                    iv2.setScaleType(ImageView.ScaleType.FIT_XY);
                } else if (j == 2) {
                    LoadImageUtils.loadImageAndSetDefaultPic(context, image, iv3, R.mipmap.cctv5_loading_image_vertical, R.mipmap.cctv5_loading_image_vertical);
                    iv3.setScaleType(ImageView.ScaleType.FIT_XY);
                }
            }

            // More than 99 photos shows "99+", so 120 shows "99+" and 5 shows "5张". When
            // isJSONArrayNull reports the list as null or empty, the badge reads "0张".
            String p = null;
            if (photoList.size() > 99) {
                p = "99+";
            } else {
                if (CommonUtils.isJSONArrayNull(photoList)) {
                    p = "0张";
                } else {
                    p = photoList.size() + "张";
                }
            }
            pages.setText(p);
        } catch (Exception e) {
            LogUtils.e(getClass().getSimpleName(), e.toString());
        }
    }

    /**
     * Index 1 of the countScale2 result is used as the image height. One LayoutParams instance,
     * with weight 1 and a 10dp right margin, is shared by the two images and the third layout so
     * they split the width equally.
     */
    private void findViews(final View view, final String link, final String title, final JSONObject card) {
        int[] scales = ScaleUtils.countScale2(context, 9, 16, 3, 40);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, scales[1]);

        this.title = (TextView) view.findViewById(R.id.title);
        iv1 = (RoundedImageView) view.findViewById(R.id.img1);
        iv2 = (RoundedImageView) view.findViewById(R.id.img2);
        iv3 = (RoundedImageView) view.findViewById(R.id.img3);
        pages = (CommonTextView) view.findViewById(R.id.pages);
        imgLayout3 = (RelativeLayout) view.findViewById(R.id.img_layout_3);
        tag = (TextView) view.findViewById(R.id.source);
        source = (TextView) view.findViewById(R.id.pv);

        params.weight = 1;
        params.setMargins(0, 0, DensityUtils.dpToPx(context, 10), 0);
        iv1.setLayoutParams(params);
        iv2.setLayoutParams(params);
        imgLayout3.setLayoutParams(params);

        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Config.UmEvent.CARDID = "264";
                // Writes style 264 into the card JSON object itself before forwarding, so the
                // shared data is changed by each tap.
                card.put("style", 264);
                Forward.startActivity(link, title, context, card);
                NBSActionInstrumentation.onClickEventExit();
            }
        };

        view.setOnClickListener(onClickListener);
    }

    /**
     * A non-empty static SearchFragment.keyword switches the title to a highlighted form built by
     * StringUtils.findSearch in the color #D33D24.
     */
    private void appendTitle(TextView textView, String mTitles) {
        if (TextUtils.isEmpty(SearchFragment.keyword)) {
            textView.setText(mTitles);
        } else {
            textView.setText(StringUtils.findSearch(Color.parseColor("#D33D24"), mTitles, SearchFragment.keyword));
        }
    }
}
