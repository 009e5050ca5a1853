package com.pelvania.cctv5ultimate.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Guess/interact list shown whole inside a ScrollView: a GListView (row 0 is its header, so adapter
 * item i is at list position i + 1) that measures to the height of all its items and loads no more.
 */
public class ScrollGListView extends GListView {

    public ScrollGListView(Context context) {
        super(context);
        setCanLoadMore(false);
    }

    public ScrollGListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCanLoadMore(false);
    }

    public ScrollGListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCanLoadMore(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // As NoScrollListView: AT_MOST the largest size lets the list grow to fit every item.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
