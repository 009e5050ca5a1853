package com.pelvania.cctv5ultimate.player.tips;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.DensityUtils;

/**
 * 压屏广告：直播消息推来的图片广告，显示在播放器左下角，点击打开广告链接，到时自动隐藏
 * 数据 {img, link, duration(秒)}
 */
public class ExtendADTipsView extends FrameLayout {
    private static final int DEFAULT_DURATION = 10;

    private ImageView mImageView;
    private String mLink;
    private boolean mIsShow;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public ExtendADTipsView(Context context) {
        this(context, null);
    }

    public ExtendADTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExtendADTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(mImageView, new LayoutParams(DensityUtils.dpToPx(context, 160), DensityUtils.dpToPx(context, 90)));
        TextView adTag = new TextView(context);
        adTag.setText("广告");
        adTag.setTextSize(10);
        adTag.setTextColor(Color.WHITE);
        adTag.setBackgroundColor(0x66000000);
        addView(adTag, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.BOTTOM));
        setVisibility(GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(mLink)) {
                    Forward.startActivity(mLink, null, getContext(), null);
                }
            }
        });
    }

    /**
     * 片头广告播放时不显示；没有图片时隐藏
     */
    public void show(Context context, JSONObject bean, boolean isSubVideoShow) {
        String img = bean.getString("img");
        if (isSubVideoShow || TextUtils.isEmpty(img)) {
            hide();
            return;
        }
        mLink = bean.getString("link");
        Glide.with(context).load(img).into(mImageView);
        mIsShow = true;
        setVisibility(VISIBLE);
        int duration = bean.getIntValue("duration");
        mHandler.removeCallbacks(mHideRunnable);
        mHandler.postDelayed(mHideRunnable, (duration > 0 ? duration : DEFAULT_DURATION) * 1000L);
    }

    public void hide() {
        mHandler.removeCallbacks(mHideRunnable);
        mIsShow = false;
        setVisibility(GONE);
    }

    public boolean isShow() {
        return mIsShow;
    }
}
