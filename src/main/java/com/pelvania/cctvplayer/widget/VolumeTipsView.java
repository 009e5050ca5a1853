package com.pelvania.cctvplayer.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 音量提示框
 */
public class VolumeTipsView extends BaseTipsView {

    public VolumeTipsView(Context context) {
        this(context, null);
    }

    public VolumeTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVolumePercent(int percent) {
        show("音量 " + percent + "%", percent);
    }
}
