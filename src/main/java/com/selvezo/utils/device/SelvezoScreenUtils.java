package com.selvezo.utils.device;

import com.selvezo.SelvezoUtils;

/**
 * 屏幕
 */
public final class SelvezoScreenUtils {

    private SelvezoScreenUtils() {
    }

    /**
     * 屏幕宽度，像素
     */
    public static int getWidth() {
        return SelvezoUtils.getContext().getResources().getDisplayMetrics().widthPixels;
    }
}
