package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

/**
 * Stand-in for Android-PickerView (com.bigkoo.pickerview, not served): one wheel of options
 * (setPicker); confirm tells the listener the index chosen.
 */
public class OptionsPickerView<T> extends BasePickerView {

    private final NumberPicker picker;
    private final OnOptionsSelectListener listener;
    private final int selectOption;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, boolean outSideCancelable,
                             int submitColor, int cancelColor, int titleBgColor, int bgColor, int selectOption) {
        super(context, outSideCancelable, submitColor, cancelColor, titleBgColor, bgColor);
        this.listener = listener;
        this.selectOption = selectOption;
        picker = new NumberPicker(context);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheels.addView(picker);
    }

    public void setPicker(List<T> options) {
        String[] labels = new String[options.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(options.get(i));
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(0, labels.length - 1));
        picker.setDisplayedValues(labels.length == 0 ? null : labels);
        picker.setValue(Math.max(0, Math.min(selectOption, labels.length - 1)));
    }

    @Override
    protected void onSubmit(View v) {
        if (listener != null) {
            listener.onOptionsSelect(picker.getValue(), 0, 0, v);
        }
    }
}
