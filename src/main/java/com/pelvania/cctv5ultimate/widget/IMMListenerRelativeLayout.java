package com.pelvania.cctv5ultimate.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root layout of a screen with an input box (window resized for the keyboard): when it gets
 * markedly shorter the keyboard has shown, when it grows back the keyboard has hidden.
 */
public class IMMListenerRelativeLayout extends RelativeLayout {

    public interface InputWindowListener {
        void show();

        void hidden();
    }

    private InputWindowListener listener;

    public IMMListenerRelativeLayout(Context context) {
        super(context);
    }

    public IMMListenerRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IMMListenerRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setListener(InputWindowListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener == null || oldh == 0 || w != oldw) {
            return;
        }
        int threshold = getRootView().getHeight() / 4;
        if (oldh - h > threshold) {
            listener.show();
        } else if (h - oldh > threshold) {
            listener.hidden();
        }
    }
}
