package com.selvezo.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.selvezo.analysis.sdk.CommonUtils;
import com.selvezo.analysis.sdk.Data;
import com.selvezo.analysis.sdk.SelvezoContentInfo;

public class SelvezoAgent {
	/**
	 * Same value as Config.REAL_TIME, so passing it to onError makes the crash handler kill the
	 * process.
	 */
	public static final int KILL_PROGRESS = 1;
	public static final int DEFAULT_PROGRESS = -1;

	public static void setServerURL(String serverURL) {
		Config.SERVER_URL = serverURL;
	}

	protected SelvezoAgent() {

	}

	/**
	 * The permission result is cached. Once every permission passes, it is not checked again;
	 * until then, no page is recorded.
	 */
	public static void onResume(final Context context) {
		if (!Config.PERMISSIONS_FLG) {
			Config.PERMISSIONS_FLG = CommonUtils.checkPermissions(context,
					Config.PERMISSIONS);
			if (!Config.PERMISSIONS_FLG) {
				return;
			}
		}
		// Page collection runs off the calling thread. onPause has no permission check.
		new Thread( new Runnable() {
			public void run()
			{
				Collect.startPage(context);
			}
		}).start();
	}

	public static void onPause(final Context context) {
		new Thread(new Runnable() {
			public void run() {
				Collect.endPage(context);
			}
		}).start();
	}

	/**
	 * 当前页面的内容信息，记入之后的页面数据
	 */
	public static void setContentInfo(SelvezoContentInfo contentInfo) {
		Config.contentInfo = contentInfo;
	}

	/**
	 * 异常监控
	 * 
	 * @param context
	 * @param action
	 */
	public static void onError(final Context context, final int action) {
		// The handler is installed on a background thread, so it takes effect only once that
		// thread has run.
		new Thread(new Runnable() {
			public void run() {
				CrashHandler handler = CrashHandler.getInstance();
				handler.init(context, action);
				Thread.setDefaultUncaughtExceptionHandler(handler);
			}
		}).start();
	}

	public static void onError(final Context context, final String errorType,
			final String stackTrace) {
		new Thread(new Runnable() {
			public void run() {
				try {
					Data.saveDataToFile(context, Config.JSON_APP_ERROR_NODE,
							Data.getAppError(context, errorType, stackTrace));
				} catch (Exception e) {
					Config.println(Config.LOG_TAG + " | onError.Data.saveDataToFile | " + e);
				}
			}
		}).start();
	}
	
	/**
	 * Runs and commits on the calling thread. The key joins eventId and eventLabel, so ("ab","c")
	 * and ("a","bc") share the key "abc".
	 */
	public static void onEventStart(final Context context, String eventId, String eventLabel) {
		SharedPreferences pref = context.getSharedPreferences(Config.SELVEZO_SHARED_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putLong(eventId + eventLabel , System.currentTimeMillis());
		editor.putString(eventId + eventLabel + "CurTime", CommonUtils.getCurTime());
		editor.commit();
	}
	
	public static void onEventEnd(final Context context, final String eventId, final String eventLabel) {
		new Thread(new Runnable() {
			public void run() {
				SharedPreferences.Editor editor = null;
				try {
					SharedPreferences pref = context.getSharedPreferences(Config.SELVEZO_SHARED_PREFERENCES, Context.MODE_PRIVATE);
					editor = pref.edit();
					long eventEndTime = System.currentTimeMillis();
					// Without a matching onEventStart, the start defaults to the end time, giving
					// duration 0 and an empty occur_time.
					long eventStartTime = pref.getLong(eventId + eventLabel, eventEndTime);
					String event_start_time = pref.getString(eventId + eventLabel + "CurTime", "");
					
					Data.saveDataToFile(context, Config.JSON_EVENT_NODE, Data.getEvent(context, eventId, eventLabel, 0, (eventEndTime - eventStartTime), event_start_time));
				} catch (Exception e) {
					try {
						if (CommonUtils.DebugMode(context)) {
							Config.println(Config.LOG_TAG + " | onEventEnd | " + e);
						}
						Data.saveDataToFile(context, Config.JSON_SDK_ERROR_NODE, Data.getSdkError(context, CommonUtils.getExceptionStack(e)));
					} catch (Exception e1) {
						Config.println(Config.LOG_TAG + " | onEventEnd.Data.saveDataToFile | " + e);
					}
				} finally {
					// The stored start is removed even when saving fails, so one start pairs with
					// only one end.
					editor.remove(eventId + eventLabel);
					editor.commit();
				}
				
			}
		}).start();
	}

	/**
	 * Records a duration supplied by the caller, with event_num 0; occur_time is the time of this
	 * call.
	 */
	public static void onEventDuration(final Context context, final String eventId, final String eventLabel,
			final long milliseconds) {
		new Thread(new Runnable() {
			public void run() {
				try {
					Data.saveDataToFile(context, Config.JSON_EVENT_NODE, Data.getEvent(context, eventId, eventLabel, 0, milliseconds, CommonUtils.getCurTime()));
				} catch (Exception e) {
					// A failure is saved as an sdk_error record; if that also fails, it is only
					// printed.
					try {
						if (CommonUtils.DebugMode(context)) {
							Config.println(Config.LOG_TAG + " | onEventDuration | " + e);
						}
						Data.saveDataToFile(context, Config.JSON_SDK_ERROR_NODE, Data.getSdkError(context, CommonUtils.getExceptionStack(e)));
					} catch (Exception e1) {
						Config.println(Config.LOG_TAG + " | onEventDuration.Data.saveDataToFile | " + e);
					}
				}
			}
		}).start();
	}

	/**
	 * Count event: duration is always 0 and occur_time is the time of this call.
	 */
	public static void onEvent(final Context context, final String eventId, final String eventLabel, final int eventNum) {
		new Thread(new Runnable() {
			public void run() {
				try {
					Data.saveDataToFile(context, Config.JSON_EVENT_NODE,
							Data.getEvent(context, eventId, eventLabel, eventNum, 0, CommonUtils.getCurTime()));
				} catch (Exception e) {
					try {
						if(CommonUtils.DebugMode(context)){
							Config.println(Config.LOG_TAG + " | onEvent | " + e);
						}
						Data.saveDataToFile(context, Config.JSON_SDK_ERROR_NODE, Data.getSdkError(context, CommonUtils.getExceptionStack(e)));
					} catch (Exception e1) {
						Config.println(Config.LOG_TAG + " | onEvent.Data.saveDataToFile | " + e);
					}
				}
			}
		}).start();
	}
}
