/*
 * Copies the identifiers from UTDevice's device info into a new Device, storing its utdid as the
 * UDID. Returns null when UTDevice gives no info.
 */
package com.ut.core;

import android.content.Context;

import com.ut.device.UTDevice;

/**
 * 设备相关信息获取工具
 * 
 */
public class DeviceInfo {
	/**
	 * 获取设备信息
	 * 
	 * @return 包含UDID、IMEI和IMSI的设备信息，获取失败时为null
	 */
	@Deprecated
	public static Device getDevice(Context context) {
		Device deviceInfo = null;
		com.ut.device.DeviceInfo deviceDeviceInfo = UTDevice.getDeviceInfo(context);
		if (null != deviceDeviceInfo) {
			deviceInfo = new Device();
			deviceInfo.setImei(deviceDeviceInfo.getImei());
			deviceInfo.setImsi(deviceDeviceInfo.getImsi());
			deviceInfo.setUdid(deviceDeviceInfo.getUtdid());
		}
		return deviceInfo;
	}
}
