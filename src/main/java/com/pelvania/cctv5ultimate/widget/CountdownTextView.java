package com.pelvania.cctv5ultimate.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.common.CountDownInterface;
import com.pelvania.cctv5ultimate.utils.TimeUtils;

/**
 * Counts down to a time (init, in ms): after start(what) it shows the days, hours, minutes and
 * seconds left, once a second, on its handler's message `what`. When the time is reached the
 * CountDownInterface set hears getTiemr(false): the timer ran out, it was not stopped early.
 */
public class CountdownTextView extends TextView {

    private static CountDownInterface countDownInterface;

    private long targetMillis;
    private int what;
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == what) {
                tick();
            }
        }
    };

    public CountdownTextView(Context context) {
        super(context);
    }

    public CountdownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public static void setCountDownInterface(CountDownInterface listener) {
        countDownInterface = listener;
    }

    public void init(long targetMillis) {
        this.targetMillis = targetMillis;
    }

    public void start(int what) {
        handler.removeMessages(this.what);
        this.what = what;
        tick();
    }

    public void stop() {
        handler.removeMessages(what);
    }

    private void tick() {
        long left = targetMillis - System.currentTimeMillis();
        if (left <= 0) {
            setText("0天00时00分00秒");
            if (countDownInterface != null) {
                countDownInterface.getTiemr(false);
            }
            return;
        }
        Long[] parts = TimeUtils.getDayHourMin(left);
        setText(String.format("%d天%02d时%02d分%02d秒", parts[0], parts[1], parts[2], parts[3]));
        handler.sendEmptyMessageDelayed(what, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeMessages(what);
        super.onDetachedFromWindow();
    }
}
