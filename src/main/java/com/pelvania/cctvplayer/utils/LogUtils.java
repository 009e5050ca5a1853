package com.pelvania.cctvplayer.utils;

import android.util.Log;

/**
 * 播放器日志
 */
public final class LogUtils {
    private static final String TAG = "CCTVPlayer";

    private LogUtils() {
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
}
