package com.pelvania.cctv5ultimate.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Guess/interact list shown whole inside a ScrollView: it measures to the height of all its items.
 */
public class ScrollGListView extends NoScrollListView {

    public ScrollGListView(Context context) {
        super(context);
    }

    public ScrollGListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollGListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
