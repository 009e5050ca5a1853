package com.selvezo.dlna.listener;

/**
 * 作为接收端时，客户端要求播放
 */
public interface OnDlnaPlayControlListener {
    void onPlay();
}
