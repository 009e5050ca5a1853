package com.selvezo.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据格式化工具类
 * 
 */
class Data {

	/**
	 * event_name is stored under "event_label". Every AppInfo field is read again on each call.
	 */
	public static JSONObject getEvent(Context context, String event_id, String event_name, int event_count, long duration, String startTime) throws Exception {
		JSONObject jo = new JSONObject();

		jo.put("app_key", AppInfo.getAppKey(context));
		jo.put("device_id", AppInfo.getDeviceId(context));
		jo.put("manufacturer", AppInfo.getManufacturer());
		jo.put("product_model", AppInfo.getProductModel());
		jo.put("resolution", AppInfo.getResolution(context));
		jo.put("app_version_name", AppInfo.getAppVersionName(context));
		jo.put("app_version_code", AppInfo.getAppVersionCode(context));
		jo.put("channel", AppInfo.getChannel(context));

		jo.put("event_id", event_id);
		jo.put("event_label", event_name);
		jo.put("event_num", event_count);
		jo.put("duration", duration);
		jo.put("occur_time", startTime);


		return jo;
	}

	public static JSONObject getAppError(Context context, String errorType,
			String stackTrace) throws Exception {
		JSONObject jo = new JSONObject();

		jo.put("app_key", AppInfo.getAppKey(context));
		jo.put("device_id", AppInfo.getDeviceId(context));
		jo.put("manufacturer", AppInfo.getManufacturer());
		jo.put("product_model", AppInfo.getProductModel());
		jo.put("resolution", AppInfo.getResolution(context));
		jo.put("app_version_name", AppInfo.getAppVersionName(context));
		jo.put("app_version_code", AppInfo.getAppVersionCode(context));
		jo.put("channel", AppInfo.getChannel(context));
		jo.put("occur_time", CommonUtils.getCurTime());

		jo.put("os_version", AppInfo.getOsVersion());
		jo.put("cur_page", CommonUtils.getActivityName(context));

		jo.put("stacktrace", stackTrace);
		jo.put("error_type", errorType);

		return jo;
	}

	public static JSONObject getSdkError(Context context, String stackTrace)
			throws JSONException, Exception {
		JSONObject jo = new JSONObject();

		jo.put("app_key", AppInfo.getAppKey(context));
		jo.put("device_id", AppInfo.getDeviceId(context));
		jo.put("manufacturer", AppInfo.getManufacturer());
		jo.put("product_model", AppInfo.getProductModel());
		jo.put("resolution", AppInfo.getResolution(context));
		jo.put("app_version_name", AppInfo.getAppVersionName(context));
		jo.put("app_version_code", AppInfo.getAppVersionCode(context));
		jo.put("channel", AppInfo.getChannel(context));
		jo.put("occur_time", CommonUtils.getCurTime());

		jo.put("os_version", AppInfo.getOsVersion());
		jo.put("cur_page", CommonUtils.getActivityName(context));
		jo.put("network_type", CommonUtils.getNetworkType(context));
		jo.put("stacktrace", stackTrace);

		return jo;
	}

