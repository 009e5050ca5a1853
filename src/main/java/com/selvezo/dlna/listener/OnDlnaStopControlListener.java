package com.selvezo.dlna.listener;

/**
 * 作为接收端时，客户端要求停止播放
 */
public interface OnDlnaStopControlListener {
    void onStop();
}
