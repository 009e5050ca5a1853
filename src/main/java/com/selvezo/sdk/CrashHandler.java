package com.selvezo.sdk;

import android.content.Context;

import com.selvezo.analysis.sdk.CommonUtils;
import com.selvezo.analysis.sdk.Data;

/**
 * Default uncaught-exception handler installed by SelvezoAgent.onError(context, action). It stores
 * each crash as an app_error record in the cache file.
 */
class CrashHandler implements Thread.UncaughtExceptionHandler {

	/**
	 * 实例
	 */
	private static CrashHandler crashHandler = null;
	/**
	 * 上下文
	 */
	private Context context;

	private int action;

	private Thread.UncaughtExceptionHandler defaultHandler;

	private CrashHandler() {

	}

	/**
	 * Single instance, created lazily; synchronized so concurrent callers share one handler.
	 */
	public static synchronized CrashHandler getInstance() {
		if (null != crashHandler) {
			return crashHandler;
		} else {
			crashHandler = new CrashHandler();
			return crashHandler;
		}
	}

	/**
	 * Every call overwrites context and action, so the latest call wins.
	 */
	public void init(Context context, int action) {
		this.context = context;
		this.action = action;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (current != this) {
			this.defaultHandler = current;
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable exception) {
		// Save failures are only printed, so the kill step below still runs.
		try {
			String stackTrace = CommonUtils.getExceptionStack(exception);
			Data.saveDataToFile(context, Config.JSON_APP_ERROR_NODE, Data.getAppError(this.context, "uncaughtException", stackTrace));
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (action == Config.REAL_TIME || defaultHandler == null) {
			android.os.Process.killProcess(android.os.Process.myPid());
		} else {
			defaultHandler.uncaughtException(thread, exception);
		}
	}
}
