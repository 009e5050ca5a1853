package com.selvezo.dlna.listener;

/**
 * Upnp服务连接、断开
 */
public interface OnServiceConnectedListener {
    void onServiceConnected();

    void onServiceDisconnected();
}
