package com.pelvania.cctv5ultimate.activity.live.turntable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The disc of the lucky wheel: one equal slice per prize, each with the prize picture and its
 * name. Slice 0 is centred at the top and the others follow clockwise, so turning the disc by
 * -index * slice angle brings slice index under the pointer.
 */
public class RotatePan extends View {

    private static final int[] SLICE_COLORS = {Color.parseColor("#FFD54F"), Color.parseColor("#FFF3E0")};

    private List<Bitmap> bitmaps = new ArrayList<>();
    private String[] names = new String[0];

    private Paint slicePaint;
    private Paint textPaint;
    private RectF arcRect = new RectF();
    private Rect imageRect = new Rect();

    public RotatePan(Context context) {
        this(context, null);
    }

    public RotatePan(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RotatePan(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        slicePaint.setStyle(Paint.Style.FILL);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#E53935"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * Sets the prize pictures and names, in slice order, and redraws the disc.
     */
    public void setResources(List<Bitmap> bitmaps, String[] names) {
        this.bitmaps = bitmaps == null ? new ArrayList<Bitmap>() : bitmaps;
        this.names = names == null ? new String[0] : names;
        invalidate();
    }

    public int getCount() {
        return names.length;
    }

    /**
     * The angle in degrees that each slice takes, or 0 while there are no prizes.
     */
    public float getSliceAngle() {
        return getCount() == 0 ? 0 : 360f / getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        float size = Math.min(getWidth(), getHeight());
        float radius = size / 2;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float sweep = getSliceAngle();
        for (int i = 0; i < count; i++) {
            // Canvas angles start at 3 o'clock, so -90 puts the centre of slice 0 at the top.
            float start = -90 - sweep / 2 + i * sweep;
            slicePaint.setColor(SLICE_COLORS[i % SLICE_COLORS.length]);
            canvas.drawArc(arcRect, start, sweep, true, slicePaint);

            canvas.save();
            canvas.rotate(i * sweep, cx, cy);
            String name = names[i] == null ? "" : names[i];
            canvas.drawText(name, cx, cy - radius * 0.72f, textPaint);
            if (i < bitmaps.size() && bitmaps.get(i) != null) {
                int half = (int) (radius * 0.18f);
                int top = (int) (cy - radius * 0.62f);
                imageRect.set((int) cx - half, top, (int) cx + half, top + half * 2);
                canvas.drawBitmap(bitmaps.get(i), null, imageRect, null);
            }
            canvas.restore();
        }
    }
}
