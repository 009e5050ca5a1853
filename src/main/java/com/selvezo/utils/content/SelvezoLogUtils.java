package com.selvezo.utils.content;

import android.util.Log;

/**
 * 日志
 */
public final class SelvezoLogUtils {

    private static final String TAG = "Selvezo";

    private SelvezoLogUtils() {
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }

    public static void e(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }
}
