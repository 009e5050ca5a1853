package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Stand-in for recyclerview-flexibledivider (com.yqritc.recyclerviewflexibledivider, not served):
 * a line of the given colour and thickness between the items of a RecyclerView (none after the
 * last one). Subclasses say whether the line lies below an item or to its right.
 */
public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {

    protected final Paint paint = new Paint();
    protected final int size;

    protected FlexibleDividerDecoration(Builder<?> builder) {
        paint.setColor(builder.color);
        size = builder.size;
    }

    protected abstract void setOffset(Rect outRect, int size);

    protected abstract Rect dividerBounds(View child, RecyclerView parent);

    private static boolean isLast(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        RecyclerView.Adapter adapter = parent.getAdapter();
        return adapter == null || position == RecyclerView.NO_POSITION || position >= adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!isLast(view, parent)) {
            setOffset(outRect, size);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!isLast(child, parent)) {
                c.drawRect(dividerBounds(child, parent), paint);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static class Builder<T extends Builder> {
        private final Context context;
        private int color = Color.parseColor("#DDDDDD");
        private int size = 2;

        public Builder(Context context) {
            this.context = context;
        }

        public T color(int color) {
            this.color = color;
            return (T) this;
        }

        public T colorResId(int colorId) {
            return color(ContextCompat.getColor(context, colorId));
        }

        public T size(int size) {
            this.size = size;
            return (T) this;
        }
    }
}
