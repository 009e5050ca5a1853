/*
 * Draws the day cells of a range-selection month view. Days inside a selected range are joined by
 * a band of fixed colour. Each range end, and any single selected day, gets a solid red5 circle,
 * and marked days get an outlined circle. onDrawSelected also sets the text colour that onDrawText
 * then uses for selected days.
 */
package com.pelvania.cctv5ultimate.activity.live.livesearch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import com.pelvania.cctv5ultimate.R;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.RangeMonthView;

/**
 * 月视图
 */

public class MyMonthView extends RangeMonthView {
    private int mRadius;

    public MyMonthView(Context context) {
        super(context);
    }

    @Override
    protected void onPreviewHook() {
        // Radius is two fifths of the shorter cell side, divided before multiplying: 100 gives
        // 100/5*2 = 40, and 12 gives 12/5*2 = 4.
        mRadius = Math.min(mItemWidth, mItemHeight) / 5 * 2;
        // Marked days are drawn as an outlined circle, not a filled one.
        mSchemePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar,
                                     int x, int y, boolean hasScheme, boolean isSelectedPre, boolean isSelectedNext) {
        Log.e("asdf", "onDrawSelected");
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        mSelectedPaint.setColor(getResources().getColor(R.color.red5));
        // Middle of a range (both neighbours selected): a full-width band with black text; range
        // end (only the previous day selected): a band over the left half plus a circle with white
        // text.
        if (isSelectedPre) {
            if (isSelectedNext) {
                mSelectedPaint.setColor(0x33ca0813);
                mSelectTextPaint.setColor(getResources().getColor(R.color.black));
                canvas.drawRect(x, cy - mRadius, x + mItemWidth, cy + mRadius, mSelectedPaint);
            } else {
                mSelectedPaint.setColor(0x33ca0813);
                mSelectTextPaint.setColor(getResources().getColor(R.color.white));
                canvas.drawRect(x, cy - mRadius, cx, cy + mRadius, mSelectedPaint);
                mSelectedPaint.setColor(getResources().getColor(R.color.red5));
                canvas.drawCircle(cx, cy, mRadius, mSelectedPaint);
            }
        } else {
            // Range start or single day: an optional band over the right half, then a red5 circle
            // with white text drawn over it.
            if (isSelectedNext) {
                mSelectedPaint.setColor(0x33ca0813);
                mSelectTextPaint.setColor(getResources().getColor(R.color.black));
                canvas.drawRect(cx, cy - mRadius, x + mItemWidth, cy + mRadius, mSelectedPaint);

            }
            mSelectedPaint.setColor(getResources().getColor(R.color.red5));
            mSelectTextPaint.setColor(getResources().getColor(R.color.white));
            canvas.drawCircle(cx, cy, mRadius, mSelectedPaint);
        }
        return false;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y, boolean isSelected) {
        // Marked days use the same radius and centre as the selection circle, so the outline lines
        // up with it.
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight / 2, mRadius, mSchemePaint);
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme,
                              boolean isSelected) {
        // The shared text baseline is offset by this cell's top edge.
        float baselineY = mTextBaseLine + y;
        int cx = x + mItemWidth / 2;
        /*判断日期是否在可选范围内且未被拦截*/
        boolean isInRange = isInRange(calendar);
        boolean isEnable = !onCalendarIntercept(calendar);
        // All four text paints are reset to black on every call, overriding any colours set on
        // them elsewhere.
        mCurDayTextPaint.setColor(getResources().getColor(R.color.black));
        mSchemeTextPaint.setColor(getResources().getColor(R.color.black));
        mOtherMonthTextPaint.setColor(getResources().getColor(R.color.black));
        mCurMonthTextPaint.setColor(getResources().getColor(R.color.black));
        Paint paint;
        if (isSelected) {
            /*选中的日期使用选中文字画笔*/
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx,
                    baselineY,
                    mSelectTextPaint);
        } else if (hasScheme) {
            // The current day always uses its own paint; other marked days use the scheme paint
            // only when they are in this month, in range and not intercepted.
            paint = calendar.isCurrentDay() ? mCurDayTextPaint :
                    calendar.isCurrentMonth() && isInRange && isEnable ? mSchemeTextPaint :
                            mOtherMonthTextPaint;
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, paint);

        } else {
            // A calendar whose year is 0 is drawn as a blank space instead of a day number.
            canvas.drawText(String.valueOf(calendar.getYear() == 0 ? " " : calendar.getDay()),
                    cx,
                    baselineY,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() && isInRange && isEnable ? mCurMonthTextPaint :
                                    mOtherMonthTextPaint);
        }
    }
}
