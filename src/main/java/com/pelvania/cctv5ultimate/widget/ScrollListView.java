package com.pelvania.cctv5ultimate.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * List shown whole inside a ScrollView: it measures to the height of all its items.
 */
public class ScrollListView extends NoScrollListView {

    public ScrollListView(Context context) {
        super(context);
    }

    public ScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
