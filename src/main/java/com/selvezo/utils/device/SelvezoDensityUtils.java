package com.selvezo.utils.device;

import com.selvezo.SelvezoUtils;

/**
 * 尺寸换算
 */
public final class SelvezoDensityUtils {

    private SelvezoDensityUtils() {
    }

    public static int dpToPx(float dp) {
        float density = SelvezoUtils.getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
