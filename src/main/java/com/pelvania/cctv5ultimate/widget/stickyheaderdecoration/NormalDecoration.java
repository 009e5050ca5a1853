package com.pelvania.cctv5ultimate.widget.stickyheaderdecoration;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Group headers for a vertical RecyclerView: an item whose header name differs from the item
 * before it starts a group and gets its header drawn above it; the header of the group at the top
 * stays pinned to the top, pushed up by the next group's header. The header is the view that the
 * OnDecorationHeadDraw gives for the position, or else the name drawn as text.
 */
public abstract class NormalDecoration extends RecyclerView.ItemDecoration {

    public interface OnDecorationHeadDraw {
        View getHeaderView(int pos);
    }

    private final SparseArray<View> headerViews = new SparseArray<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint();
    private OnDecorationHeadDraw headDraw;
    private int textHeaderHeight = 100;

    public NormalDecoration() {
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(40);
        backgroundPaint.setColor(Color.parseColor("#F2F2F2"));
    }

    public abstract String getHeaderName(int pos);

    public void setOnDecorationHeadDraw(OnDecorationHeadDraw headDraw) {
        this.headDraw = headDraw;
        headerViews.clear();
    }

    private boolean isFirstInGroup(int pos) {
        if (pos == 0) {
            return true;
        }
        return !TextUtils.equals(getHeaderName(pos - 1), getHeaderName(pos));
    }

    private View headerView(RecyclerView parent, int pos) {
        View view = headerViews.get(pos);
        if (view == null) {
            view = headDraw.getHeaderView(pos);
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            headerViews.put(pos, view);
        }
        return view;
    }

    private int headerHeight(RecyclerView parent, int pos) {
        return headDraw != null ? headerView(parent, pos).getMeasuredHeight() : textHeaderHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        if (pos != RecyclerView.NO_POSITION && isFirstInGroup(pos)) {
            outRect.top = headerHeight(parent, pos);
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(child);
            if (pos == RecyclerView.NO_POSITION) {
                continue;
            }
            if (i == 0) {
                // the group at the top: its header is pinned, pushed up by the next group's header
                int groupStart = pos;
                while (!isFirstInGroup(groupStart)) {
                    groupStart--;
                }
                int height = headerHeight(parent, groupStart);
                int top = parent.getPaddingTop();
                if (isFirstInGroup(pos)) {
                    top = Math.max(top, child.getTop() - height);
                }
                boolean lastOfGroup = pos + 1 < state.getItemCount() && isFirstInGroup(pos + 1);
                if (lastOfGroup && child.getBottom() < top + height) {
                    top = child.getBottom() - height;
                }
                drawHeader(c, parent, groupStart, left, top);
            } else if (isFirstInGroup(pos)) {
                drawHeader(c, parent, pos, left, child.getTop() - headerHeight(parent, pos));
            }
        }
    }

    private void drawHeader(Canvas c, RecyclerView parent, int pos, int left, int top) {
        c.save();
        c.translate(left, top);
        if (headDraw != null) {
            headerView(parent, pos).draw(c);
        } else {
            int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            c.drawRect(0, 0, width, textHeaderHeight, backgroundPaint);
            String name = getHeaderName(pos);
            c.drawText(name == null ? "" : name, 30, textHeaderHeight / 2f + textPaint.getTextSize() / 3, textPaint);
        }
        c.restore();
    }
}
