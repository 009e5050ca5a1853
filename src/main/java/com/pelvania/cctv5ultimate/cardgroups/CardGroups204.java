/*
 * Binds a three-picture card from the first entry of the card array: it sizes the image slots,
 * sets up the click, then shows a truncated tag line, a title with the search keyword highlighted,
 * a view count, up to three thumbnails and a photo count label. findViews must run before the text
 * and image steps because it assigns the view fields they write to. Exceptions are logged and
 * leave the card partly filled.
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

//卡片组204 （三图组）
public class CardGroups204 {
    private Context context;
    private TextView title;
    private RoundedImageView iv1;
    private RoundedImageView iv2;
    private RoundedImageView iv3;
    private CommonTextView pages;
    private TextView tag;
    private TextView source;
    private RelativeLayout imgLayout3;

    public CardGroups204(Context context) {
        this.context = context;
    }

    /**
     * Built anew on each bind so it captures that bind's link, title and card object.
     */
    private View.OnClickListener onClickListener;

    public void set(View view, JSONArray jsonArray) {
        try {
            final JSONObject jo = jsonArray.getJSONObject(0);
            String t = jo.getString("title");
            final String link = jo.getString("link");
            final String pv = jo.getString("pv");
            String tags = jo.getString("tag");

            findViews(view, link, t, jo);

            // Tags longer than 24 characters keep the first 24 plus an ellipsis, so a 30-character
            // tag shows as 27 characters.
            if (tags.length() > 24) {
                tags = tags.substring(0, 24) + "...";
            }

            tag.setText(tags);

            appendTitle(title, t);

            // Counts shorter than five characters are shown as given; longer ones are shown in
            // units of ten thousand with one decimal, e.g. "123456" becomes 12.3456 and is shown
            // as "12.3万".
            if (pv.length() < 5) {
                source.setText(pv);
            } else {
                // If the count is not a number the parse fails silently and the source view keeps
                // the text it had before.
                try {
                    Double dv = Double.parseDouble(pv);
                    dv = dv / 10000;
                    source.setText(String.format("%.1f", dv) + "万");
                } catch (Exception e) {
                }
            }

            JSONArray photoList = jsonArray.getJSONObject(0).getJSONArray("photoList");

            // Only the first three thumbnails are shown, each center-cropped; a shorter list
            // leaves the remaining slots untouched.
            for (int i = 0, size = photoList.size(); i < size; i++) {
                String thumb = photoList.getJSONObject(i).getString("thumb");
                if (i == 0) {
                    LoadImageUtils.loadImage(context, thumb, iv1);
                    iv1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else if (i == 1) {
                    LoadImageUtils.loadImage(context, thumb, iv2);
                    iv2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else if (i == 2) {
                    LoadImageUtils.loadImage(context, thumb, iv3);
                    iv3.setScaleType(ImageView.ScaleType.CENTER_CROP);

                }

            }
            // More than 99 photos show as 99+, an empty list as 0张, otherwise the size plus 张,
            // e.g. 12 photos give 12张.
            String len = photoList.size() > 99 ? "99+" : CommonUtils.isJSONArrayNull(photoList) ? "0张" : photoList.size() + "张";
            pages.setText(len);
        } catch (Exception e) {
            LogUtils.e(getClass().getSimpleName(), e.toString());
        }
    }

    /**
     * The first two images and the layout holding the third share one LayoutParams instance with
     * weight 1 and a 10dp right margin, so they split the row equally and take the second element
     * of ScaleUtils.countScale as their height; changing p changes all three.
     */
    private void findViews(View view, final String link, final String t, final JSONObject item) {
        int[] countScale = ScaleUtils.countScale(context, 16, 9, 3.0, 40);
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, countScale[1]);
        title = (TextView) view.findViewById(R.id.title);
        iv1 = (RoundedImageView) view.findViewById(R.id.img1);
        iv2 = (RoundedImageView) view.findViewById(R.id.img2);
        iv3 = (RoundedImageView) view.findViewById(R.id.img3);
        pages = (CommonTextView) view.findViewById(R.id.pages);
        tag = (TextView) view.findViewById(R.id.tag);
        source = (TextView) view.findViewById(R.id.source);
        imgLayout3 = (RelativeLayout) view.findViewById(R.id.img_layout_3);
        p.weight = 1;
        p.setMargins(0, 0, DensityUtils.dpToPx(context, 10f), 0);
        iv1.setLayoutParams(p);
        iv2.setLayoutParams(p);
        imgLayout3.setLayoutParams(p);

        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Config.UmEvent.CARDID = "204";
                Forward.startActivity(link, t, context, item);
            }
        };

        view.setOnClickListener(onClickListener);
    }


    /**
     * SearchFragment.keyword is a static value read at bind time: when it is empty the plain title
     * is shown, otherwise StringUtils.findSearch marks the keyword in the title with the color
     * #D33D24.
     */
    private void appendTitle(TextView textView, String title) {
        if (TextUtils.isEmpty(SearchFragment.keyword)) {
            textView.setText(title);
            return;
        }
        textView.setText(StringUtils.findSearch(Color.parseColor("#D33D24"), title, SearchFragment.keyword));
    }

}
