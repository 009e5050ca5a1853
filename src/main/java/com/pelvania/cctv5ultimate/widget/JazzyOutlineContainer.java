package com.pelvania.cctv5ultimate.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame around one page of a JazzyViewPager that draws a thin outline over its edges; the page is
 * its first child.
 */
public class JazzyOutlineContainer extends FrameLayout {

    private final Paint outlinePaint = new Paint();

    public JazzyOutlineContainer(Context context) {
        this(context, null);
    }

    public JazzyOutlineContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        outlinePaint.setColor(Color.WHITE);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density * 2);
        setWillNotDraw(false);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), getHeight(), outlinePaint);
    }
}
