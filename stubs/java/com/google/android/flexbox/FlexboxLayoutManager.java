package com.google.android.flexbox;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for flexbox-layout (com.google.android.flexbox, not served for the support library).
 * Lays a RecyclerView's items left to right in rows at their own size; with FlexWrap.WRAP an item
 * that does not fit starts a new row (getFlexLinesInternal gives the rows). With AlignItems.STRETCH
 * items are made as tall as their row. The rows scroll vertically. All items are laid out at once
 * (meant for short lists such as tags).
 */
public class FlexboxLayoutManager extends RecyclerView.LayoutManager {

    public static class LayoutParams extends RecyclerView.LayoutParams {
        private float flexShrink = 1f;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public void setFlexShrink(float flexShrink) {
            this.flexShrink = flexShrink;
        }
    }

    private int flexDirection = FlexDirection.ROW;
    private int flexWrap = FlexWrap.WRAP;
    private int alignItems = AlignItems.FLEX_START;
    private final List<FlexLine> flexLines = new ArrayList<>();
    private int scrollOffset;
    private int contentHeight;

    public FlexboxLayoutManager(Context context) {
    }

    public void setFlexDirection(int flexDirection) {
        this.flexDirection = flexDirection;
        requestLayout();
    }

    public void setFlexWrap(int flexWrap) {
        this.flexWrap = flexWrap;
        requestLayout();
    }

    public void setAlignItems(int alignItems) {
        this.alignItems = alignItems;
        requestLayout();
    }

    public List<FlexLine> getFlexLinesInternal() {
        return flexLines;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return new LayoutParams(lp);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, android.util.AttributeSet attrs) {
        return new LayoutParams(new RecyclerView.LayoutParams(c, attrs));
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return lp instanceof LayoutParams;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        flexLines.clear();
        int itemCount = state.getItemCount();
        int left = getPaddingLeft();
        int maxRight = getWidth() - getPaddingRight();
        List<View> views = new ArrayList<>();
        FlexLine line = null;
        int x = left;
        for (int i = 0; i < itemCount; i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int width = getDecoratedMeasuredWidth(view) + margins(view, true);
            if (line == null || (flexWrap == FlexWrap.WRAP && x + width > maxRight && line.itemCount > 0)) {
                line = new FlexLine();
                line.firstIndex = i;
                flexLines.add(line);
                x = left;
            }
            line.itemCount++;
            line.mainSize += width;
            line.crossSize = Math.max(line.crossSize, getDecoratedMeasuredHeight(view) + margins(view, false));
            x += width;
            views.add(view);
        }
        int y = getPaddingTop();
        for (FlexLine flexLine : flexLines) {
            x = left;
            for (int i = flexLine.firstIndex; i < flexLine.firstIndex + flexLine.itemCount; i++) {
                View view = views.get(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                if (alignItems == AlignItems.STRETCH) {
                    int height = flexLine.crossSize - margins(view, false);
                    view.measure(View.MeasureSpec.makeMeasureSpec(view.getMeasuredWidth(), View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(Math.max(0, height - decorationHeight(view)),
                                    View.MeasureSpec.EXACTLY));
                }
                int l = x + params.leftMargin;
                int t = y + params.topMargin - scrollOffset;
                layoutDecorated(view, l, t, l + getDecoratedMeasuredWidth(view), t + getDecoratedMeasuredHeight(view));
                x += getDecoratedMeasuredWidth(view) + margins(view, true);
            }
            y += flexLine.crossSize;
        }
        contentHeight = y + getPaddingBottom();
        scrollOffset = Math.max(0, Math.min(scrollOffset, contentHeight - getHeight()));
    }

    private int decorationHeight(View view) {
        return getDecoratedMeasuredHeight(view) - view.getMeasuredHeight();
    }

    private static int margins(View view, boolean horizontal) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        return horizontal ? params.leftMargin + params.rightMargin : params.topMargin + params.bottomMargin;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int max = Math.max(0, contentHeight - getHeight());
        int target = Math.max(0, Math.min(scrollOffset + dy, max));
        int consumed = target - scrollOffset;
        scrollOffset = target;
        offsetChildrenVertical(-consumed);
        return consumed;
    }
}
