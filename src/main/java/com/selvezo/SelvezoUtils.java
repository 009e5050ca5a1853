package com.selvezo;

import android.content.Context;

/**
 * 库内通用：取得应用的 Context
 */
public final class SelvezoUtils {

    private SelvezoUtils() {
    }

    /**
     * 当前进程的 Application（由 ActivityThread 取得，库无需初始化）
     */
    public static Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
