/*
 * A horizontal LinearLayout that keeps the related-item list and the video view. Its mAboutClick
 * listener hides the media controller and opens a LiveRightRelatedTipsView in the player's right
 * panel at half the screen width. init calls showAboutTextView, whose body is empty, so this
 * layout gets no children here and mAboutTextView stays unset. setVideoView and setData must both
 * run before a click, because the handler uses the values they store.
 */
package com.pelvania.cctv5ultimate.player.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.activity.live.video.normal.VideoLiveDetailsEntity;
import com.pelvania.cctv5ultimate.player.base.BaseVideoView;
import com.pelvania.cctvplayer.utils.ScreenUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

/**
 * 直播右下角自定义内容：相关直播内容
 *
 */

public class LiveRightBootemCustomTipsView extends LinearLayout {

    /**
     * Public, and replaced by a new instance on every click.
     */
    public LiveRightRelatedTipsView mAboutTipsView;
    private TextView mAboutTextView;
    private BaseVideoView mVideoView;
    private List<VideoLiveDetailsEntity.VideoliveBean.RelatedgroupBean> mAboutArray;

    public LiveRightBootemCustomTipsView(Context context) {
        this(context, null);
    }

    public LiveRightBootemCustomTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveRightBootemCustomTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        showAboutTextView();
    }

    public void setVideoView(BaseVideoView videoView) {
        mVideoView = videoView;
    }

    public void setData(List<VideoLiveDetailsEntity.VideoliveBean.RelatedgroupBean> jsonArrayAbout) {
        mAboutArray = jsonArrayAbout;
    }

    public void showAboutTextView() {
    }

    View.OnClickListener mAboutClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // The controller is hidden before the right panel opens.
            mVideoView.getMediaController().onHide();
            showRightAboutListView();
            NBSActionInstrumentation.onClickEventExit();
        }
    };


    //显示右侧相关点播列表
    private void showRightAboutListView() {
        // A fresh panel gets the video view and the stored list (null if setData has not run),
        // then goes into the right area. Its width is half of ScreenUtils.getWidth, for example
        // 540 for 1080, and it is then made visible.
        mAboutTipsView = new LiveRightRelatedTipsView(getContext());
        mAboutTipsView.setVideoView(mVideoView);
        mAboutTipsView.setData(mAboutArray);
        mVideoView.addRightCustomView(mAboutTipsView);
        mVideoView.setRightLayoutViewWidth(ScreenUtils.getWidth(getContext()) / 2);
        mVideoView.showOrHiddenRightView(View.VISIBLE);
    }

}
