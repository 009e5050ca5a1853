package com.selvezo.dlna.listener;

/**
 * 作为接收端时，客户端要求暂停
 */
public interface OnDlnaPauseControlListener {
    void onPause();
}
