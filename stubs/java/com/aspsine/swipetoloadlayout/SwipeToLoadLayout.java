package com.aspsine.swipetoloadlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for SwipeToLoadLayout (com.aspsine.swipetoloadlayout, not served).
 * Holds a scrolling target (the child with id swipe_target, else the first child), with a header
 * above it (id swipe_refresh_header, else a text line) and a footer below it (swipe_load_more_footer,
 * else a text line). Pulling the target down at its top past the header's height starts a refresh,
 * pulling it up at its end past the footer's height starts a load-more; setRefreshing(true) and
 * setLoadingMore(true) start them from code. Each calls its listener once and holds the header or
 * footer on screen until setRefreshing(false) / setLoadingMore(false).
 */
public class SwipeToLoadLayout extends ViewGroup {

    private static final int STATUS_DEFAULT = 0;
    private static final int STATUS_REFRESHING = 1;
    private static final int STATUS_LOADING_MORE = 2;
    private static final float DRAG_RATE = 0.5f;

    private View header;
    private View target;
    private View footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private int status = STATUS_DEFAULT;
    private int offset;
    private final int touchSlop;
    private final int defaultTriggerHeight;
    private float lastY;
    private float dragStartY;
    private int dragDirection;
    private ValueAnimator animator;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        defaultTriggerHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findChildren();
    }

    private void findChildren() {
        if (target != null || getChildCount() == 0) {
            return;
        }
        header = findById("swipe_refresh_header");
        target = findById("swipe_target");
        footer = findById("swipe_load_more_footer");
        if (target == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != header && child != footer) {
                    target = child;
                    break;
                }
            }
        }
        if (header == null) {
            header = textLine("下拉刷新");
            addView(header);
        }
        if (footer == null) {
            footer = textLine("加载中…");
            addView(footer);
        }
    }

    private View findById(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        if (id == 0) {
            return null;
        }
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getId() == id) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private TextView textLine(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.GRAY);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, defaultTriggerHeight));
        return view;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public boolean isRefreshEnabled() {
        return refreshEnabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public boolean isRefreshing() {
        return status == STATUS_REFRESHING;
    }

    /** true starts a refresh (calls the refresh listener); false ends it. */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            if (status == STATUS_DEFAULT && refreshEnabled) {
                startRefresh();
            }
        } else if (status == STATUS_REFRESHING) {
            status = STATUS_DEFAULT;
            animateOffsetTo(0);
        }
    }

    /** true starts a load-more (calls the load-more listener); false ends it. */
    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore) {
            if (status == STATUS_DEFAULT && loadMoreEnabled) {
                startLoadMore();
            }
        } else if (status == STATUS_LOADING_MORE) {
            status = STATUS_DEFAULT;
            animateOffsetTo(0);
        }
    }

    private void startRefresh() {
        status = STATUS_REFRESHING;
        animateOffsetTo(triggerHeight(header));
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    private void startLoadMore() {
        status = STATUS_LOADING_MORE;
        animateOffsetTo(-triggerHeight(footer));
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    private int triggerHeight(View view) {
        int height = view == null ? 0 : view.getMeasuredHeight();
        return height > 0 ? height : defaultTriggerHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        findChildren();
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        if (target != null) {
            target.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        measureEdge(header, width);
        measureEdge(footer, width);
    }

    private void measureEdge(View view, int width) {
        if (view == null) {
            return;
        }
        LayoutParams params = view.getLayoutParams();
        int heightSpec = params != null && params.height > 0
                ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop() + offset;
        int height = b - t - getPaddingTop() - getPaddingBottom();
        if (target != null) {
            target.layout(left, top, left + target.getMeasuredWidth(), top + target.getMeasuredHeight());
        }
        if (header != null) {
            header.layout(left, top - header.getMeasuredHeight(), left + header.getMeasuredWidth(), top);
        }
        if (footer != null) {
            footer.layout(left, top + height, left + footer.getMeasuredWidth(),
                    top + height + footer.getMeasuredHeight());
        }
    }

    private void setOffset(int newOffset) {
        offset = newOffset;
        requestLayout();
        invalidate();
    }

    private void animateOffsetTo(int to) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(offset, to);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (status != STATUS_DEFAULT || target == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                dragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                if (dy > touchSlop && refreshEnabled && !target.canScrollVertically(-1)) {
                    dragDirection = 1;
                } else if (dy < -touchSlop && loadMoreEnabled && !target.canScrollVertically(1)) {
                    dragDirection = -1;
                }
                if (dragDirection != 0) {
                    dragStartY = ev.getY();
                }
                break;
            default:
                dragDirection = 0;
                break;
        }
        return dragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragDirection == 0 || status != STATUS_DEFAULT) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int pulled = (int) ((ev.getY() - dragStartY) * DRAG_RATE);
                setOffset(dragDirection > 0 ? Math.max(0, pulled) : Math.min(0, pulled));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int direction = dragDirection;
                dragDirection = 0;
                if (direction > 0 && offset >= triggerHeight(header)) {
                    startRefresh();
                } else if (direction < 0 && -offset >= triggerHeight(footer)) {
                    startLoadMore();
                } else {
                    animateOffsetTo(0);
                }
                return true;
            default:
                return true;
        }
    }
}
