/*
 * Shows an ad banner card from the first entry of the card array, with a close button that hides
 * it. When the entry carries an advertise id, the image and click target come from an asynchronous
 * ad request through AdUtils; otherwise they come from the entry itself. The request callback and
 * the click listener share the ad, adOc and adLink fields, so a click goes wherever the latest
 * successful response pointed.
 */
package com.pelvania.cctv5ultimate.cardgroups;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.Config;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.AdUtils;
import com.pelvania.cctv5ultimate.utils.LoadImageUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.ScaleUtils;
import com.makeramen.roundedimageview.RoundedImageView;

//广告位
public class CardGroups206 {
    private Context context;
    private View.OnClickListener onClickListener;
    private RoundedImageView ad;
    private RelativeLayout close;
    /**
     * Click target for the ad; keeps its previous value, null on a first bind, until an ad request
     * succeeds, and is not changed when the placeholder image is shown.
     */
    private String adLink;
    private AdUtils mAdUtils;
    /**
     * Ad data returned by filterAD for the last successful request, or null; the click handler
     * reads it to decide whether to report an event.
     */
    private JSONObject adOc;

    public CardGroups206(Context context) {
        this.context = context;
        mAdUtils = new AdUtils(context);
    }

    public void set(final View v, JSONArray jsonArray) {
        try {
            ad = (RoundedImageView) v.findViewById(R.id.ad);
            close = (RelativeLayout) v.findViewById(R.id.close);

            final JSONObject jo = jsonArray.getJSONObject(0);
            final String link = jo.getString("link");
            final String t = jo.getString("title");

            String adviseId = jo.getString("advertiseid");

            // The request runs asynchronously, so the click listener below is attached before any
            // ad image or link arrives.
            if(!TextUtils.isEmpty(adviseId)){
                mAdUtils.getADInfo(adviseId, new AdUtils.ADNetworkListner() {
                    @Override
                    public void onSuccess(String jsonData) {
                        adOc = mAdUtils.filterAD(jsonData);
                        if(adOc==null){
                            ad.setImageResource(R.mipmap.world_ad_list);
                            return;
                        }

                        String adUrl = adOc.getString("ad_url");
                        String click_url = adOc.getString("click_url");

                        loadImg(v, adUrl);
                        adLink = click_url;
                    }

                    @Override
                    public void onError() {
                        ad.setImageResource(R.mipmap.world_ad_list);
                    }
                });
            }else {
                loadImg(v, CardGroups.getImgUrl(jo));
                adLink = link;
            }

            onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()){
                        case R.id.ad:

                            // A click event is reported only when the filtered ad carries a
                            // non-empty adviseId value, and this happens before the card id is
                            // recorded and the target opened.
                            if(adOc!=null && !TextUtils.isEmpty(adOc.getString("adviseId")))
                                mAdUtils.requestADEvent("1",adOc.toJSONString());

                            Config.UmEvent.CARDID = "206";
                            Forward.startActivity(adLink, t, context, jo);

                            break;
                        case R.id.close:
                            hideAd();
                            break;
                    }

                }
            };
            ad.setOnClickListener(onClickListener);
            close.setOnClickListener(onClickListener);
        } catch (Exception e) {
            LogUtils.e(getClass().getSimpleName(), e.toString());
        }
    }

    /**
     * An empty URL shows the bundled placeholder and skips resizing; otherwise the image is
     * stretched to fill a full-width box whose height comes from ScaleUtils.countScale for 750 by
     * 180, with 10-pixel margins.
     */
    private void loadImg(View v, String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)) {
            ad.setImageResource(R.mipmap.world_ad_list);
            return;
        }

        LoadImageUtils.loadImage(context, imgUrl, ad);
        ad.setScaleType(ImageView.ScaleType.FIT_XY);
        //适配
        int height = ScaleUtils.countScale(context, 750, 180);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.setMargins(10, 10, 10, 10);
        ad.setLayoutParams(params);
    }

    /**
     * Hides only the ad image and the close button; the card's root view keeps its place.
     */
    private void hideAd() {
        close.setVisibility(View.GONE);
        ad.setVisibility(View.GONE);
    }
}
