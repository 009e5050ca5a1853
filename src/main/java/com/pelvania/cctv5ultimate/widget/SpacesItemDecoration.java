package com.pelvania.cctv5ultimate.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The same space on the left and right (and on the top and bottom) of every item.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontal;
    private final int vertical;

    public SpacesItemDecoration(int horizontal, int vertical) {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = horizontal;
        outRect.right = horizontal;
        outRect.top = vertical;
        outRect.bottom = vertical;
    }
}
