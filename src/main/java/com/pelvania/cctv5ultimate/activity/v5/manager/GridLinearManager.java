package com.pelvania.cctv5ultimate.activity.v5.manager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Grid layout manager whose vertical scrolling can be switched off, for a grid inside a scrolling
 * page.
 */
public class GridLinearManager extends GridLayoutManager {

    private boolean isScrollEnabled = true;

    public GridLinearManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        return isScrollEnabled && super.canScrollVertically();
    }
}
