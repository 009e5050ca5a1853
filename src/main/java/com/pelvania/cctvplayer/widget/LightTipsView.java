package com.pelvania.cctvplayer.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 亮度提示框
 */
public class LightTipsView extends BaseTipsView {

    public LightTipsView(Context context) {
        this(context, null);
    }

    public LightTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLightPercent(int percent) {
        show("亮度 " + percent + "%", percent);
    }
}
