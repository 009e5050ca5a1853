package com.pelvania.cctvplayer.utils;

import android.content.Context;

/**
 * 按比例计算高度
 */
public final class ScaleUtils {
    private ScaleUtils() {
    }

    /**
     * 屏幕宽度减去左右边距后，按 width:height 的比例算出的高度
     * 如 1080 宽、左右各 20、16:9 时为 (1080 - 40) * 9 / 16 = 585
     */
    public static int countScale(Context context, int width, int height, int leftRightMarginPx) {
        int w = Math.min(ScreenUtils.getWidth(context), ScreenUtils.getHeight(context)) - 2 * leftRightMarginPx;
        return w * height / width;
    }
}
