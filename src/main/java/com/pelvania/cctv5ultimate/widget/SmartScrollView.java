package com.pelvania.cctv5ultimate.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView that tells its listener when it is scrolled to its top or to its bottom (the detail
 * pages load more comments at the bottom).
 */
public class SmartScrollView extends ScrollView {

    public interface ISmartScrollChangedListener {
        void onScrolledToBottom();

        void onScrolledToTop();
    }

    private ISmartScrollChangedListener listener;
    private boolean scrolledToTop = true;
    private boolean scrolledToBottom;

    public SmartScrollView(Context context) {
        super(context);
    }

    public SmartScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScanScrollChangedListener(ISmartScrollChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        View child = getChildAt(0);
        boolean top = getScrollY() == 0;
        boolean bottom = child != null && getScrollY() + getHeight() - getPaddingTop() - getPaddingBottom()
                >= child.getHeight();
        if (listener != null) {
            if (top && !scrolledToTop) {
                listener.onScrolledToTop();
            }
            if (bottom && !scrolledToBottom) {
                listener.onScrolledToBottom();
            }
        }
        scrolledToTop = top;
        scrolledToBottom = bottom;
    }
}
