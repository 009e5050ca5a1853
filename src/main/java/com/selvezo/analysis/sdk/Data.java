/*
 * Builds the JSON records the SDK collects (custom events, app errors, SDK errors and page
 * visits), appends them to one cached JSON file, and later posts that file to a server. Each
 * builder returns a JSONObject, which the caller passes to saveDataToFile along with the name of
 * the array it belongs in. getPageInfo reads and updates the static navigation state in Config, so
 * each call depends on what the previous call left there. sendToServer reads the whole cache,
 * stamps a send time, posts it, and deletes the file only when the reply reports success.
 */
package com.selvezo.analysis.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.selvezo.sdk.Config;

import java.io.File;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据处理类
 */
public class Data {
	
	/**
	 * 封装日志事件对象
	 * @param context
	 * @param eventId
	 * @param eventLabel
	 * @param eventNum
	 * @param milliseconds
	 * @param eventStartTime
	 * @return
	 * @throws Exception 
	 */
	public static JSONObject getEvent(Context context, String eventId, String eventLabel, int eventNum, long milliseconds, String eventStartTime) throws Exception {
		
		// The context argument is unused, so the record holds only the values passed in, and
		// duration keeps whatever unit the caller used for milliseconds.
		JSONObject event = new JSONObject();
		event.put("event_id", eventId);
		event.put("event_label", eventLabel);
		event.put("event_num", eventNum);
		event.put("duration", milliseconds);
		event.put("occur_time", eventStartTime);
		
		return event;
	}

	/**
	 * 封装应用程序错误信息
	 * @param context
	 * @param error_type
	 * @param stacktrace
	 * @return
	 * @throws Exception
	 */
	public static JSONObject getAppError(Context context, String error_type, String stacktrace) throws Exception {

		// Occurrence time, current page and network type are all read when this runs, so they
		// describe the moment the record is built, not the moment the error was raised.
		JSONObject app_error = new JSONObject();
		app_error.put("occur_time", CommonUtils.getCurTime());
		app_error.put("cur_page", CommonUtils.getActivityName(context));
		app_error.put("stacktrace", stacktrace);
		app_error.put("error_type", error_type);
		app_error.put("network_type", CommonUtils.getNetworkType(context));
		
		return app_error;
	}

	/**
	 * 封装SDK错误信息
	 * @param context
	 * @param stacktrace
	 * @return
	 * @throws JSONException
	 * @throws Exception
	 */
	public static JSONObject getSdkError(Context context, String stacktrace) throws JSONException, Exception {

		// Holds the same fields as getAppError except error_type, and stacktrace is stored exactly
		// as given.
		JSONObject sdk_error = new JSONObject();
		sdk_error.put("occur_time", CommonUtils.getCurTime());
		sdk_error.put("cur_page", CommonUtils.getActivityName(context));
		sdk_error.put("network_type", CommonUtils.getNetworkType(context));
		sdk_error.put("stacktrace", stacktrace);
		
		return sdk_error;
	}

