package com.pelvania.cctvplayer.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.pelvania.cctvplayer.utils.TimeUtils;

/**
 * 拖动进度提示框：目标时间/总时长
 */
public class ProgressTipsView extends BaseTipsView {

    public ProgressTipsView(Context context) {
        this(context, null);
    }

    public ProgressTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(long seekTime, long duration) {
        int percent = duration > 0 ? (int) (seekTime * 100 / duration) : 0;
        show(TimeUtils.generateTime(seekTime, true) + "/" + TimeUtils.generateTime(duration, true), percent);
    }
}
