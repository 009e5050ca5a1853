package com.pelvania.cctvplayer.listener;

/**
 * 设置后，控制栏的播放/暂停按钮交给它处理（如投屏时控制电视）
 */
public interface CCTVPlayOrPauseListener {
    void onPlayOrPause();
}
