package com.pelvania.cctv5ultimate.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with pull-to-refresh and load-more. Row 0 is the refresh header (so adapter item i is at
 * list position i + 1): pulling the list down at its top past the header's height and letting go
 * calls onRefresh, onRefreshComplete() folds the header away. The footer row loads more when it is
 * tapped, or (setAutoLoadMore(true)) when the list is scrolled to its end; onLoadMoreComplete()
 * lets it load again.
 */
public class GListView extends ListView {

    public interface OnGListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final float DRAG_RATE = 0.5f;

    private LinearLayout headerView;
    private TextView headerText;
    private LinearLayout footerView;
    private TextView footerText;
    private OnGListViewListener refreshListener;
    private OnGListViewListener loadMoreListener;
    private boolean canRefresh = true;
    private boolean canLoadMore = true;
    private boolean autoLoadMore;
    private boolean endViewEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean pulling;
    private float pullStartY = -1;
    private int triggerHeight;

    public GListView(Context context) {
        super(context);
        init(context);
    }

    public GListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        triggerHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        headerView = new LinearLayout(context);
        headerText = textLine(context, "下拉刷新");
        headerView.addView(headerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(headerView, null, false);

        footerView = new LinearLayout(context);
        footerText = textLine(context, "加载更多");
        footerView.addView(footerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                triggerHeight));
        footerText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(footerView, null, false);

        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && autoLoadMore
                        && getLastVisiblePosition() >= getCount() - 1) {
                    startLoadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    private static TextView textLine(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.GRAY);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    public void setOnRefreshListener(OnGListViewListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnGListViewListener listener) {
        loadMoreListener = listener;
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        updateFooter();
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    /** Shows or hides the footer row. */
    public void setEndViewEnabled(boolean enabled) {
        endViewEnabled = enabled;
        updateFooter();
    }

    /** Sets the footer text's visibility (View.GONE hides it). */
    public void setChangeEndView(int visibility) {
        footerText.setVisibility(visibility);
    }

    private void updateFooter() {
        footerText.setVisibility(canLoadMore && endViewEnabled ? View.VISIBLE : View.GONE);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void onRefreshComplete() {
        refreshing = false;
        setHeaderHeight(0);
        headerText.setText("下拉刷新");
    }

    public void onLoadMoreComplete() {
        loadingMore = false;
        footerText.setText("加载更多");
    }

    private void startLoadMore() {
        if (!canLoadMore || loadingMore || refreshing) {
            return;
        }
        loadingMore = true;
        footerText.setText("加载中…");
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    private void startRefresh() {
        refreshing = true;
        setHeaderHeight(triggerHeight);
        headerText.setText("刷新中…");
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerText.getLayoutParams();
        params.height = height;
        headerText.setLayoutParams(params);
    }

    private boolean atTop() {
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canRefresh || refreshing) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pullStartY = atTop() ? ev.getY() : -1;
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pullStartY < 0 && atTop()) {
                    pullStartY = ev.getY();
                }
                if (pullStartY >= 0) {
                    int height = (int) ((ev.getY() - pullStartY) * DRAG_RATE);
                    if (height > 0) {
                        pulling = true;
                        setHeaderHeight(height);
                        headerText.setText(height >= triggerHeight ? "放开以刷新…" : "下拉刷新");
                        setSelection(0);
                        return true;
                    } else if (pulling) {
                        pulling = false;
                        setHeaderHeight(0);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pullStartY = -1;
                if (pulling) {
                    pulling = false;
                    if (headerText.getLayoutParams().height >= triggerHeight) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
