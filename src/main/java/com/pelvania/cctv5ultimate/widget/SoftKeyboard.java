package com.pelvania.cctv5ultimate.widget;

import android.app.Activity;

/**
 * Tells a SoftKeyboardChanged when the soft keyboard of an activity shows or hides.
 */
public class SoftKeyboard {

    public interface SoftKeyboardChanged {
        void onSoftKeyboardShow();

        void onSoftKeyboardHide();
    }

    private final KeyboardChangeListener listener;

    public SoftKeyboard(Activity activity) {
        listener = new KeyboardChangeListener(activity);
    }

    public void setSoftKeyboardCallback(final SoftKeyboardChanged callback) {
        listener.setKeyBoardListener(new KeyboardChangeListener.KeyBoardListener() {
            @Override
            public void onKeyboardChange(boolean isShow, int keyboardHeight) {
                if (isShow) {
                    callback.onSoftKeyboardShow();
                } else {
                    callback.onSoftKeyboardHide();
                }
            }
        });
    }

    public void unRegisterSoftKeyboardCallback() {
        listener.destroy();
    }
}
