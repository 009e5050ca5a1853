/*
 * Gives every RecyclerView item a fixed gap of mSpace pixels on its right side and leaves the
 * other sides as the parent class sets them.
 */
package com.pelvania.cctv5ultimate.activity.live.livesearch;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int mSpace;
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.right=mSpace;
    }
    SpaceItemDecoration(int space) {
        this.mSpace=space;
    }
}
