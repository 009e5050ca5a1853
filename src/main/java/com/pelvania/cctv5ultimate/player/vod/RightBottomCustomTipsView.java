/*
 * Builds a horizontal strip with one "相关" text entry; tapping it hides the player's media
 * controller and opens a related-videos panel on the right side of the player. The host passes the
 * player through setVideoView and the related cards through setData. Both are only stored here and
 * are read when the entry is tapped, so both must be set before the user taps.
 */
package com.pelvania.cctv5ultimate.player.vod;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.entity.VideoDetailsEntity;
import com.pelvania.cctv5ultimate.player.base.BaseVideoView;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctvplayer.utils.ScreenUtils;

import java.util.List;

/**
 * 点播，显示在Bottom区域的view
 */
public class RightBottomCustomTipsView extends LinearLayout {


    private TextView mAboutTextView;
    private BaseVideoView mVideoView;
    public RightRelatedTipsView mAboutTipsView;
    /**
     * Kept only to be handed to each new related panel; it stays null if setData is never called.
     */
    private List<VideoDetailsEntity.CardgroupsBean.CardsBean> mAboutArray;//相关

    public RightBottomCustomTipsView(Context context) {
        this(context, null);
    }

    public RightBottomCustomTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RightBottomCustomTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs for every construction path, because the shorter constructors chain into the
     * three-argument one.
     */
    private void init() {
        setOrientation(HORIZONTAL);
        showAboutTextView();//显示相关TextView
    }

    public void setVideoView(BaseVideoView mVideoView) {
        this.mVideoView = mVideoView;
    }

    public void setData(List<VideoDetailsEntity.CardgroupsBean.CardsBean> aboutArray) {
        mAboutArray = aboutArray;
    }

    /**
     * 显示相关
     */
    public void showAboutTextView() {
        TextView aboutTextView = new TextView(getContext());
        mAboutTextView = aboutTextView;
        aboutTextView.setText("相关");
        aboutTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        final int textColor = ContextCompat.getColor(getContext(), R.color.white);
        aboutTextView.setTextColor(textColor);
        final int leftDisPtPadding = DensityUtils.dpToPx(getContext(), 10);
        aboutTextView.setPadding(leftDisPtPadding, 0, 0, 0);
        aboutTextView.setOnClickListener(mAboutClick);
        addView(aboutTextView);
    }

    /**
     * Dereferences mVideoView, so a tap before setVideoView would fail on null.
     */
    OnClickListener mAboutClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            mVideoView.getMediaController().onHide();
            showRightAboutListView();
        }
    };

    /**
     * Each tap builds a fresh panel and gives it the stored player and cards. It then sets the
     * right area to half the screen width (for example 540 px on a 1080 px wide screen) before
     * making it visible.
     */
    private void showRightAboutListView() {
        mAboutTipsView = new RightRelatedTipsView(getContext());
        mAboutTipsView.setVideoView(mVideoView);
        mAboutTipsView.setData(mAboutArray);
        mVideoView.addRightCustomView(mAboutTipsView);
        mVideoView.setRightLayoutViewWidth(ScreenUtils.getWidth(getContext()) / 2);
        mVideoView.showOrHiddenRightView(View.VISIBLE);
    }
}
