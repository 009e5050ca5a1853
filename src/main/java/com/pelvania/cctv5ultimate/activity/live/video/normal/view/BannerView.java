/*
 * Shows a clickable banner image for a live video entry and stays hidden until setData gets a bean
 * with a non-empty banner URL. The image gets a height from ScaleUtils.countScale with arguments 2
 * and 1, 10 dp margins on every side, and is stretched to fill them. A tap passes the bean's
 * banner link to Forward.startActivity, but only if that link is non-empty.
 */
package com.pelvania.cctv5ultimate.activity.live.video.normal.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.live.video.normal.VideoLiveDetailsEntity;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.ScaleUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BannerView extends RelativeLayout {

    private RelativeLayout bannerLayout;
    private ImageView banner;

    public BannerView(Context context) {
        super(context);
        init();
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * A null bean or an empty banner URL hides the whole view and returns before any image is
     * loaded.
     */
    public void setData(VideoLiveDetailsEntity.VideoliveBean videoliveBean) {
        if (videoliveBean == null) {
            setVisibility(GONE);
            return;
        }

        String banner_img = videoliveBean.getBanner();
        if (TextUtils.isEmpty(banner_img)) {
            setVisibility(GONE);
            return;
        }
        String bannerLink = videoliveBean.getBannerlink();
        setVisibility(VISIBLE);
        bannerLayout.setVisibility(VISIBLE);
        // The height comes from ScaleUtils.countScale(getContext(), 2, 1); the width matches the
        // parent.
        LayoutParams r_param = new LayoutParams(LayoutParams.MATCH_PARENT, ScaleUtils.countScale(getContext(), 2, 1));
        r_param.setMargins(DensityUtils.dpToPx(getContext(), 10.0F), DensityUtils.dpToPx(getContext(), 10.0F),
                DensityUtils.dpToPx(getContext(), 10.0F), DensityUtils.dpToPx(getContext(), 10.0F));
        this.banner.setLayoutParams(r_param);
        // FIT_XY stretches the image to exactly these bounds, ignoring its own aspect ratio.
        this.banner.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().displayImage(banner_img, this.banner);
        // With no link, no click listener is attached here.
        if (!TextUtils.isEmpty(bannerLink)) {
            this.banner.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    Forward.startActivity(bannerLink, null, getContext(), null);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    /**
     * The layout is inflated into this view, and it starts hidden so nothing shows before setData
     * has checked the data.
     */
    private void init() {
        inflate(getContext(), R.layout.view_banner, this);
        setVisibility(GONE);
        bannerLayout = (RelativeLayout) findViewById(R.id.banner_layout);
        banner = (ImageView) findViewById(R.id.banner);
    }
}
