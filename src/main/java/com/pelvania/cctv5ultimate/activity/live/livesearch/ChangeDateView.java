/*
 * Provides a month navigator for a calendar. Four arrow buttons move a year/month cursor between a
 * minimum and a maximum bound, refresh the year and month labels, and scroll the attached
 * CalendarView to the new date. setMinYmd, setMaxYmd and setCurYmd supply the bounds and the
 * starting date. setCalendarView must be called before any arrow is tapped, because each accepted
 * step scrolls it. A step past a bound shows a centered toast and leaves the cursor unchanged.
 */
package com.pelvania.cctv5ultimate.activity.live.livesearch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.haibin.calendarview.CalendarView;

public class ChangeDateView extends RelativeLayout {
    private RelativeLayout before_year, after_year, before_month, after_month;
    private TextView date_year, date_month;
    /**
     * The lower bound is 1 January 2016 until setMinYmd overrides it; the max fields stay 0 until
     * setMaxYmd is called.
     */
    private int minYear = 2016;
    private int minMonth = 1;
    private int minDay = 1;
    private int maxYear;
    private int maxMonth;
    private int maxDay;
    private int curYear;
    private int curMonth;
    /**
     * curDay is never changed by the arrows, so each scroll keeps the same day number in the new
     * month.
     */
    private int curDay;
    private CalendarView calendarView;

    public void setCalendarView(CalendarView calendarView) {
        this.calendarView = calendarView;
    }

    public ChangeDateView(Context context) {
        super(context);
        initViews();
    }

    public ChangeDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ChangeDateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Inflates the layout into this view and routes all four arrow containers to one listener that
     * dispatches on the view id.
     */
    private void initViews() {
        inflate(getContext(), R.layout.view_change_date, this);
        before_year = (RelativeLayout) findViewById(R.id.year_before);
        after_year = (RelativeLayout) findViewById(R.id.year_after);
        after_month = (RelativeLayout) findViewById(R.id.month_after);
        before_month = (RelativeLayout) findViewById(R.id.month_before);
        date_year = (TextView) findViewById(R.id.year_date);
        date_month = (TextView) findViewById(R.id.month_date);
        OnClickListener listener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.month_before:
                        toLastMonth();
                        break;
                    case R.id.month_after:
                        toNextMonth();

                        break;
                    case R.id.year_before:
                        toLastYear();

                        break;
                    case R.id.year_after:
                        toNextYear();

                        break;
                }

            }
        };
        after_year.setOnClickListener(listener);
        after_month.setOnClickListener(listener);
        before_year.setOnClickListener(listener);
        before_month.setOnClickListener(listener);
    }

    private void scrollToNewDate() {
        date_year.setText(curYear + "年");
        // Months below 10 get a leading zero, e.g. 3 is shown as 03.
        date_month.setText((curMonth < 10 ? "0" : "") + curMonth + "月");
        calendarView.scrollToCalendar(curYear, curMonth, curDay);
    }

    private void toLastYear() {
        // The step is refused only while the cursor is already in minYear; from any later year it
        // goes back one year and keeps the month.
        if(minYear==curYear){
            ToastUtil.showCenterToast(getContext(),"无更早的直播信息");
        }else{
            curYear--;
            scrollToNewDate();
        }

    }

    private void toLastMonth() {
        // The step is refused only at exactly minMonth of minYear; January wraps to December of
        // the previous year, e.g. 2017-01 becomes 2016-12.
        if(curMonth==minMonth&&curYear==minYear){
            ToastUtil.showCenterToast(getContext(),"无更早的直播信息");
        }else{
            if (curMonth == 1) {
                curMonth = 12;
                curYear--;
            } else {
                curMonth--;
            }
            scrollToNewDate();
        }

    }

    /**
     * Example with a max of 2019-05: from 2018-07 the step is refused, and from 2018-04 it moves
     * to 2019-04.
     */
    private void toNextYear() {
        // The step is refused in maxYear, or when it would land past maxMonth in maxYear.
        if(maxYear==curYear||(maxYear==curYear+1&&curMonth>maxMonth)){
            ToastUtil.showCenterToast(getContext(),"还无法查询到直播信息");
        }else{
            curYear++;
            scrollToNewDate();
        }

    }

    private void toNextMonth() {
        // The step is refused only at exactly maxMonth of maxYear; December wraps to January of
        // the next year, e.g. 2018-12 becomes 2019-01.
        if(curMonth==maxMonth&&curYear==maxYear){
            ToastUtil.showCenterToast(getContext(),"还无法查询到直播信息");
        }else{
            if (curMonth == 12) {
                curMonth = 1;
                curYear++;
            } else {
                curMonth++;
            }
            scrollToNewDate();
        }

    }

    public void setMaxYmd(int year, int month, int day) {
        maxYear = year;
        maxMonth = month;
        maxDay = day;
    }

    public void setMinYmd(int year, int month, int day) {
        minYear = year;
        minMonth = month;
        minDay = day;
    }

    /**
     * Sets the cursor and the labels without scrolling the calendar, so it can be called before
     * setCalendarView.
     */
    public void setCurYmd(int year, int month, int day) {
        curYear = year;
        curMonth = month;
        curDay = day;
        date_year.setText(curYear + "年");
        date_month.setText((curMonth < 10 ? "0" : "") + curMonth + "月");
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


}
