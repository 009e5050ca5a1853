/*
 * Binds the first JSON object of a card's array onto a row that shows a rounded cover, an optional
 * video icon and duration, a state badge chosen by the "extra" field, a highlighted title, a tag
 * and a view count. The click listener set at the end reuses the same fields. It records the card
 * id and a VR flag, then opens CardGroupsActivity when extra is "3" and hands every other card to
 * Forward. All binding runs in one try block, so the first call that throws, such as startsWith on
 * a missing link, is logged and the views after it stay unbound.
 */
package com.pelvania.cctv5ultimate.cardgroups;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.Config;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.CardGroupsActivity;
import com.pelvania.cctv5ultimate.activity.index.SearchFragment;
import com.pelvania.cctv5ultimate.base.widget.CommonImageView;
import com.pelvania.cctv5ultimate.base.widget.CommonTextView;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.LoadImageUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.StringUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class CardGroups3 {

    private Context context;

    public CardGroups3(Context context) {
        this.context = context;
    }

    public void set(View v, JSONArray item) {

        try {


            RoundedImageView img = v.findViewById(R.id.img);
            CommonImageView videoIcon = v.findViewById(R.id.video_icon);
            CommonImageView state = v.findViewById(R.id.state);
            CommonTextView title = v.findViewById(R.id.title);
            CommonTextView tag = v.findViewById(R.id.tag);
            CommonTextView pv = v.findViewById(R.id.pv);
            CommonTextView duration = v.findViewById(R.id.duration);
            RelativeLayout durationLayout = (RelativeLayout) v.findViewById(R.id.duration_layout);

            // Only index 0 is read, so an empty array throws here into the outer catch.
            JSONObject o = item.getJSONObject(0);
            String coverUrl = CardGroups.getImgUrl(o);      //封面
            String extra = o.getString("extra");
            final String link = o.getString("link");


            if (link.startsWith("videolive://") || link.startsWith("app://VID") || link.startsWith("com://VID") || link.startsWith("verticalapp://") || link.startsWith("app://VR")) {
                videoIcon.setVisibility(View.VISIBLE);
            }
            LoadImageUtils.loadImage(context, coverUrl, img);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);

            JSONObject videoJson = o.getJSONObject("video");
            // With no "video" object, both duration views keep whatever visibility they already
            // had. An empty duration string hides the text and its background layout.
            if (videoJson != null) {
                String duration_str = videoJson.getString("duration");
                if (!TextUtils.isEmpty(duration_str)) {
                    duration.setText(TimeUtils.formatDuration(duration_str));
                    duration.setVisibility(View.VISIBLE);
                    durationLayout.setVisibility(View.VISIBLE);
                } else {
                    duration.setVisibility(View.GONE);
                    durationLayout.setVisibility(View.GONE);
                }
            }
            Resources resources = context.getResources();
            // Only the values "1", "3" and "2" pick a badge drawable. Any other value, including
            // null, leaves the state image unchanged.
            if ("1".equals(extra)) {
                Drawable drawable = resources.getDrawable(R.mipmap.zhibozhong);
                state.setImageDrawable(drawable);
            } else if ("3".equals(extra)) {
                Drawable drawable = resources.getDrawable(R.mipmap.zhuanti);
                state.setImageDrawable(drawable);
            } else if ("2".equals(extra)) {
                Drawable drawable = resources.getDrawable(R.mipmap.chixugengxin);
                state.setImageDrawable(drawable);
            }

            final String t = o.getString("title");
            appendTitle(title, t);

            // A missing or empty tag hides the tag view, but its text is set in both cases.
            if (TextUtils.isEmpty(o.getString("tag"))){
                tag.setVisibility(View.GONE);
            }else {
                tag.setVisibility(View.VISIBLE);
            }

            tag.setText(o.getString("tag"));

            String pv_str = o.getString("pv");
            // Counts shorter than five characters are shown as typed, so "9999" stays "9999".
            // Longer ones are divided by 10000 and shown with one decimal plus 万: "123456" gives
            // 12.3456, then "12.3万". A missing pv throws on length() into the outer catch.
            if (pv_str.length() < 5) {
                pv.setText(o.getString("pv"));
            } else {
                try {
                    // A long value that is not numeric, such as "12,345", fails parseDouble; the
                    // empty catch then leaves the view's previous text in place.
                    pv.setText(String.format("%.1f", Double.parseDouble(pv_str) / 10000) + "万");
                } catch (Exception e) {

                }
            }
            final JSONObject finalO = o;
            v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);

                    // The static card id is set to "3" before any screen is started.
                    Config.UmEvent.CARDID="3";
                    // The flag is written on every click, true or false, so a true value from an
                    // earlier VR card never carries over to a non-VR one.
                    if(link.startsWith("type=VR") || link.startsWith("app://VR")){
                        //将VR的状态存起來，用于视频播放界面获取状态
                        SharedPreferences.getInstance().putBoolean(context, "VR_FLAG",true);
                    }else{
                        SharedPreferences.getInstance().putBoolean(context, "VR_FLAG",false);
                    }
                    if ("3".equals(extra)){
                        String param = link.substring(link.indexOf("://") + 3);
                        Intent intent = new Intent(context, CardGroupsActivity.class);
                        intent.putExtra("link",link);
                        intent.putExtra("title",t);
                        intent.putExtra("param",param);
                        intent.putExtra("card",finalO.toJSONString());
                        intent.putExtra("extra",extra);
                        context.startActivity(intent);
                    }else{
                        // Every extra value other than "3" goes through Forward, along with the
                        // full card object.
                        Forward.startActivity(link, t, context, finalO);
                    }
                    NBSActionInstrumentation.onClickEventExit();

                }
            });

        } catch (Exception e) {
            LogUtils.e(getClass().getSimpleName(), e.toString());
        }


    }

    /**
     * The keyword comes from the static SearchFragment.keyword. With no keyword the plain title is
     * set; otherwise the colour #D33D24, the title and the keyword go to StringUtils.findSearch,
     * and the CharSequence it returns is shown.
     */
    private void appendTitle(CommonTextView tv, String content) {
        String keyword = SearchFragment.keyword;
        if (TextUtils.isEmpty(keyword)) {
            tv.setText(content);
            return;
        }
        int color = Color.parseColor("#D33D24");
        CharSequence spannable = StringUtils.findSearch(color, content, keyword);
        tv.setText(spannable);
    }
}
