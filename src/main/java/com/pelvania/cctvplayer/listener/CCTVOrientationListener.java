package com.pelvania.cctvplayer.listener;

/**
 * 横竖屏切换回调
 */
public interface CCTVOrientationListener {
    void onLandscape();

    void onPortrait();
}
