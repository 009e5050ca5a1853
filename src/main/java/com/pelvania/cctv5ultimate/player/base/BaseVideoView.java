/*
 * Extends the player view with empty hook methods that subclasses override: statistics events,
 * DLNA sending and exit, right-top tips info, signal name and value, a 4G check and a layout
 * switch by live status. Callers can hold this type and invoke these hooks without knowing the
 * concrete player. mDlnaSending is a public flag that this class only declares.
 */
package com.pelvania.cctv5ultimate.player.base;

import android.content.Context;
import android.util.AttributeSet;

import com.pelvania.cctv5ultimate.player.tips.RightTopCustomTipsView;
import com.pelvania.cctvplayer.CCTVVideoView;

/**
 * 视频视图基类
 *
 */

public class BaseVideoView extends CCTVVideoView {

    public boolean mDlnaSending;

    public BaseVideoView(Context context) {
        this(context, null);
    }

    public BaseVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 添加统计
     *
     */
    public void playEvent() { }

    /**
     * 添加重新播放统计
     */
    public void playRestartEvent() { }

    /**
     * 播放中停止
     *
     */
    public void playStopEvent() {}

    /**
     * DLNA播放的逻辑，子类实现
     */
    public void eventBusPostDlanUpnp() {}

    /**
     * 退出dlna
     */
    public void exitDlanTv() { }

    /**
     * 设置右侧顶部自定义
     */
    public void setRightTopCustomViewInfo(RightTopCustomTipsView.InfoEntity entity) { }

    public void setSignalName(String mSignalName) { }

    public void setSignal(String mSignal) { }

    /**
     * LiveRelatedEndTipsView calls this with false after a related item is picked, and the body
     * here does nothing.
     */
    public void verify4gPlay(boolean isQuicklyExec) { }

    public void setLayoutByLiveStatus(boolean isExec) { }
}