	/**
	 * 封装页面跳转信息
	 * @param context
	 * @return page
	 * @throws Exception
	 */
	public static JSONObject getPageInfo(Context context) throws Exception {
		JSONObject page = new JSONObject();
		// Session id and session start time come from the private preferences file; when they are
		// absent they are written as empty strings rather than left out.
		SharedPreferences sp = context.getSharedPreferences("SELVEZO_SHARED_PREFERENCES", Context.MODE_PRIVATE);
		String session_id = sp.getString("session_id", "");
		page.put("session_id", session_id);
		page.put("network_type", CommonUtils.getNetworkType(context));   // 网络类型，如3G、2G等
		
		String sessionStartTime = sp.getString("session_start_time", "");
		page.put("session_start_time", sessionStartTime);
		
		// 经纬度
		AppInfo.getLongitudeAndLatitudeOrCell(context);
		// The call above may refresh Config.LONGITUDE and Config.LATITUDE; whatever values they
		// hold afterwards are written, even if no new fix was obtained.
		page.put("longitude", Config.LONGITUDE);
		page.put("latitude", Config.LATITUDE);
		
		page.put("page_start_time", Config.PAGE_START_TIME);
		
		// 当前页面停留时间
		long temp = Config.PAGE_END_MILLISECOND - Config.PAGE_START_MILLISECOND;
		long duration =  (temp < 0 ? new Random().nextInt(30000) + 2000 : temp);
		page.put("duration", duration);
		
		// 当前页
		String curPage = CommonUtils.getActivityName(context);
		page.put("cur_page", curPage);
		
		// 前一页
		if (Config.PREV_CONTEXT != context) {
			// In the usual case the context remembered by the previous call belongs to a different
			// screen, so it is reported as the previous page.
			page.put("prev_page", CommonUtils.getActivityName(Config.PREV_CONTEXT));
		}else {
			// When PREV_CONTEXT is the current context, as when the same screen is reported twice
			// in a row, the context saved one step back in tempPrevContext is restored and used
			// instead, so prev_page does not repeat cur_page.
			Config.PREV_CONTEXT = Config.tempPrevContext;
			page.put("prev_page", CommonUtils.getActivityName(Config.tempPrevContext));
		}
		
		// Null links become "" so the equals comparison below cannot throw and the JSON always
		// carries both link keys.
		if (Config.CUR_LINK == null) {
			Config.CUR_LINK = "";
		}
		if (Config.PREV_LINK == null) {
			Config.PREV_LINK = "";
		}
		if (Config.tempPrevLink == null) {
			Config.tempPrevLink = "";
		}
		
		// 当前点击
		page.put("cur_link", Config.CUR_LINK);
		// 前一点击
		if (!Config.PREV_LINK.equals(Config.CUR_LINK)) {
			// A repeated click on the same link follows the same rule as pages: the link saved one
			// step back is restored and reported.
			page.put("prev_link", Config.PREV_LINK);
		}else {
			Config.PREV_LINK = Config.tempPrevLink;
			page.put("prev_link", Config.tempPrevLink);
		}
		
		// 当前播放内容id
		String content_id = "";
		String content_name = "";
		String content_type = "";
		// Content and user fields fall back to empty strings when nothing has been set, so every
		// page record has the same keys.
		if (Config.contentInfo != null) {
			content_id = Config.contentInfo.getContentId();
			content_name = Config.contentInfo.getContentName();
			content_type = Config.contentInfo.getContentType();
		}
		page.put("content_id", content_id);
		page.put("content_name", content_name);
		page.put("content_type", content_type);
		
		String user_id = "";
		if (Config.userInfo != null) {
			user_id = Config.userInfo.getUserId();
		}
		page.put("user_id", user_id);
		
		// The history moves one step for the next call: the old previous values are saved in the
		// temp fields, then the current link and context become the previous ones. For visits A,
		// B, B: the third call finds PREV_CONTEXT equal to B, restores A from tempPrevContext, and
		// reports A as prev_page.
		Config.tempPrevLink = Config.PREV_LINK;
		Config.tempPrevContext = Config.PREV_CONTEXT;
		
		Config.PREV_LINK = Config.CUR_LINK;
		Config.PREV_CONTEXT = context;
		
		return page;
	}

	
	/**
	 * 保存数据到缓存文件
	 * @param data
	 * @throws Exception
	 */
	public static void saveDataToFile(Context context, String node, JSONObject data) throws Exception {

		String filePath = CommonUtils.CachedFile(context);  // 缓存文件路径
		
		File file = new File(filePath);
		
		// 如果文件不存在或在在但是大小小于1字节钟，那么需要创建json格式
		if (!file.exists() || file.length() < 1) {
			file.createNewFile();
			
			JSONObject common = new JSONObject();
			common.put("app_key", AppInfo.getAppKey(context));
			common.put("device_id", AppInfo.getDeviceId(context));
			common.put("manufacturer", AppInfo.getManufacturer());
			common.put("product_model", AppInfo.getProductModel());
			common.put("resolution", AppInfo.getResolution(context));
			common.put("app_version_name", AppInfo.getAppVersionName(context));
			common.put("app_version_code", AppInfo.getAppVersionCode(context) + "");
			common.put("os_version", AppInfo.getOsVersion());
			common.put("channel", AppInfo.getChannel(context));

			JSONObject root = new JSONObject();
			root.put("common", common);
			root.put("event", new JSONArray());       // 日志事件
			root.put("app_error", new JSONArray());   // 应用程序错误
			root.put("sdk_error", new JSONArray());   // SDK错误
			root.put("page", new JSONArray());        // 页面跳转
			root.put("video", new JSONArray());       // 视频数据
			
			CommonUtils.writeFile(filePath, root.toString().getBytes());
		}

		// 追加数据
		String oldContent = CommonUtils.readFile(filePath);
		JSONObject allData = new JSONObject(oldContent);
		
		// getJSONArray throws a JSONException when node is not one of the arrays created above:
		// "event", "app_error", "sdk_error", "page" or "video".
		JSONArray array = allData.getJSONArray(node);
		array.put(data);
		
		CommonUtils.writeFile(filePath, allData.toString().getBytes());
	}


	/**
	 * 发送数据到服务器
	 * @param context
	 * @throws Exception
	 */
	public static void sendToServer(Context context) throws Exception {

		// Both variables are declared outside the first try so the send step below can reuse the
		// prepared text and delete the same file.
		File file = null;
		String data = "";

		try {
			String filePath = CommonUtils.CachedFile(context);
			file = new File(filePath);

			// If there is no cache file, nothing is posted.
			if (!file.exists()) {
				return;
			}

			data = CommonUtils.readFile(filePath);
			Config.log("请求接口：" + Config.SERVER_URL, context);

			JSONObject root = new JSONObject(data);
			JSONObject common = root.getJSONObject("common");
			// send_time is added only to the text being sent; the file on disk is not rewritten
			// here.
			common.put("send_time", CommonUtils.getCurTime());   // 本次发送数据的时间
			
			data = root.toString();
			Config.log("发送数据：" + data, context);
		} catch (Exception e1) {
			// A file that cannot be read or parsed as JSON is deleted, so its contents are dropped
			// rather than retried on later calls.
			try {
				Config.log("[SelvezoAgent]读取文件异常：", context);
				Config.log(e1.toString(), context);
				file.delete();
			} catch (Exception e) {
			}
			return;
		}
		
		try {
			// The body is the form field info, whose value is the JSON text as is.
			data = "info=" + data;

			String lastResult = NetworkUtility.post(Config.SERVER_URL, data, context);
			Config.log("返回数据：" + lastResult, context);
	
			// The file stays for the next attempt unless the reply parses as JSON with succeed
			// equal to "1". An empty reply, which post returns on a non-200 status or an error,
			// keeps the file. Exceptions here are swallowed and never reach the caller.
			if (!CommonUtils.isBlank(lastResult)) {
				JSONObject rtnObj = new JSONObject(lastResult);
				String succeed = rtnObj.optString("succeed");
				if ("1".equals(succeed)) {
					file.delete();
					Config.log("发送数据成功！删除文件：" + file.getAbsolutePath(), context);
				}
			}
		} catch (Exception e) {
		}
	}

}
