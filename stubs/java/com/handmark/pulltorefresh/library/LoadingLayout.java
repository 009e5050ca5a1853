package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the PullToRefresh library (com.handmark.pulltorefresh, not served): the header or
 * footer shown while the user pulls. It shows the pull, release or refreshing text, and the last
 * updated text under it.
 */
public class LoadingLayout extends LinearLayout implements ILoadingLayout {

    private final TextView label;
    private final TextView subLabel;
    private CharSequence pullLabel;
    private CharSequence releaseLabel;
    private CharSequence refreshingLabel;
    private CharSequence shown;

    public LoadingLayout(Context context, boolean header) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        pullLabel = header ? "下拉刷新" : "上拉加载更多";
        releaseLabel = "放开以刷新…";
        refreshingLabel = header ? "刷新中…" : "加载中…";
        label = new TextView(context);
        label.setTextColor(Color.GRAY);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        subLabel = new TextView(context);
        subLabel.setTextColor(Color.GRAY);
        subLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        subLabel.setVisibility(View.GONE);
        addView(label);
        addView(subLabel);
        pullToRefresh();
    }

    void pullToRefresh() {
        show(pullLabel);
    }

    void releaseToRefresh() {
        show(releaseLabel);
    }

    void refreshing() {
        show(refreshingLabel);
    }

    private void show(CharSequence text) {
        shown = text;
        label.setText(text);
    }

    @Override
    public void setLastUpdatedLabel(CharSequence text) {
        subLabel.setText(text);
        subLabel.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setPullLabel(CharSequence text) {
        if (shown == pullLabel) {
            show(text);
        }
        pullLabel = text;
    }

    @Override
    public void setRefreshingLabel(CharSequence text) {
        if (shown == refreshingLabel) {
            show(text);
        }
        refreshingLabel = text;
    }

    @Override
    public void setReleaseLabel(CharSequence text) {
        if (shown == releaseLabel) {
            show(text);
        }
        releaseLabel = text;
    }

    @Override
    public void showLoadingViews() {
        label.setVisibility(View.VISIBLE);
    }
}
