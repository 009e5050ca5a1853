package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/*
 * Stand-in for Android-PickerView's TimePickerView, which is not served: year, month and day wheels within
 * the set range; submit reports the chosen date.
 */
public class TimePickerView extends BasePickerView {

    private final OnTimeSelectListener listener;
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    public boolean[] type;
    private DatePicker picker;

    public TimePickerView(Context context, OnTimeSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected View createContentView() {
        picker = new DatePicker(context);
        picker.setCalendarViewShown(false);
        picker.setSpinnersShown(true);
        if (startDate != null) {
            picker.setMinDate(startDate.getTimeInMillis());
        }
        if (endDate != null) {
            picker.setMaxDate(endDate.getTimeInMillis());
        }
        Calendar selected = date != null ? date : Calendar.getInstance();
        picker.updateDate(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH));
        return picker;
    }

    @Override
    protected void onSubmit(View submit) {
        if (listener != null) {
            Calendar chosen = Calendar.getInstance();
            chosen.clear();
            chosen.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
            listener.onTimeSelect(chosen.getTime(), submit);
        }
    }
}
