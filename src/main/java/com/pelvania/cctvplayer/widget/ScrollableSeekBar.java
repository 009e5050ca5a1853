package com.pelvania.cctvplayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 放在可滚动的页面里也能拖动的 SeekBar：按下后不让父控件拦截触摸
 */
public class ScrollableSeekBar extends SeekBar {

    public ScrollableSeekBar(Context context) {
        super(context);
    }

    public ScrollableSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollableSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getParent() != null) {
            boolean dragging = event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE;
            getParent().requestDisallowInterceptTouchEvent(dragging);
        }
        return super.onTouchEvent(event);
    }
}
