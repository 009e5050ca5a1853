package com.selvezo;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * 库内通用：取得应用的 Context
 */
public final class SelvezoUtils {

    @SuppressLint("StaticFieldLeak")
    private static Context context;

    private SelvezoUtils() {
    }

    /**
     * 当前进程的 Application（由 ActivityThread 取得，库无需初始化）
     */
    public static Context getContext() {
        if (context == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                if (app != null) {
                    context = ((Context) app).getApplicationContext();
                }
            } catch (Exception ignored) {
            }
        }
        return context;
    }
}
