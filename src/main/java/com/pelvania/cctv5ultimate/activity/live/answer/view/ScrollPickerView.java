package com.pelvania.cctv5ultimate.activity.live.answer.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical, endless wheel of items with the selected one in the middle row. It can be dragged
 * (it settles on the nearest item) or spun to an item with autoScrollFast; either way the
 * OnSelectedListener hears the item it stops on. Subclasses draw the items.
 */
public abstract class ScrollPickerView<T> extends View {

    private static final int VISIBLE_ITEM_COUNT = 3;

    private List<T> data = new ArrayList<>();
    private int selected;
    /** How far, in pixels, the items are moved from their rest place; positive is downwards. */
    private float moveLength;
    private float lastY;
    private ValueAnimator scroller;
    private OnSelectedListener listener;

    public ScrollPickerView(Context context) {
        this(context, null);
    }

    public ScrollPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface OnSelectedListener {
        void onSelected(ScrollPickerView spv, int position);
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        selected = 0;
        moveLength = 0;
        invalidate();
    }

    public List<T> getData() {
        return data;
    }

    public int getItemHeight() {
        return getHeight() / VISIBLE_ITEM_COUNT;
    }

    /**
     * Draws the item at position, whose row is relative rows away from the middle (0 is the
     * selected row) and whose top is at top.
     */
    public abstract void drawItem(Canvas canvas, List<T> data, int position, int relative, float moveLength, float top);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = data.size();
        if (count == 0) {
            return;
        }
        int itemHeight = getItemHeight();
        int half = VISIBLE_ITEM_COUNT / 2;
        for (int i = -half - 1; i <= half + 1; i++) {
            int position = ((selected + i) % count + count) % count;
            float top = (half + i) * itemHeight + moveLength;
            drawItem(canvas, data, position, i, moveLength, top);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty() || getItemHeight() == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopScroll();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                moveBy(event.getY() - lastY);
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void moveBy(float dy) {
        int count = data.size();
        int itemHeight = getItemHeight();
        moveLength += dy;
        // Moving down by a whole row shows the item before; moving up shows the item after.
        while (moveLength >= itemHeight) {
            selected = (selected - 1 + count) % count;
            moveLength -= itemHeight;
        }
        while (moveLength <= -itemHeight) {
            selected = (selected + 1) % count;
            moveLength += itemHeight;
        }
    }

    /** Slides to the nearest item and reports it. */
    private void settle() {
        final int itemHeight = getItemHeight();
        float target = 0;
        if (moveLength > itemHeight / 2f) {
            target = itemHeight;
        } else if (moveLength < -itemHeight / 2f) {
            target = -itemHeight;
        }
        final float start = moveLength;
        final float distance = target - start;
        scroller = ValueAnimator.ofFloat(0, 1);
        scroller.setDuration(200);
        scroller.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private float done;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float now = (float) animation.getAnimatedValue() * distance;
                moveBy(now - done);
                done = now;
                invalidate();
            }
        });
        scroller.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                moveBy(Math.round(moveLength / itemHeight) * itemHeight - moveLength);
                moveLength = 0;
                invalidate();
                notifySelected();
            }
        });
        scroller.start();
    }

    /**
     * Spins the wheel upwards through at least one full round of the items and stops on
     * position after duration milliseconds.
     */
    public void autoScrollFast(final int position, long duration) {
        int count = data.size();
        if (count == 0) {
            return;
        }
        stopScroll();
        final int target = ((position % count) + count) % count;
        final int startSelected = selected;
        int steps = count * 2 + ((target - startSelected) % count + count) % count;
        moveLength = 0;
        scroller = ValueAnimator.ofFloat(0, steps);
        scroller.setDuration(duration);
        scroller.setInterpolator(new DecelerateInterpolator());
        scroller.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                int whole = (int) value;
                selected = (startSelected + whole) % data.size();
                moveLength = -(value - whole) * getItemHeight();
                invalidate();
            }
        });
        scroller.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                selected = target;
                moveLength = 0;
                invalidate();
                notifySelected();
            }
        });
        scroller.start();
    }

    private void stopScroll() {
        if (scroller != null && scroller.isRunning()) {
            scroller.removeAllListeners();
            scroller.cancel();
        }
    }

    private void notifySelected() {
        if (listener != null) {
            listener.onSelected(this, selected);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopScroll();
        super.onDetachedFromWindow();
    }
}
