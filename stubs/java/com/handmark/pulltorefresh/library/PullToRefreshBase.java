package com.handmark.pulltorefresh.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Stand-in for the PullToRefresh library (com.handmark.pulltorefresh, not served).
 * A vertical layout holding a header, the refreshable view and a footer. Pulling the refreshable
 * view down at its top (or up at its bottom) past the header's height and letting go starts a
 * refresh: the header (footer) stays shown with its refreshing text and the listener is called;
 * onRefreshComplete() hides it again. The Mode says which ends may be pulled.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final float FRICTION = 2.0f;

    private final T refreshableView;
    private final LoadingLayout header;
    private final LoadingLayout footer;
    private final int loadingHeight;
    private final int touchSlop;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private boolean refreshing;
    private boolean beingDragged;
    private boolean pullingFromStart;
    private float initialY;
    private float lastY;
    private ValueAnimator scrollAnimator;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        loadingHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        header = new LoadingLayout(context, true);
        footer = new LoadingLayout(context, false);
        refreshableView = createRefreshableView(context, attrs);
        LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, loadingHeight);
        headerParams.topMargin = -loadingHeight;
        super.addView(header, -1, headerParams);
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        LayoutParams footerParams = new LayoutParams(LayoutParams.MATCH_PARENT, loadingHeight);
        footerParams.bottomMargin = -loadingHeight;
        super.addView(footer, -1, footerParams);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    /** Children declared inside this view in XML go into the refreshable view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup");
        }
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                header.setLastUpdatedLabel(label);
                footer.setLastUpdatedLabel(label);
            }

            @Override
            public void setPullLabel(CharSequence pullLabel) {
                header.setPullLabel(pullLabel);
                footer.setPullLabel(pullLabel);
            }

            @Override
            public void setRefreshingLabel(CharSequence refreshingLabel) {
                header.setRefreshingLabel(refreshingLabel);
                footer.setRefreshingLabel(refreshingLabel);
            }

            @Override
            public void setReleaseLabel(CharSequence releaseLabel) {
                header.setReleaseLabel(releaseLabel);
                footer.setReleaseLabel(releaseLabel);
            }

            @Override
            public void showLoadingViews() {
                header.showLoadingViews();
                footer.showLoadingViews();
            }
        };
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    /** Shows the header in its refreshing state (the caller loads the data itself). */
    public final void setRefreshing() {
        if (refreshing || mode == Mode.DISABLED) {
            return;
        }
        refreshing = true;
        header.refreshing();
        smoothScrollTo(-loadingHeight);
    }

    /** Ends a refresh: the header or footer slides away. */
    public final void onRefreshComplete() {
        if (!refreshing) {
            return;
        }
        refreshing = false;
        smoothScrollTo(0);
        header.pullToRefresh();
        footer.pullToRefresh();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (refreshing || !(mode.permitsPullFromStart() || mode.permitsPullFromEnd())) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = lastY = event.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastY;
                if (Math.abs(dy) > touchSlop) {
                    if (dy > 0 && mode.permitsPullFromStart() && isReadyForPullStart()) {
                        startDrag(event, true);
                    } else if (dy < 0 && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
                        startDrag(event, false);
                    }
                }
                break;
            default:
                beingDragged = false;
                break;
        }
        return beingDragged;
    }

    private void startDrag(MotionEvent event, boolean fromStart) {
        beingDragged = true;
        pullingFromStart = fromStart;
        initialY = lastY = event.getY();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (refreshing || !beingDragged) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                lastY = event.getY();
                int distance = Math.round((lastY - initialY) / FRICTION);
                int scroll = pullingFromStart ? Math.min(0, -distance) : Math.max(0, -distance);
                scrollTo(0, scroll);
                LoadingLayout layout = pullingFromStart ? header : footer;
                if (Math.abs(scroll) >= loadingHeight) {
                    layout.releaseToRefresh();
                } else {
                    layout.pullToRefresh();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                if (Math.abs(getScrollY()) >= loadingHeight
                        && (onRefreshListener != null || onRefreshListener2 != null)) {
                    startRefresh(pullingFromStart);
                } else {
                    smoothScrollTo(0);
                }
                return true;
            default:
                return true;
        }
    }

    private void startRefresh(boolean fromStart) {
        refreshing = true;
        (fromStart ? header : footer).refreshing();
        smoothScrollTo(fromStart ? -loadingHeight : loadingHeight);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (fromStart) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private void smoothScrollTo(int y) {
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
        scrollAnimator = ValueAnimator.ofInt(getScrollY(), y);
        scrollAnimator.setDuration(200);
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        scrollAnimator.start();
    }
}
