package com.pelvania.cctv5ultimate.widget.swipeback;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds an activity's content; a drag that starts at the left edge moves the content to the right,
 * and letting go past a third of the width (or scrollToFinishActivity) slides it out and finishes
 * the activity, otherwise it slides back.
 */
public class SwipeBackLayout extends FrameLayout {

    private Activity activity;
    private View content;
    private boolean enableGesture = true;
    private final int edgeSize;
    private final int touchSlop;
    private float downX;
    private boolean dragging;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        edgeSize = (int) (20 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    /** Moves the activity's content (the decor view's child) into this layout. */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        decorChild.setBackgroundColor(Color.WHITE);
        decor.removeView(decorChild);
        addView(decorChild);
        content = decorChild;
        decor.addView(this);
    }

    public void scrollToFinishActivity() {
        slideTo(getWidth(), true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enableGesture || content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (downX <= edgeSize && ev.getX() - downX > touchSlop) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            if (enableGesture && content != null && ev.getActionMasked() == MotionEvent.ACTION_MOVE
                    && downX <= edgeSize && ev.getX() - downX > touchSlop) {
                dragging = true;
            } else {
                return enableGesture && ev.getActionMasked() == MotionEvent.ACTION_DOWN && ev.getX() <= edgeSize;
            }
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationX(Math.max(0, ev.getX() - downX));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                boolean finish = content.getTranslationX() > getWidth() / 3f;
                slideTo(finish ? getWidth() : 0, finish);
                return true;
            default:
                return true;
        }
    }

    private void slideTo(int x, final boolean finish) {
        if (content == null) {
            if (finish && activity != null) {
                activity.finish();
            }
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(content.getTranslationX(), x);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                content.setTranslationX((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (finish && activity != null && !activity.isFinishing()) {
                    activity.finish();
                    activity.overridePendingTransition(0, 0);
                }
            }
        });
        animator.start();
    }
}
