package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Stand-in for recyclerview-flexibledivider (com.yqritc.recyclerviewflexibledivider, not served):
 * a line below each item of a vertical list.
 */
public class HorizontalDividerItemDecoration extends FlexibleDividerDecoration {

    protected HorizontalDividerItemDecoration(Builder builder) {
        super(builder);
    }

    @Override
    protected void setOffset(Rect outRect, int size) {
        outRect.set(0, 0, 0, size);
    }

    @Override
    protected Rect dividerBounds(View child, RecyclerView parent) {
        int top = child.getBottom() + (int) child.getTranslationY();
        return new Rect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size);
    }

    public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {

        public Builder(Context context) {
            super(context);
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
