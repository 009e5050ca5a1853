package com.pelvania.cctv5ultimate.utils;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

/**
 * 页面亮度（0到1）
 */
public class BrightnessUtils {
    private Activity activity;

    public BrightnessUtils(Context context) {
        this.activity = ScaleUtils.scanForActivity(context);
    }

    /**
     * 当前页面亮度，未设置过时为负数
     */
    public float getBrightness() {
        if (activity == null) {
            return -1;
        }
        return activity.getWindow().getAttributes().screenBrightness;
    }

    /**
     * 亮度设为brightness加上percent，限定在0.01到1之间
     */
    public void changeBrightness(float brightness, float percent) {
        if (activity == null) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = Math.max(0.01f, Math.min(1.0f, brightness + percent));
        activity.getWindow().setAttributes(lp);
    }
}