	/**
	 * Page record. duration is PAGE_END_MILLISECOND minus PAGE_START_MILLISECOND, e.g. 1500 - 1000
	 * = 500 ms, so both must be set before this call.
	 */
	public static JSONObject getPageInfo(Context context) throws Exception {
		JSONObject jo = new JSONObject();

		jo.put("app_key", AppInfo.getAppKey(context));
		jo.put("device_id", AppInfo.getDeviceId(context));
		jo.put("manufacturer", AppInfo.getManufacturer());
		jo.put("product_model", AppInfo.getProductModel());
		jo.put("resolution", AppInfo.getResolution(context));
		
		SharedPreferences pref = context.getSharedPreferences(Config.SELVEZO_SHARED_PREFERENCES, Context.MODE_PRIVATE);
		jo.put("session_id", pref.getString("session_id", ""));
		
		jo.put("network_type", CommonUtils.getNetworkType(context));
		jo.put("app_version_name", AppInfo.getAppVersionName(context));
		jo.put("app_version_code", AppInfo.getAppVersionCode(context));
		jo.put("os_version", AppInfo.getOsVersion());
		jo.put("channel", AppInfo.getChannel(context));
		
		jo.put("session_start_time", pref.getString("session_start_time", ""));

		// Refreshes the static location fields read below. A field never set stays at 0.0 or 0.
		AppInfo.getLongitudeAndLatitudeOrCell(context);
		jo.put("longitude", Config.LONGITUDE);
		jo.put("latitude", Config.LATITUDE);
		jo.put("lac", Config.LAC);
		jo.put("cid", Config.CID);
		
		jo.put("page_start_time", Config.PAGE_START_TIME);
		jo.put("duration", (Config.PAGE_END_MILLISECOND - Config.PAGE_START_MILLISECOND));
		jo.put("cur_page", CommonUtils.getActivityName(context));
		// prev_page comes from the previous call's context and must be read before it is replaced.
		// The first call passes null.
		jo.put("prev_page", CommonUtils.getActivityName(Config.PREV_CONTEXT));

		// The next page record will report this context as its prev_page.
		Config.PREV_CONTEXT = context;

		return jo;

	}

	/**
	 * The cache file holds one JSON object with the arrays event, app_error, sdk_error and page.
	 * key must name one of them, or getJSONArray throws. The whole file is read and rewritten for
	 * every record.
	 */
	public static void saveDataToFile(Context context, String key, JSONObject value) throws Exception {

		String cacheFile = CommonUtils.CachedFile(context);

		File cached_file = new File(cacheFile);
		// An empty file is treated as missing and seeded with the four empty arrays.
		if (!cached_file.exists() || cached_file.length() < 1) {
			cached_file.createNewFile();
			
			JSONObject jo = new JSONObject();
			JSONArray event = new JSONArray();
			JSONArray page = new JSONArray();
			JSONArray appError = new JSONArray();
			JSONArray sdkError = new JSONArray();

			jo.put(Config.JSON_EVENT_NODE, event);
			jo.put(Config.JSON_APP_ERROR_NODE, appError);
			jo.put(Config.JSON_SDK_ERROR_NODE, sdkError);
			jo.put(Config.JSON_PAGE_NODE, page);

			CommonUtils.writeFile(cacheFile,
					NBSJSONObjectInstrumentation.toString(jo).getBytes());
		}

		String data = CommonUtils.readFile(cacheFile);
		JSONObject jo = NBSJSONObjectInstrumentation.init(data);
		jo.getJSONArray(key).put(value);

		CommonUtils.writeFile(cacheFile, NBSJSONObjectInstrumentation.toString(jo)
				.getBytes());
	}

	/**
	 * Sends the whole cache. The file is deleted only when the reply's "succeed" is "1"; otherwise
	 * it is kept for the next send.
	 */
	public static void sendToServer(Context context) throws Exception {
		File cacheFile = null;
		try {
			String cacheFilePath = CommonUtils.CachedFile(context);
			cacheFile = new File(cacheFilePath);

			if (cacheFile.exists()) {
				String msg = CommonUtils.readFile(cacheFilePath);
				msg = "info=" + msg;
				Config.println(Config.LOG_TAG + " | 发送数据 | " + msg);
				Config.println(Config.LOG_TAG + " | 请求接口 | " + Config.SERVER_URL);
				String tmp = NetworkUtility.post(Config.SERVER_URL, msg);
				Config.println(Config.LOG_TAG + " | 返回数据 | " + tmp);
				String flag = NBSJSONObjectInstrumentation.init(tmp).optString("succeed");
				if ("1".equals(flag)) {
					cacheFile.delete();

					Config.println(Config.LOG_TAG + " | 删除文件 | " + cacheFile.getAbsolutePath());
				}
			}

		} catch (Exception e) {
			// Any exception keeps the cache file, so its records are sent again next time.
			Config.println(Config.LOG_TAG + " | 发送失败 | " + e);
		}

	}

}
