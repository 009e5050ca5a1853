package com.pelvania.cctv5ultimate.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Scrolling row of text tabs. A tap on a tab selects it and hands its position to the
 * OnItemClickListener (which switches the pager); setPosition marks the tab of a page reached
 * by swiping. The selected tab is larger, bold, and underlined, and is scrolled into view.
 */
public class MTabLayout extends HorizontalScrollView {

    public interface OnItemClickListener {
        void onItemClick(int position, TextView textView);
    }

    private static final int NORMAL_COLOR = Color.parseColor("#666666");
    private static final int SELECTED_COLOR = Color.parseColor("#E40000");

    private LinearLayout container;
    private OnItemClickListener onItemClickListener;
    private int position;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public MTabLayout(Context context) {
        this(context, null);
    }

    public MTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        density = context.getResources().getDisplayMetrics().density;
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(SELECTED_COLOR);
        setWillNotDraw(false);
    }

    public void setTitles(List<String> titles) {
        container.removeAllViews();
        int padding = (int) (12 * density);
        for (int i = 0; i < titles.size(); i++) {
            final TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setPadding(padding, 0, padding, 0);
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setPosition(index);
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(index, tab);
                    }
                }
            });
            container.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        position = Math.min(position, Math.max(titles.size() - 1, 0));
        updateTabs();
    }

    public void setOnItemClickLisenter(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /** Marks the tab at this position as selected and scrolls it into view. */
    public void setPosition(int position) {
        if (position < 0 || position >= container.getChildCount()) {
            return;
        }
        this.position = position;
        updateTabs();
        final View tab = container.getChildAt(position);
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
        });
    }

    public int getPosition() {
        return position;
    }

    public TextView getTabAt(int index) {
        return (TextView) container.getChildAt(index);
    }

    public int getTabCount() {
        return container.getChildCount();
    }

    public void removeAllTabs() {
        container.removeAllViews();
        position = 0;
        invalidate();
    }

    private void updateTabs() {
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView tab = (TextView) container.getChildAt(i);
            boolean selected = i == position;
            tab.setSelected(selected);
            tab.setTextColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? 17 : 15);
            tab.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = container.getChildAt(position);
        if (tab == null) {
            return;
        }
        float lineWidth = 16 * density;
        float lineHeight = 3 * density;
        float center = tab.getLeft() + tab.getWidth() / 2f;
        canvas.drawRect(center - lineWidth / 2, getHeight() - lineHeight, center + lineWidth / 2, getHeight(),
                indicatorPaint);
    }
}
