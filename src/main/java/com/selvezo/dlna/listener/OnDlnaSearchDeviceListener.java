package com.selvezo.dlna.listener;

/**
 * 搜索设备：开始搜索、搜到设备（结果在 DlnaUpnp.getDmrDeviceList）
 */
public interface OnDlnaSearchDeviceListener {
    void onStart();

    void onFind();
}
