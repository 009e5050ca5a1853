package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/*
 * Stand-in for Android-PickerView's OnTimeSelectListener, which is not served.
 */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
