package com.pelvania.cctv5ultimate.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Section title of a video's brief: a short red bar and the word 简介.
 */
public class BriefTitleView extends LinearLayout {

    public BriefTitleView(Context context) {
        super(context);
        init(context);
    }

    public BriefTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        View bar = new View(context);
        bar.setBackgroundColor(Color.parseColor("#E40000"));
        LayoutParams barParams = new LayoutParams((int) (3 * density), (int) (16 * density));
        barParams.rightMargin = (int) (8 * density);
        addView(bar, barParams);
        TextView title = new TextView(context);
        title.setText("简介");
        title.setTextColor(Color.parseColor("#212121"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.getPaint().setFakeBoldText(true);
        addView(title);
    }
}
