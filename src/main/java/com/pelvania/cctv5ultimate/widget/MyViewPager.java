package com.pelvania.cctv5ultimate.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pager of the cycling image card (CycleImageView): swiping is turned off when there is one image.
 */
public class MyViewPager extends ScrollableViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
