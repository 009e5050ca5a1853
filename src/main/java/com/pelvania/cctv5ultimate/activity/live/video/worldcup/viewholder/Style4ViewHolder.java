/*
 * Binds a hotspot item to a row with a title, a day string, a view count, one large image sized by
 * ScaleUtils, a play icon for video links and an optional duration. findView fills the view fields
 * and must run before setData. setData writes the text fields, sizes the image, tags it with the
 * thumbnail url and loads the bitmap through LoadImageUtils. It then attaches a tap that passes
 * the link and title to Forward.startActivity. The url tag on img is the state shared between a
 * bind and its asynchronous load callbacks. Exceptions are logged and end the bind early.
 */
package com.pelvania.cctv5ultimate.activity.live.video.worldcup.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.live.video.normal.VideoLiveDetailsEntity;
import com.pelvania.cctv5ultimate.base.BaseViewHolder;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.CommonUtils;
import com.pelvania.cctv5ultimate.utils.LoadImageUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.ScaleUtils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class Style4ViewHolder extends BaseViewHolder<VideoLiveDetailsEntity.VideoliveBean.HotspotgroupBean> {

    private TextView title;
    private ImageView video;
    private TextView durationView;
    private TextView date;
    private ImageView img;
    private RelativeLayout img_layout;
    private TextView pv;


    public Style4ViewHolder(Context context, ViewGroup recyclerView) {
        super(context, recyclerView, R.layout.view_style4);
    }

    @Override
    public void findView(View view) {
        title = (TextView) view.findViewById(R.id.title);
        video = (ImageView) view.findViewById(R.id.video);
        durationView = (TextView) view.findViewById(R.id.duration);
        date = (TextView) view.findViewById(R.id.date);
        img = (ImageView) view.findViewById(R.id.img);
        img_layout = (RelativeLayout) view.findViewById(R.id.img_layout);
        pv = (TextView) view.findViewById(R.id.pv);
    }

    @Override
    public void setData(VideoLiveDetailsEntity.VideoliveBean.HotspotgroupBean item, int position, List<Object> payloads, String extra) {
        // Clearing the listener first means a bind that throws before the new listener is attached
        // leaves no listener carrying an earlier item's link.
        mItemView.setOnClickListener(null);
        try {
            final String conText = item.getTitle();
            final String link = item.getLink();
            String adate = item.getDate();
            // Concatenating with an empty string turns the count into text before
            // CommonUtils.getNumberStyle formats it.
            String vpv = item.getPv() + "";

            date.setText(TimeUtils.getDay(adate));
            title.setText(conText);
            pv.setText(CommonUtils.getNumberStyle(vpv));

            // The existing params object is edited in place. The width spans the parent and the
            // height comes from ScaleUtils.countScale for 351 by 198.
            ViewGroup.LayoutParams layoutParamsFc1 = img.getLayoutParams();
            layoutParamsFc1.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParamsFc1.height = ScaleUtils.countScale(mContext, 351, 198);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final String imgs = item.getPhoto().getThumb();
            // The tag is written before the load starts so onResourceReady has a value to compare.
            // If this view is bound to url A and then to url B, the tag becomes B, and A's bitmap
            // arriving later is dropped.
            img.setTag(R.id.img, imgs);
            // show the play icon only for video links
            if (link.startsWith("videolive://") || link.startsWith("app://VID") || link.startsWith("com://VID")) {
                video.setVisibility(View.VISIBLE);
            } else {
                video.setVisibility(View.GONE);
            }
            // The image loads asynchronously into a plain target that is not tied to the view, so
            // a result is applied only if img is still bound to the same url.
            LoadImageUtils.loadImage(mContext, imgs, new SimpleTarget<Bitmap>() {
                @Override
                public void onLoadStarted(Drawable placeholder) {
                    super.onLoadStarted(placeholder);
                    // The loading placeholder replaces whatever a recycled view last showed while
                    // the new bitmap is fetched.
                    img.setImageResource(R.mipmap.cctv5_loading_image);
                }

                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    if (TextUtils.equals(imgs, (String) img.getTag(R.id.img))) {
                        img.setImageBitmap(resource);
                    }
                }
            });

            mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    Forward.startActivity(link, conText, mContext, null);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // Duration is read from the nested video object independently of the link check, so a
            // video link with no video object shows the play icon but no duration. An empty
            // duration string also hides the view.
            VideoLiveDetailsEntity.VideoliveBean.HotspotgroupBean.VideoBeanX videoBean = item.getVideo();
            // With no video object the duration view is hidden.
            if (videoBean != null) {
                String duration = videoBean.getDuration();
                if (!TextUtils.isEmpty(duration)) {
                    durationView.setText(TimeUtils.formatDuration(duration));
                    durationView.setVisibility(View.VISIBLE);
                } else {
                    durationView.setVisibility(View.GONE);
                }
            } else {
                durationView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }

    }
}
