/*
 * Shows one advertisement row in a live list. When the item carries an advertise id, the ad info
 * is fetched asynchronously, the returned image is shown, and a click reports an event and opens
 * the ad's click URL. Otherwise the item's own photo and link are used. A tag on the image lets
 * late network callbacks tell whether the view still belongs to the same item. A close button
 * hides the row and removes the item from the adapter's data list.
 */
package com.pelvania.cctv5ultimate.activity.live.list.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.adapter.live.LiveListAdapter;
import com.pelvania.cctv5ultimate.base.BaseViewHolder;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.entity.LiveListEntity;
import com.pelvania.cctv5ultimate.utils.AdUtils;
import com.pelvania.cctv5ultimate.utils.ScaleUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LiveListStyle004 extends BaseViewHolder<LiveListEntity.VideolivelistBean> {

    private RelativeLayout root;

    private ImageView ad;

    private RelativeLayout close;

    private AdUtils mAdUtils;

    /**
     * Owning adapter, needed so the close button can edit its data list directly and refresh it.
     */
    private LiveListAdapter adapter;

    public LiveListStyle004(Context context, ViewGroup parent,LiveListAdapter adapter) {
        super(context, parent, R.layout.view_live_list_004);
        mAdUtils = new AdUtils(context);
        this.adapter = adapter;
    }

    @Override
    public void findView(View v) {
        root = (RelativeLayout) v.findViewById(R.id.root);
        ad = (ImageView) v.findViewById(R.id.ad);
        close = (RelativeLayout) v.findViewById(R.id.close);
    }

    @Override
    public void setData(final LiveListEntity.VideolivelistBean model, int position, List<Object> payloads, String type) {

        // Width fills the parent and height comes from ScaleUtils.countScale(mContext, 750, 180),
        // with a margin of 10 on every side; it is applied only after the image source is chosen.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                ScaleUtils.countScale(mContext,750,180));
        layoutParams.setMargins(10,10,10,10);

        String advertiseid = model.getAdvertiseid();
        final String title = model.getTitle();
        String photo = model.getPhoto();
        final String link = model.getLink();
        // Tags the image with the bound model so the async ad callbacks can check whether this
        // holder still shows the same item when they return.
        ad.setTag(R.id.ad, model);
        // A non-empty advertise id takes the network path; an empty or null id uses the item's own
        // photo and link at once.
        if (!TextUtils.isEmpty(advertiseid)){
            mAdUtils.getADInfo(advertiseid, new AdUtils.ADNetworkListner() {
                @Override
                public void onSuccess(String response) {
                    // The holder was rebound to another item before the response arrived, so the
                    // result is dropped rather than drawn over the new item.
                    if (ad.getTag(R.id.ad) != model){
                        return;
                    }
                    final JSONObject adInfo = mAdUtils.filterAD(response);
                    // filterAD gave nothing usable, so a default long image is shown instead.
                    if (adInfo == null){
                        ad.setImageResource(R.drawable.default_image_long);
                        return;
                    }
                    final String adUrl = adInfo.getString("ad_url");
                    final String click_url = adInfo.getString("click_url");
                    ImageLoader.getInstance().displayImage(adUrl,ad);
                    ad.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The click does nothing unless both click_url and the ad's adviseId
                            // are non-empty; otherwise it reports event "1" with the whole ad JSON
                            // and then opens click_url with the item title.
                            if (TextUtils.isEmpty(click_url) || adInfo == null || TextUtils.isEmpty(adInfo.getString("adviseId"))){
                                return;
                            }
                            mAdUtils.requestADEvent("1",adInfo.toJSONString());
                            Forward.startActivity(click_url,title,mContext,null);
                        }
                    });
                }

                @Override
                public void onError() {
                    if (ad.getTag(R.id.ad) != model){
                        return;
                    }
                    // Failure shows the same fallback image that is used for an item with an empty
                    // photo.
                    ad.setImageResource(R.mipmap.world_ad_list);
                }
            });
        }else{
            if (TextUtils.isEmpty(photo)){
                ad.setImageResource(R.mipmap.world_ad_list);
            }else{
                ImageLoader.getInstance().displayImage(photo,ad);
            }
            ad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(link)){
                        return;
                    }
                    Forward.startActivity(link, title, mContext, null);
                }
            });
        }
        ad.setScaleType(ImageView.ScaleType.FIT_XY);
        ad.setLayoutParams(layoutParams);

        if ("schedule://schedule".equals(link)){
            close.setVisibility(View.GONE);
        }else{
            close.setVisibility(View.VISIBLE);
        }
        // Reset on every bind because an earlier close on this reused view left root GONE.
        root.setVisibility(View.VISIBLE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding root gives immediate feedback; the model is then removed from the
                // adapter's list through List.remove(Object), and the whole list is refreshed.
                root.setVisibility(View.GONE);
                adapter.getDataList().remove(model);
                adapter.notifyDataSetChanged();
            }
        });
    }
}
