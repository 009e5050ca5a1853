package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Stand-in for CalendarView (com.haibin.calendarview, not served).
 * A row of weekday names over one month's grid, drawn by the month view named in the layout's
 * month_view attribute (a RangeMonthView subclass) or a plain one. scrollToCalendar / scrollToCurrent
 * show a month (the month and year listeners hear the change). In range mode a tap picks the start
 * and then the end of a range: days blocked by the intercept listener, days outside setRange, and
 * ranges longer (or shorter) than setSelectRange allows are refused through the listeners.
 */
public class CalendarView extends LinearLayout {

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnCalendarInterceptListener {
        boolean onCalendarIntercept(Calendar calendar);

        void onCalendarInterceptClick(Calendar calendar, boolean isClick);
    }

    public interface OnCalendarRangeSelectListener {
        void onCalendarSelectOutOfRange(Calendar calendar);

        void onSelectOutOfRange(Calendar calendar, boolean isOutOfMinRange);

        void onCalendarRangeSelect(Calendar calendar, boolean isEnd);
    }

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private final RangeMonthView monthView;
    private final int curYear;
    private final int curMonth;
    private final int curDay;
    private int shownYear;
    private int shownMonth;
    private long minDay = Long.MIN_VALUE;
    private long maxDay = Long.MAX_VALUE;
    private int minSelectRange = -1;
    private int maxSelectRange = -1;
    private boolean fixMode;
    private boolean rangeMode;
    private Calendar selectStart;
    private Calendar selectEnd;
    private OnYearChangeListener yearChangeListener;
    private OnMonthChangeListener monthChangeListener;
    private OnCalendarInterceptListener interceptListener;
    private OnCalendarRangeSelectListener rangeSelectListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        java.util.Calendar today = java.util.Calendar.getInstance();
        curYear = today.get(java.util.Calendar.YEAR);
        curMonth = today.get(java.util.Calendar.MONTH) + 1;
        curDay = today.get(java.util.Calendar.DAY_OF_MONTH);
        shownYear = curYear;
        shownMonth = curMonth;
        float density = context.getResources().getDisplayMetrics().density;

