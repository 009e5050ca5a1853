package com.pelvania.cctvplayer.listener;

/**
 * 控制栏显示、隐藏回调
 */
public interface CCTVControllerListener {
    /**
     * @param source 1 顶部控制栏，2 锁屏按钮，3 底部控制栏
     */
    void onShow(int source);

    void onHidden(int source);
}
