package com.pelvania.cctv5ultimate.widget.common;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Touch listener that tells one tap from two: a second tap within the interval (ms; 0 for the
 * system's double-tap time) is a double click, a lone tap is a single click once the interval has
 * passed.
 */
public class ViewDoubleClickListener implements View.OnTouchListener {

    public interface ViewDoubleClickCallback {
        void oneClick();

        void doubleClick();
    }

    private final ViewDoubleClickCallback callback;
    private final int interval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int taps;
    private final Runnable singleTap = new Runnable() {
        @Override
        public void run() {
            taps = 0;
            callback.oneClick();
        }
    };

    public ViewDoubleClickListener(ViewDoubleClickCallback callback, int interval) {
        this.callback = callback;
        this.interval = interval > 0 ? interval : ViewConfiguration.getDoubleTapTimeout();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            taps++;
            if (taps == 1) {
                handler.postDelayed(singleTap, interval);
            } else {
                handler.removeCallbacks(singleTap);
                taps = 0;
                callback.doubleClick();
            }
        }
        return true;
    }
}
