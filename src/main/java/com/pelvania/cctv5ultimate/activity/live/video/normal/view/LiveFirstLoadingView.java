/*
 * Placeholder shown before a live page loads: a title, a back button and one status image that
 * switches between a loading picture and a no-data picture. The caller passes the title and a
 * click listener through setData. That listener is attached to the status image only while the
 * no-data picture is shown, so tapping acts as a retry only in that state. setData must therefore
 * run before showNoData; otherwise the image receives a null listener.
 */
package com.pelvania.cctv5ultimate.activity.live.video.normal.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.widget.MarqueeTextView;
import com.pelvania.cctv5ultimate.widget.PressDownImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class LiveFirstLoadingView extends LinearLayout {
    private PressDownImageView mBack;
    private MarqueeTextView mFirstTitle;
    private ImageView mPageState;
    private OnClickListener mOnclickListener;

    public LiveFirstLoadingView(Context context) {
        super(context);
        init();
    }

    public LiveFirstLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LiveFirstLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_live_first_loading, this);
        mFirstTitle = (MarqueeTextView) findViewById(R.id.centerTitle_first);
        mPageState = (ImageView) findViewById(R.id.page_status);
        mBack = (PressDownImageView) findViewById(R.id.title_back_img1_first);
        // Back finishes the host only when the context is an Activity; any other context makes the
        // tap do nothing. Every return path calls onClickEventExit, so each instrumentation enter
        // is paired with an exit.
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (getContext() == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void setData(String title, OnClickListener onClickListener) {
        mFirstTitle.setText(title);
        // Detaches a listener left from an earlier no-data state. The new listener is only stored
        // here until showNoData attaches it.
        mPageState.setOnClickListener(null);
        mOnclickListener = onClickListener;
    }

    public void showNoData() {
        mPageState.setOnClickListener(mOnclickListener);
        mPageState.setImageResource(R.mipmap.not_data);
    }

    public void showLoading() {
        // Removing the listener stops taps from firing the retry while loading is still shown.
        mPageState.setOnClickListener(null);
        mPageState.setImageResource(R.mipmap.loading2);
    }
}
