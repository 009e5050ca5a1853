/*
 * Binds the first element of a JSON array to a single card view: it loads the cover image, shows a
 * video badge for certain link schemes, fills in duration, a state badge, title, tag and a view
 * count, then sets a click on the whole card. Everything runs inside one try block, so the first
 * exception from a missing field stops the remaining bindings and leaves the click listener unset;
 * the error is only logged. On click, a boolean flag is stored in preferences before navigating,
 * so later screens can tell whether the link was a VR one.
 */
package com.pelvania.cctv5ultimate.cardgroups;

import android.content.Context;
import android.content.res.Resources;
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
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.LoadImageUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 首页卡片数据渲染(VR卡片)
 */

public class CardGroups273 {

    /**
     * Used for image loading, resources, preferences and navigation, and held for the life of this
     * binder.
     */
    private Context context;

    public CardGroups273(Context context){
        this.context = context;
    }

    public void set(View v,JSONArray jsonArray){

        try{
            RoundedImageView img = (RoundedImageView) v.findViewById(R.id.img);
            CommonImageView video_icon = (CommonImageView) v.findViewById(R.id.video_icon);
            final CommonImageView state = (CommonImageView) v.findViewById(R.id.state);
            final CommonTextView title = (CommonTextView) v.findViewById(R.id.title);
            final CommonTextView tag = (CommonTextView) v.findViewById(R.id.tag);
            CommonTextView pv = (CommonTextView) v.findViewById(R.id.pv);
            CommonTextView duration = (CommonTextView) v.findViewById(R.id.duration);
            RelativeLayout duration_layout = (RelativeLayout) v.findViewById(R.id.duration_layout);

            // Only the first element is read; an empty array throws here and the card stays
            // unbound.
            final JSONObject obj = jsonArray.getJSONObject(0);
            String imgUrl = CardGroups.getImgUrl(obj);
            final String link = obj.getString("link");
            // The badge is made visible only for these four link prefixes; otherwise its
            // visibility is left as it was.
            if (link.startsWith("videolive://") || link.startsWith("app://VID") || link.startsWith("com://VID") || link.startsWith("verticalapp://")) {
                video_icon.setVisibility(View.VISIBLE);
            }
            LoadImageUtils.loadImage(context,imgUrl,img);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // When there is no "video" object, the duration views keep their previous visibility.
            JSONObject videoObj = obj.getJSONObject("video");
            if(videoObj != null) {
                String durationStr = videoObj.getString("duration");
                if (!TextUtils.isEmpty(durationStr)) {
                    duration.setText(TimeUtils.formatDuration(durationStr));
                    duration.setVisibility(View.VISIBLE);
                    duration_layout.setVisibility(View.VISIBLE);
                }else{
                    duration.setVisibility(View.GONE);
                    duration_layout.setVisibility(View.GONE);
                }
            }


//            extra==3  专题
//
//            extra==1  直播中
//
//            extra==2  持续更新
            String extra = obj.getString("extra");
            Resources res = context.getResources();
            // Any other value, including null, leaves the state image unchanged; the string
            // comparisons are null-safe because the literal is the receiver.
            if ("1".equals(extra)) {
                state.setImageDrawable(res.getDrawable(R.mipmap.zhibozhong));
            } else if ("3".equals(extra)) {
                state.setImageDrawable(res.getDrawable(R.mipmap.zhuanti));
            } else if ("2".equals(extra)) {
                state.setImageDrawable(res.getDrawable(R.mipmap.chixugengxin));
            }
            final String titleText = obj.getString("title");
            title.setText(titleText);
            tag.setText(obj.getString("tag"));
            String pvText = obj.getString("pv");
            // Counts under five characters are shown as-is. Longer ones are divided by 10,000 and
            // shown with one decimal and the 万 suffix, e.g. "123456" becomes 12.3456 and then
            // "12.3万". A null pv throws here. A non-numeric long value is swallowed and leaves the
            // pv text unchanged. String.format uses the default locale, so the decimal separator
            // can vary.
            if (pvText.length() < 5) {
                pv.setText(obj.getString("pv"));
            }else{
                try{
                    double wan = Double.parseDouble(pvText) / 10000;
                    StringBuilder sb = new StringBuilder();
                    pv.setText(sb.append(String.format("%.1f", wan)).append("万").toString());
                }catch (Exception e){}
            }

            v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        // Records the card id in a shared static before navigating, so anything
                        // read during or after navigation sees "273".
                        Config.UmEvent.CARDID = "273";
                        // The flag is written on every click and is true only when the link starts
                        // with "type=VR", so a value from an earlier card never carries over.
                        if(link.startsWith("type=VR")){
                            SharedPreferences.getInstance().putBoolean(context,"VR_FLAG",true);
                        }else{
                            SharedPreferences.getInstance().putBoolean(context,"VR_FLAG",false);
                        }
                        Forward.startActivity(link, titleText, context, obj);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                }
            );

        }catch(Exception e){
            // Logs and swallows any failure, so a bad item yields a partly filled card instead of
            // a crash.
            LogUtils.e(getClass().getSimpleName(),e.toString());
        }

    }

}
