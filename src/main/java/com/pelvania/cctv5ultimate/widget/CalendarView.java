package com.pelvania.cctv5ultimate.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.Date;

/**
 * Month calendar: a row of weekday names over a grid of the month's days (Sunday first). A tap on a
 * day from the start date on (setCalendarData) tells the OnItemClickListener that day; today is
 * ringed, the tapped day filled. clickLeftMonth / clickRightMonth turn the month and, like
 * getYearAndmonth, return it as "year-month" (month 1..12).
 */
public class CalendarView extends View {

    public interface OnItemClickListener {
        void OnItemClick(Date selectedStartDate, Date selectedEndDate, Date downDate);
    }

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int ROWS = 7;

    private final Calendar month = Calendar.getInstance();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Date minDate;
    private Date downDate;
    private boolean selectMore;
    private OnItemClickListener onItemClickListener;

    public CalendarView(Context context) {
        super(context);
        init();
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        month.set(Calendar.DAY_OF_MONTH, 1);
        clearTime(month);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        markPaint.setColor(Color.parseColor("#E40000"));
    }

    private static void clearTime(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
    }

    /** The first day that can be chosen. */
    public void setCalendarData(Date date) {
        minDate = date;
        invalidate();
    }

    public boolean isSelectMore() {
        return selectMore;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public String getYearAndmonth() {
        return month.get(Calendar.YEAR) + "-" + (month.get(Calendar.MONTH) + 1);
    }

    public String clickLeftMonth() {
        month.add(Calendar.MONTH, -1);
        invalidate();
        return getYearAndmonth();
    }

    public String clickRightMonth() {
        month.add(Calendar.MONTH, 1);
        invalidate();
        return getYearAndmonth();
    }

    private int firstCellOffset() {
        return month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    /** The day shown in the cell (row 1.., column 0..6), or null outside the month. */
    private Date dayAt(int row, int column) {
        int day = (row - 1) * 7 + column - firstCellOffset() + 1;
        if (row < 1 || day < 1 || day > month.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return null;
        }
        Calendar c = (Calendar) month.clone();
        c.set(Calendar.DAY_OF_MONTH, day);
        return c.getTime();
    }

    private boolean selectable(Date date) {
        return date != null && (minDate == null || !date.before(minDate));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellWidth = getWidth() / 7f;
        float cellHeight = getHeight() / (float) ROWS;
        float radius = Math.min(cellWidth, cellHeight) * 0.4f;
        Calendar today = Calendar.getInstance();
        clearTime(today);
        for (int row = 0; row < ROWS; row++) {
            for (int column = 0; column < 7; column++) {
                float cx = cellWidth * column + cellWidth / 2;
                float cy = cellHeight * row + cellHeight / 2;
                float baseline = cy - (textPaint.ascent() + textPaint.descent()) / 2;
                if (row == 0) {
                    textPaint.setColor(Color.GRAY);
                    canvas.drawText(WEEK[column], cx, baseline, textPaint);
                    continue;
                }
                Date date = dayAt(row, column);
                if (date == null) {
                    continue;
                }
                boolean isDown = date.equals(downDate);
                if (isDown) {
                    markPaint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(cx, cy, radius, markPaint);
                } else if (date.equals(today.getTime())) {
                    markPaint.setStyle(Paint.Style.STROKE);
                    canvas.drawCircle(cx, cy, radius, markPaint);
                }
                textPaint.setColor(isDown ? Color.WHITE : selectable(date) ? Color.BLACK : Color.LTGRAY);
                Calendar c = Calendar.getInstance();
                c.setTime(date);
                canvas.drawText(String.valueOf(c.get(Calendar.DAY_OF_MONTH)), cx, baseline, textPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP && getWidth() > 0 && getHeight() > 0) {
            int column = (int) (event.getX() / (getWidth() / 7f));
            int row = (int) (event.getY() / (getHeight() / (float) ROWS));
            Date date = dayAt(row, Math.min(column, 6));
            if (selectable(date)) {
                downDate = date;
                invalidate();
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(date, date, date);
                }
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
