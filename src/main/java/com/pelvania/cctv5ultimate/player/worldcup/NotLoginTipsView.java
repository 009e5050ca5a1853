/*
 * Full-size overlay that asks the viewer to sign in: it inflates a fixed layout, and a tap on the
 * login area opens the login screen through Forward.goLogin. setData only sets the background
 * image, falling back to a fixed default when the bean's background is empty. It skips the load
 * when the hosting activity is finishing.
 */
package com.pelvania.cctv5ultimate.player.worldcup;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.live.video.normal.VideoLiveDetailsEntity;
import com.pelvania.cctv5ultimate.common.Forward;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 未登录提示布局
 * */
public class NotLoginTipsView extends FrameLayout implements View.OnClickListener {

    private ImageView mBgImgView;
    private RelativeLayout mLoginLayout;

    public NotLoginTipsView(Context context) {
        this(context, null);
    }

    public NotLoginTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors lead here, and the views are looked up only after inflation
     * because findViews reads children of the inflated layout.
     */
    public NotLoginTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(getContext()).inflate(R.layout.view_worldcup_live_not_login, this);
        findViews();
        setListeners();
    }

    /**
     * 初始化布局
     * */
    private void findViews() {
        mLoginLayout = findViewById(R.id.loginLayout);
        mBgImgView = findViewById(R.id.bgImgView);
    }

    /**
     * 设置监听器
     * */
    private void setListeners() {
        mLoginLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The enter and exit instrumentation calls wrap the switch, so every click passes through
        // them whether or not its id matches.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.loginLayout:
                onClickToLogin();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 点击登录按钮
     * */
    private void onClickToLogin() {
        Forward.goLogin(getContext());
    }

    /**
     * bean must not be null, since its getter is called without a check.
     */
    public void setData(VideoLiveDetailsEntity.VideoliveBean bean) {
        //背景图片
        String livebackgroundimage = bean.getLivebackgroundimage();
        if (TextUtils.isEmpty(livebackgroundimage)) {
            livebackgroundimage = "https://img.example/sports/background.jpg";
        }
        // getContext() is cast to Activity, so this view needs an Activity context; no Glide load
        // starts for a finishing activity.
        if (!((Activity) getContext()).isFinishing()) {
            Glide.with(getContext())
                    .load(livebackgroundimage)
                    .crossFade()
                    .into(mBgImgView);
        }
    }
}