        LinearLayout weekBar = new LinearLayout(context);
        for (String name : WEEK) {
            TextView label = new TextView(context);
            label.setText(name);
            label.setGravity(Gravity.CENTER);
            label.setTextColor(Color.GRAY);
            weekBar.addView(label, new LayoutParams(0, (int) (32 * density), 1f));
        }
        addView(weekBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        String monthViewClass = null;
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("month_view".equals(attrs.getAttributeName(i))) {
                monthViewClass = attrs.getAttributeValue(i);
            } else if ("select_mode".equals(attrs.getAttributeName(i))) {
                rangeMode = "range_mode".equals(attrs.getAttributeValue(i)) || "2".equals(attrs.getAttributeValue(i));
            }
        }
        monthView = createMonthView(context, monthViewClass);
        monthView.calendarView = this;
        addView(monthView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (6 * 46 * density)));
    }

    private static RangeMonthView createMonthView(Context context, String className) {
        if (className != null) {
            try {
                return (RangeMonthView) Class.forName(className).getConstructor(Context.class).newInstance(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new PlainMonthView(context);
    }

    static long dayIndex(int year, int month, int day) {
        GregorianCalendar c = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        c.clear();
        c.set(year, month - 1, day);
        return c.getTimeInMillis() / 86400000L;
    }

    public int getCurYear() {
        return curYear;
    }

    public int getCurMonth() {
        return curMonth;
    }

    public int getCurDay() {
        return curDay;
    }

    /** Shows six rows in every month. */
    public void setFixMode() {
        fixMode = true;
        monthView.invalidate();
    }

    /** Taps pick ranges (start, then end). */
    public void setSelectRangeMode() {
        rangeMode = true;
        clearSelectRange();
    }

    public void setRange(int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {
        this.minDay = dayIndex(minYear, minMonth, minDay);
        this.maxDay = dayIndex(maxYear, maxMonth, maxDay);
        monthView.invalidate();
    }

    /** Smallest and largest number of days a range may span; -1 for no limit. */
    public void setSelectRange(int minRange, int maxRange) {
        minSelectRange = minRange;
        maxSelectRange = maxRange;
    }

    public void clearSelectRange() {
        selectStart = null;
        selectEnd = null;
        monthView.invalidate();
    }

    public void scrollToCurrent() {
        scrollToCalendar(curYear, curMonth, curDay);
    }

    public void scrollToCalendar(int year, int month, int day) {
        boolean yearChanged = year != shownYear;
        boolean monthChanged = yearChanged || month != shownMonth;
        shownYear = year;
        shownMonth = month;
        monthView.invalidate();
        if (yearChanged && yearChangeListener != null) {
            yearChangeListener.onYearChange(year);
        }
        if (monthChanged && monthChangeListener != null) {
            monthChangeListener.onMonthChange(year, month);
        }
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        yearChangeListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    public void setOnCalendarInterceptListener(OnCalendarInterceptListener listener) {
        interceptListener = listener;
        monthView.invalidate();
    }

    public void setOnCalendarRangeSelectListener(OnCalendarRangeSelectListener listener) {
        rangeSelectListener = listener;
    }

    int rowCount() {
        if (fixMode) {
            return 6;
        }
        java.util.Calendar first = new GregorianCalendar(shownYear, shownMonth - 1, 1);
        int offset = first.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
        return (offset + first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH) + 6) / 7;
    }

    /** The day in this cell of the shown month's grid (cell 0 is the Sunday of the first row). */
    Calendar cellDay(int cell) {
        java.util.Calendar c = new GregorianCalendar(shownYear, shownMonth - 1, 1);
        int offset = c.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
        c.add(java.util.Calendar.DAY_OF_MONTH, cell - offset);
        Calendar day = new Calendar();
        day.setYear(c.get(java.util.Calendar.YEAR));
        day.setMonth(c.get(java.util.Calendar.MONTH) + 1);
        day.setDay(c.get(java.util.Calendar.DAY_OF_MONTH));
        day.setCurrentMonth(day.getYear() == shownYear && day.getMonth() == shownMonth);
        day.setCurrentDay(day.getYear() == curYear && day.getMonth() == curMonth && day.getDay() == curDay);
        return day;
    }

    boolean isInRange(Calendar calendar) {
        long index = calendar.dayIndex();
        return index >= minDay && index <= maxDay;
    }

    boolean isIntercepted(Calendar calendar) {
        return interceptListener != null && interceptListener.onCalendarIntercept(calendar);
    }

    boolean isSelected(Calendar calendar) {
        if (selectStart == null) {
            return false;
        }
        if (selectEnd == null) {
            return selectStart.sameDay(calendar);
        }
        long index = calendar.dayIndex();
        return index >= selectStart.dayIndex() && index <= selectEnd.dayIndex();
    }

    void onDayClick(Calendar day) {
        if (isIntercepted(day)) {
            interceptListener.onCalendarInterceptClick(day, true);
            return;
        }
        if (!isInRange(day)) {
            if (rangeSelectListener != null) {
                rangeSelectListener.onCalendarSelectOutOfRange(day);
            }
            return;
        }
        if (!rangeMode) {
            selectStart = day;
            selectEnd = null;
        } else if (selectStart == null || selectEnd != null || day.dayIndex() < selectStart.dayIndex()) {
            selectStart = day;
            selectEnd = null;
            if (rangeSelectListener != null) {
                rangeSelectListener.onCalendarRangeSelect(day, false);
            }
        } else {
            long span = day.dayIndex() - selectStart.dayIndex() + 1;
            if (maxSelectRange != -1 && span > maxSelectRange) {
                if (rangeSelectListener != null) {
                    rangeSelectListener.onSelectOutOfRange(day, false);
                }
                return;
            }
            if (minSelectRange != -1 && span < minSelectRange) {
                if (rangeSelectListener != null) {
                    rangeSelectListener.onSelectOutOfRange(day, true);
                }
                return;
            }
            selectEnd = day;
            if (rangeSelectListener != null) {
                rangeSelectListener.onCalendarRangeSelect(day, true);
            }
        }
        monthView.invalidate();
    }

    /** The month view used when the layout names none: filled circles and plain numbers. */
    private static class PlainMonthView extends RangeMonthView {

        PlainMonthView(Context context) {
            super(context);
        }

        @Override
        protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme,
                                         boolean isSelectedPre, boolean isSelectedNext) {
            canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight / 2f, Math.min(mItemWidth, mItemHeight) * 0.4f,
                    mSelectedPaint);
            return false;
        }

        @Override
        protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y, boolean isSelected) {
        }

        @Override
        protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme,
                                  boolean isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), x + mItemWidth / 2f, mTextBaseLine + y,
                    isSelected ? mSelectTextPaint : calendar.isCurrentDay() ? mCurDayTextPaint
                            : calendar.isCurrentMonth() && isInRange(calendar) ? mCurMonthTextPaint
                            : mOtherMonthTextPaint);
        }
    }
}
