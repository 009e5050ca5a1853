/*
 * Builds the signed query string "key=…&date=…" from server time in seconds: the MD5 of a fixed
 * prefix plus the time, reversed, then hashed again with MD5.
 */
package com.pelvania.cctv5ultimate.utils;

import android.content.Context;

import com.pelvania.cctv5ultimate.MyApplication;

public class EncryptUtils {

	/**
	 * 生成带时间戳的加密参数串
	 */
	public static String encrypt() {
		Context context = MyApplication.getInstance().getApplicationContext();
		long time = TimeUtils.getServerTimeStamp(context) / 1000;
		return "key=" + Md5Utils.md5(reverse(Md5Utils.md5("YOUR_SALT" + time))) + "&date=" + time;
	}

	/**
	 * 将字符串倒序
	 */
	private static String reverse(String str) {
		int len = str.length();
		String result = "";
		for (int i = 0; i < len; i++) {
			// Each character is put in front of the result, so "abc" gives "cba".
			result = str.charAt(i) + result;
		}
		return result;
	}

}
