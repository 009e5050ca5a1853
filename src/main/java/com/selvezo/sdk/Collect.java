package com.selvezo.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.selvezo.analysis.sdk.CommonUtils;
import com.selvezo.analysis.sdk.Data;

import java.util.UUID;

/**
 * 页面数据的收集：页面开始记下时间，页面结束存下一条页面记录。进程里的第一个页面开始新的会话，
 * 并提交以前存下的数据。
 */
class Collect {

	private static boolean sessionStarted = false;

	public static synchronized void startPage(Context context) {
		Config.PAGE_START_TIME = CommonUtils.getCurTime();
		Config.PAGE_START_MILLISECOND = System.currentTimeMillis();
		if (sessionStarted) {
			return;
		}
		sessionStarted = true;
		SharedPreferences.Editor editor = context.getSharedPreferences(Config.SELVEZO_SHARED_PREFERENCES, Context.MODE_PRIVATE).edit();
		editor.putString("session_id", UUID.randomUUID().toString().replace("-", ""));
		editor.putString("session_start_time", Config.PAGE_START_TIME);
		editor.commit();
		try {
			Data.sendToServer(context);
		} catch (Exception e) {
			Config.log("sendToServer | " + e, context);
		}
	}

	public static synchronized void endPage(Context context) {
		Config.PAGE_END_MILLISECOND = System.currentTimeMillis();
		try {
			Data.saveDataToFile(context, Config.JSON_PAGE_NODE, Data.getPageInfo(context));
		} catch (Exception e) {
			try {
				Data.saveDataToFile(context, Config.JSON_SDK_ERROR_NODE, Data.getSdkError(context, CommonUtils.getExceptionStack(e)));
			} catch (Exception e1) {
				Config.log("endPage | " + e1, context);
			}
		}
	}
}
