/*
 * Static entry points that return the whole DeviceInfo from DeviceManager.getDevice, or a single
 * identifier from it.
 */
package com.ut.device;

import android.content.Context;

/**
 * UT设备管理器，向外提供查询设备信息的相关操作。
 */
public class UTDevice {

    /**
     * 获取设备信息中的IMEI，无设备信息时返回"-"
     */
    public static String getUtImei(Context c) {

        // "-" is returned only when no DeviceInfo exists; an info that is present but has a null
        // IMEI yields null.
        String ret = "-";
        DeviceInfo info = DeviceManager.getDevice(c);
        if (info != null) {
            ret = info.getImei();
        }

        return ret;
    }

    /**
     * 获取设备信息中的IMSI，无设备信息时返回"-"
     */
    public static String getUtImsi(Context c) {

        String ret = "-";
        DeviceInfo info = DeviceManager.getDevice(c);
        if (info != null) {
            ret = info.getImsi();
        }

        return ret;
    }

    /**
     * 获取设备信息中的UTDID，无设备信息时返回"-"
     */
    public static String getUtdid(Context c) {

        String ret = "-";
        DeviceInfo info = DeviceManager.getDevice(c);
        if (info != null) {
            ret = info.getUtdid();
        }

        return ret;
    }

    /**
     * 获取设备信息
     */
    public static DeviceInfo getDeviceInfo(Context c) {

        return DeviceManager.getDevice(c);
    }
}
