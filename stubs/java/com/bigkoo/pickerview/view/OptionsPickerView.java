package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for Android-PickerView's OptionsPickerView, which is not served: one wheel of options; submit
 * reports the chosen index.
 */
public class OptionsPickerView<T> extends BasePickerView {

    private final OnOptionsSelectListener listener;
    private List<T> items = new ArrayList<T>();
    public int selectOption;
    private NumberPicker wheel;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    public void setPicker(List<T> items) {
        this.items = items;
    }

    @Override
    protected View createContentView() {
        wheel = new NumberPicker(context);
        String[] labels = new String[Math.max(items.size(), 1)];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = i < items.size() ? String.valueOf(items.get(i)) : "";
        }
        wheel.setDisplayedValues(labels);
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setValue(Math.min(Math.max(selectOption, 0), labels.length - 1));
        wheel.setWrapSelectorWheel(false);
        return wheel;
    }

    @Override
    protected void onSubmit(View submit) {
        if (listener != null && !items.isEmpty()) {
            listener.onOptionsSelect(wheel.getValue(), 0, 0, submit);
        }
    }
}
