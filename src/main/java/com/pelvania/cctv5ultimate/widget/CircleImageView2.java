package com.pelvania.cctv5ultimate.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Small round image built in code (notice rows of the interact page).
 */
public class CircleImageView2 extends CircleImageView {

    public CircleImageView2(Context context) {
        super(context);
    }

    public CircleImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
