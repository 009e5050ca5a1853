package com.selvezo.websocket.listener;

/**
 * 连接状态变化（主线程）
 */
public interface OnConnectListener {

    enum ConnectStatus {
        SUCCESS,
        FAILURE,
        CLOSING,
        CLOSED
    }

    void onStatus(ConnectStatus status);
}
