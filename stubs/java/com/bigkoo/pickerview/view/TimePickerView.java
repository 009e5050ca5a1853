package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Stand-in for Android-PickerView (com.bigkoo.pickerview, not served): a date wheel set to the given
 * date and kept within the given range; confirm tells the listener the date chosen.
 */
public class TimePickerView extends BasePickerView {

    private final DatePicker datePicker;
    private final OnTimeSelectListener listener;

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean outSideCancelable,
                          int submitColor, int cancelColor, int titleBgColor, int bgColor,
                          Calendar date, Calendar start, Calendar end) {
        super(context, outSideCancelable, submitColor, cancelColor, titleBgColor, bgColor);
        this.listener = listener;
        datePicker = new DatePicker(context);
        if (start != null) {
            datePicker.setMinDate(start.getTimeInMillis());
        }
        if (end != null) {
            datePicker.setMaxDate(end.getTimeInMillis());
        }
        Calendar shown = date != null ? date : Calendar.getInstance();
        datePicker.updateDate(shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH));
        wheels.addView(datePicker);
    }

    @Override
    protected void onSubmit(View v) {
        if (listener != null) {
            Calendar chosen = Calendar.getInstance();
            chosen.clear();
            chosen.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            listener.onTimeSelect(chosen.getTime(), v);
        }
    }
}
