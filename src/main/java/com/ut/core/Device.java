/*
 * Plain holder for a device's UDID, IMEI and IMSI strings. Each starts as an empty string rather
 * than null, and the setters store whatever they are given.
 */
package com.ut.core;

/**
 * 设备相关信息
 * 
 */
public class Device {
	private String udid;
	private String imei;
	private String imsi;

	public Device() {
		udid = "";
		imei = "";
		imsi = "";
	}

	public String getImei() {
		return imei;
	}

	public String getImsi() {
		return imsi;
	}

	public String getUdid() {
		return udid;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public void setUdid(String udid) {
		this.udid = udid;
	}
}
