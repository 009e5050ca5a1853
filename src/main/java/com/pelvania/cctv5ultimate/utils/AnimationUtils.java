package com.pelvania.cctv5ultimate.utils;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 侧边面板的滑入滑出动画
 */
public class AnimationUtils {

    /**
     * 从右边滑入
     */
    public static Animation showRightToLeft(long duration) {
        return translate(1.0f, 0.0f, duration);
    }

    /**
     * 向右边滑出
     */
    public static Animation hiddenLeftToRight(long duration) {
        return translate(0.0f, 1.0f, duration);
    }

    private static Animation translate(float fromX, float toX, long duration) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(duration);
        animation.setFillAfter(true);
        return animation;
    }
}
