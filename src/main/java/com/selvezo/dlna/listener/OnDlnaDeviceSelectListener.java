package com.selvezo.dlna.listener;

import com.selvezo.dlna.moudle.dmp.DeviceItem;

/**
 * 选择了投屏设备
 */
public interface OnDlnaDeviceSelectListener {
    void onResult(DeviceItem deviceItem);
}
