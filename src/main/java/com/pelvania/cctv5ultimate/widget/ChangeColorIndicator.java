package com.pelvania.cctv5ultimate.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Row of page marks under a banner: the mark of the current page is drawn in the highlight colour,
 * the others with the default background (setDefaultBg).
 */
public class ChangeColorIndicator extends LinearLayout {

    private static final int CURRENT_COLOR = Color.parseColor("#E40000");

    private int defaultBgRes;
    private int size;
    private int curPosition;

    public ChangeColorIndicator(Context context) {
        super(context);
        init();
    }

    public ChangeColorIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setDefaultBg(int resId) {
        defaultBgRes = resId;
        update();
    }

    public void setSize(int size) {
        this.size = size;
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < size; i++) {
            LayoutParams params = new LayoutParams((int) (12 * density), (int) (3 * density));
            params.leftMargin = (int) (2 * density);
            params.rightMargin = (int) (2 * density);
            addView(new View(getContext()), params);
        }
        update();
    }

    public void setCurPosition(int position) {
        curPosition = position;
        update();
    }

    private void update() {
        for (int i = 0; i < getChildCount(); i++) {
            View mark = getChildAt(i);
            if (i == curPosition) {
                GradientDrawable current = new GradientDrawable();
                current.setColor(CURRENT_COLOR);
                mark.setBackground(current);
            } else if (defaultBgRes != 0) {
                mark.setBackgroundResource(defaultBgRes);
            } else {
                GradientDrawable normal = new GradientDrawable();
                normal.setColor(Color.parseColor("#CCCCCC"));
                mark.setBackground(normal);
            }
        }
    }
}
