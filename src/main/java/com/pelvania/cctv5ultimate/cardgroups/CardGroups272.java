/*
 * Binds a single item, the first element of data, into a fixed card view. It fills a 150dp-wide
 * image, the video badge, the duration, a status icon chosen by extra, the title with an optional
 * 4K icon, the tag and the view count. Tapping anywhere on the card writes a VR flag to
 * preferences and forwards to the item's link. All binding runs inside one try block, so a missing
 * field stops the rest of the binding and is only logged.
 */
package com.pelvania.cctv5ultimate.cardgroups;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.Config;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.base.widget.CommonImageView;
import com.pelvania.cctv5ultimate.base.widget.CommonTextView;
import com.pelvania.cctv5ultimate.common.CenterImageSpan;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.LoadImageUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.ScaleUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

public class CardGroups272 {

    private Context context;

    public CardGroups272(Context context) {
        this.context = context;
    }

    /**
     * Only the first element of data is used.
     */
    public void set(View view, JSONArray data) {
        try {

            RoundedImageView img = (RoundedImageView) view.findViewById(R.id.img);
            CommonImageView videoIcon = (CommonImageView) view.findViewById(R.id.video_icon);
            CommonImageView state = (CommonImageView) view.findViewById(R.id.state);
            CommonTextView title = (CommonTextView) view.findViewById(R.id.title);
            CommonTextView tag = (CommonTextView) view.findViewById(R.id.tag);


            CommonTextView source = (CommonTextView) view.findViewById(R.id.pv);
            CommonTextView duration = (CommonTextView) view.findViewById(R.id.duration);
            RelativeLayout durationLayout = (RelativeLayout) view.findViewById(R.id.duration_layout);


            final JSONObject jo = data.getJSONObject(0);
            String url = CardGroups.getImgUrl(jo);
            // The image width is fixed at 150dp; the helper gives the height for 16:9 at that
            // width.
            img.setLayoutParams(new RelativeLayout.LayoutParams(DensityUtils.dpToPx(context, 150.0f), ScaleUtils.countScaleOfWid(context, 150, 16, 9)));
            // 判断是否为直播地址，如果是，在图片中间显示图标
            final String link = jo.getString("link");

            // The badge is only ever made visible here, so for other links it keeps the visibility
            // from the layout or from an earlier binding.
            if (link.startsWith("videolive://") || link.startsWith("app://VID")
                    || link.startsWith("com://VID") || link.startsWith("verticalapp://")) {
                videoIcon.setVisibility(View.VISIBLE);
            }
            LoadImageUtils.loadImage(context, url, img);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);

            JSONObject video = jo.getJSONObject("video");
            // Without a video object, the duration views keep their current visibility.
            if (video != null) {
                String durationLong = video.getString("duration");
                if (!TextUtils.isEmpty(durationLong)) {
                    String durStr = TimeUtils.formatDuration(durationLong);
                    duration.setText(durStr);
                    duration.setVisibility(View.VISIBLE);
                    durationLayout.setVisibility(View.VISIBLE);
                } else {
                    duration.setVisibility(View.GONE);
                    durationLayout.setVisibility(View.GONE);
                }
            }
            Resources resources = context.getResources();
            String extra = jo.getString("extra");
            // Extra values other than "1", "2" and "3" leave the state view with its current
            // image.
            if ("1".equals(extra)) {
                state.setImageDrawable(resources.getDrawable(R.mipmap.zhibozhong));
            } else if ("3".equals(extra)) {
                state.setImageDrawable(resources.getDrawable(R.mipmap.zhuanti));
            } else if ("2".equals(extra)) {
                state.setImageDrawable(resources.getDrawable(R.mipmap.chixugengxin));
            }

            final String title2 = jo.getString("title");
            // append adds to whatever the title already holds: the 4K icon when "if4k" is "1",
            // then a space and the title text.
            if ("1".equals(jo.getString("if4k"))) {
                title.append(putSpanIcon(R.drawable.touping_4k_2x));
            }
            title.append(" " + title2);
            tag.setText(jo.getString("tag"));
            String pv = jo.getString("pv");
            // Counts under five characters are shown as given. Longer ones are shown in
            // ten-thousands with one decimal: "250000" is shown as "25.0万". A count that fails to
            // parse is dropped without a log, and the view keeps its previous text.
            if (pv.length() < 5) {
                source.setText(jo.getString("pv"));
            } else {
                try {
                    double pNum = Double.parseDouble(pv) / 10000;
                    source.setText(String.format("%.1f", pNum) + "万");
                } catch (Exception e) {
                }

            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    Config.UmEvent.CARDID = "272";
                    // The flag is written on every click, so opening a card without the VR prefix
                    // clears a true value left by an earlier VR card.
                    if (link.startsWith("type=VR")) {
                        SharedPreferences.getInstance().putBoolean(context, "VR_FLAG", true);
                    } else {
                        SharedPreferences.getInstance().putBoolean(context, "VR_FLAG", false);
                    }
                    Forward.startActivity(link, title2, context, jo);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } catch (Exception e) {
            LogUtils.e(getClass().getSimpleName(), e.toString());
        }
    }

    /**
     * Wraps the decoded resource in a centred image span over the placeholder word "icon", so the
     * word is drawn as the image.
     */
    private Spannable putSpanIcon(int resource) {
        Bitmap b = NBSBitmapFactoryInstrumentation.decodeResource(context
                .getResources(), resource);
        CenterImageSpan imageSpan = new CenterImageSpan(context, b);
        String iconText = "icon";
        Spannable iconSpan = new SpannableString(iconText);
        iconSpan.setSpan(imageSpan, 0, iconText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return iconSpan;
    }

}
