package com.selvezo.sdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.selvezo.analysis.sdk.CommonUtils;
import com.selvezo.analysis.sdk.SelvezoContentInfo;
import com.selvezo.analysis.sdk.SelvezoUserInfo;

/**
 * 配置信息，如：常量、路径、固定文本索引等配置信息
 * 
 */
public class Config {

	/**
	 * SDK名称
	 */
	public static final String LOG_TAG = "SELVEZO_SDK";

	/**
	 * 共享参数Key，存储与页面有关信息(页面开始时间，事件开始时间等)
	 */
	public static final String SELVEZO_SHARED_PREFERENCES = "SELVEZO_SHARED_PREFERENCES";

	// ------------------日志内容------------------
	/**
	 * 事件
	 */
	public static final String JSON_EVENT_NODE = "event";
	/**
	 * SDK异常
	 */
	public static final String JSON_SDK_ERROR_NODE = "sdk_error";

	/**
	 * 应用异常
	 */
	public static final String JSON_APP_ERROR_NODE = "app_error";

	/**
	 * 页面
	 */
	public static final String JSON_PAGE_NODE = "page";

	/**
	 * 权限
	 */
	public static final String[] PERMISSIONS = {
			Manifest.permission.INTERNET,
			Manifest.permission.ACCESS_NETWORK_STATE,
			Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.WRITE_EXTERNAL_STORAGE };

	/**
	 * 请求接口/默认地址
	 */
	public static String SERVER_URL = "";

	/**
	 * Action value for CrashHandler: after the crash record is saved, the process is killed.
	 * SelvezoAgent.KILL_PROGRESS has the same value.
	 */
	public static final int REAL_TIME = 1;

	/**
	 * With any action other than REAL_TIME, including this one, the crash handler hands the crash on
	 * to the handler installed before it, or kills the process when there was none.
	 */
	public static final int SESSION_END = 2;

	/**
	 * 临时存储文件路径
	 */
	public static String CACHED_FILE;

	public static ApplicationInfo appInfo = null;

	/**
	 * 上一个Activtiy
	 */
	public static Context PREV_CONTEXT = null;

	/**
	 * 上上一个Activtiy（同一页面再次记录时恢复上一个）
	 */
	public static Context tempPrevContext = null;

	/**
	 * 当前点击的链接、上一个、上上一个
	 */
	public static String CUR_LINK;
	public static String PREV_LINK;
	public static String tempPrevLink;

	/**
	 * 当前内容信息
	 */
	public static SelvezoContentInfo contentInfo;

	/**
	 * 用户信息
	 */
	public static SelvezoUserInfo userInfo;

	/**
	 * 页面开始时间
	 */
	public static String PAGE_START_TIME;

	/**
	 * 页面开始时间（毫秒）
	 */
	public static long PAGE_START_MILLISECOND = 0;

	/**
	 * 页面结束时间（毫秒）
	 */
	public static long PAGE_END_MILLISECOND = 0;

	/**
	 * 用户所在位置的纬度
	 */
	public static double LATITUDE = 0.0;

	/**
	 * 用户所在位置的经度
	 */
	public static double LONGITUDE = 0.0;

	/**
	 * 位置区域码(LAC)
	 */
	public static double LAC = 0;

	/**
	 * 基站Id
	 */
	public static double CID = 0;
	

	/**
	 * 是否拥有权限标识
	 */
	public static boolean PERMISSIONS_FLG = false;

	/**
	 * 调试模式（应用可调试）下输出日志
	 */
	public static void log(String message, Context context) {
		if (CommonUtils.DebugMode(context)) {
			println(LOG_TAG + " | " + message);
		}
	}

	/**
	 * Writes to standard output; a null message prints as the text "null".
	 */
	public static void println(String message) {
		if (message == null) { message = "null";}
		System.out.println(message);
	}
}
