package com.selvezo.websocket.listener;

/**
 * 收到消息（主线程）
 */
public interface OnMsgListener {

    void onMessage(String message);
}
