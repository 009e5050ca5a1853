package com.selvezo.dlna.listener;

/**
 * 网络变化：wifi、其他网络、无网络
 */
public interface OnDlnaNetworkListener {
    void onWifi();

    void onOther();

    void onUnunited();
}
