package com.pelvania.cctv5ultimate.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView used as a button: it darkens while it is pressed.
 */
public class PressDownImageView extends ImageView {

    private static final int PRESSED_FILTER = Color.argb(0x55, 0, 0, 0);

    public PressDownImageView(Context context) {
        super(context);
    }

    public PressDownImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PressDownImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        if (pressed) {
            setColorFilter(PRESSED_FILTER);
        } else {
            clearColorFilter();
        }
    }
}
