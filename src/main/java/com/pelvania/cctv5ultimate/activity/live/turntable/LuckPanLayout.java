package com.pelvania.cctv5ultimate.activity.live.turntable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

/**
 * The lucky wheel: a ring holding the RotatePan disc (with the pointer and start button laid over
 * it). rotate(index) spins the disc several turns and stops with slice index under the pointer at
 * the top, then tells the AnimationEndListener.
 */
public class LuckPanLayout extends RelativeLayout {

    /** Full turns made before the disc settles. */
    private static final int TURNS = 6;
    private static final long DURATION = 4000;

    private Paint ringPaint;
    private AnimationEndListener animationEndListener;
    private ObjectAnimator animator;

    public LuckPanLayout(Context context) {
        this(context, null);
    }

    public LuckPanLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LuckPanLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setColor(Color.parseColor("#E53935"));
        ringPaint.setStyle(Paint.Style.FILL);
    }

    public interface AnimationEndListener {
        void endAnimation(int id);
    }

    public void setAnimationEndListener(AnimationEndListener animationEndListener) {
        this.animationEndListener = animationEndListener;
    }

    /**
     * The disc among the children, or null when the layout holds none.
     */
    public RotatePan getRotatePan() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RotatePan) {
                return (RotatePan) child;
            }
        }
        return null;
    }

    /**
     * Spins the disc so that slice id ends under the pointer.
     */
    public void rotate(final int id) {
        final RotatePan pan = getRotatePan();
        if (pan == null) {
            return;
        }
        if (animator != null && animator.isRunning()) {
            animator.removeAllListeners();
            animator.cancel();
        }
        float from = pan.getRotation() % 360;
        float to = TURNS * 360 + (360 - id * pan.getSliceAngle()) % 360;
        animator = ObjectAnimator.ofFloat(pan, "rotation", from, to);
        animator.setDuration(DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (animationEndListener != null) {
                    animationEndListener.endAnimation(id);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, ringPaint);
    }
}
