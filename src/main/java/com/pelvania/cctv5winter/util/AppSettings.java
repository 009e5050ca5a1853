package com.pelvania.cctv5winter.util;

import java.text.SimpleDateFormat;

/**
 * 应用设置：日期格式
 */
public class AppSettings {

	/**
	 * 赛事时间，如 "2014-02-08 20:00"
	 */
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
}
