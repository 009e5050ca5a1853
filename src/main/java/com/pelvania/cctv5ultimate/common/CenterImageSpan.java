/*
 * Draws an ImageSpan bitmap centered vertically between the line's top and bottom, instead of on
 * the text baseline.
 */
package com.pelvania.cctv5ultimate.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenterImageSpan extends ImageSpan {


    public CenterImageSpan(Context context, Bitmap b) {
        super(context, b);
    }

    // 实现居中绘制逻辑需要重写此方法
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        Drawable mDrawable = getDrawable();
        // Save and restore keep the translation from affecting later drawing on the same canvas.
        canvas.save();
        // Shifts down by half the free space, using integer division. For example, top 10, bottom
        // 50 and drawable bottom 20 give (40 - 20) / 2 + 10 = 20.
        canvas.translate(x, (bottom - top - mDrawable.getBounds().bottom) / 2
                + top);
        mDrawable.draw(canvas);
        canvas.restore();
    }
}
