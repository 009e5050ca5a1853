package com.pelvania.cctv5ultimate.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * HorizontalScrollView that hands each scroll change on to its listeners (the schedule table
 * scrolls every row along with its header).
 */
public class MyHScrollView extends HorizontalScrollView {

    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    private final List<OnScrollChangedListener> listeners = new ArrayList<>();

    public MyHScrollView(Context context) {
        super(context);
    }

    public MyHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyHScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void AddOnScrollChangedListener(OnScrollChangedListener listener) {
        listeners.add(listener);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onScrollChanged(l, t, oldl, oldt);
        }
    }
}
