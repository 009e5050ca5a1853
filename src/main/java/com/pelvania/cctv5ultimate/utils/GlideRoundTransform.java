package com.pelvania.cctv5ultimate.utils;

import android.content.Context;

import com.pelvania.cctv5ultimate.widget.ConerTransformation;

/**
 * 圆角图片（半径单位dp），与widget.ConerTransformation相同
 */
public class GlideRoundTransform extends ConerTransformation {

    public GlideRoundTransform(Context context, int radiusDp) {
        super(context, radiusDp);
    }
}
