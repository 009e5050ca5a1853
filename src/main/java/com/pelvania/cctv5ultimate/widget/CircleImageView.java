package com.pelvania.cctv5ultimate.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Round head image (avatars, team flags); the image is cropped to a circle, centre-cropped.
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
