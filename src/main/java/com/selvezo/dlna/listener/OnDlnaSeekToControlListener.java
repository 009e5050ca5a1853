package com.selvezo.dlna.listener;

/**
 * 作为接收端时，客户端要求跳到某个位置（毫秒）
 */
public interface OnDlnaSeekToControlListener {
    void onSeekTo(long position);
}
