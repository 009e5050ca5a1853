package com.pelvania.cctv5ultimate.activity.live.answer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import java.util.List;

/**
 * A ScrollPickerView of text: the middle row is drawn large and red, the rows around it smaller
 * and grey.
 */
public class StringScrollPicker extends ScrollPickerView<String> {

    private Paint paint;
    private float maxTextSize;
    private float minTextSize;

    public StringScrollPicker(Context context) {
        this(context, null);
    }

    public StringScrollPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StringScrollPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().scaledDensity;
        maxTextSize = 22 * density;
        minTextSize = 15 * density;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void drawItem(Canvas canvas, List<String> data, int position, int relative, float moveLength, float top) {
        String text = data.get(position);
        if (text == null) {
            text = "";
        }
        int itemHeight = getItemHeight();
        // The closer the row is to the middle, the larger its text.
        float distance = Math.min(1f, Math.abs(relative * itemHeight + moveLength) / (float) itemHeight);
        paint.setTextSize(maxTextSize - (maxTextSize - minTextSize) * distance);
        paint.setColor(distance < 0.5f ? Color.parseColor("#E53935") : Color.parseColor("#999999"));
        Paint.FontMetrics fm = paint.getFontMetrics();
        float baseline = top + itemHeight / 2f - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(text, getWidth() / 2f, baseline, paint);
    }
}
