/*
 * Fades ViewPager pages by their distance from center. The centered page is fully opaque,
 * neighbors fade linearly to half opacity, and farther pages stay at half.
 */
package com.pelvania.cctv5ultimate.common;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 透明度
 *
 */
public class AlphaTransformer implements ViewPager.PageTransformer {

    /**
     * 最小透明度设置
     */
    private float MINALPHA = 0.5f;

    @Override
    public void transformPage(View view, float position) {
        /**
         * 设置透明度
         */
        if (position < -1 || position > 1) {
            view.setAlpha(MINALPHA);
        } else if (position < 0) {
            // For example, position -0.5 gives 0.5 + 0.5 × 0.5 = 0.75, and position 0 gives 1.
            view.setAlpha(MINALPHA + (1 - MINALPHA) * (position + 1));
        } else {
            view.setAlpha(MINALPHA + (1 - MINALPHA) * (1 - position));
        }
    }
}
