/*
 * Handles callbacks from the Baidu Frontia push service. A bind or unbind that reports error code
 * 0 stores the bound state in AppSettings. Tag results and pass-through messages are logged, and
 * tag results are also passed to updateContent. A notification click reads a type and id from the
 * custom JSON payload and opens MainActivity, attaching a News object only when both were found.
 */
package com.pelvania.cctv5winter.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.pelvania.cctv5winter.MainActivity;
import com.pelvania.cctv5winter.util.AppSettings;
import com.pelvania.cctv5winter.model.News;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CCTV5PushMessageReceiver extends FrontiaPushMessageReceiver {

	public static final String TAG = CCTV5PushMessageReceiver.class.getSimpleName();

	private void updateContent(Context context, String content) {
		Log.d(TAG, "updateContent");
		if (!"".equals("")) {
			String logText = "" + "\n";
		}
	}

	/**
	 * The custom content is expected to be a JSON object with an int "type" and a string "id". If
	 * it is null, empty or unparsable, or lacks either key, type stays -1 or id stays empty, and
	 * MainActivity opens with no news extra. If "type" parses but "id" is absent, type is set and
	 * id stays empty, so no news is attached either.
	 */
	private void openNews(Context ctx, String title, String desc, String customContentString) {
		int type = -1;
		String id = "";
		if (customContentString != null && !TextUtils.isEmpty(customContentString)) {
			JSONObject customJson = null;
			try {
				customJson = new JSONObject(customContentString);
				type = customJson.getInt("type");
				id = customJson.getString("id");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Intent intent = new Intent();
		intent.setClass(ctx.getApplicationContext(), MainActivity.class);
		// A receiver context is not an activity, so starting an activity from it needs
		// FLAG_ACTIVITY_NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (type != -1 && !TextUtils.isEmpty(id)) {
			News news = new News();
			news.setId(id);
			news.setType(type);
			news.setTitle(title);
			news.setDesc(desc);
			// Passing News as an intent extra requires it to be Serializable or Parcelable.
			intent.putExtra("news", news);
		}
		ctx.startActivity(intent);
	}

	@Override
	public void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId) {
		String responseString = "onBind errorCode=" + errorCode + " appid=" + appid + " userId=" + userId + " channelId="
				+ channelId + " requestId=" + requestId;
		Log.d(TAG, responseString);

		// Only a successful bind marks push as bound; a failed bind leaves the stored flag as it
		// was.
		if (errorCode == 0)
			AppSettings.setPushBound(context, true);
	}

	@Override
	public void onDelTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags, String requestId) {
		String responseString = "onDelTags errorCode=" + errorCode + " sucessTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId;
		Log.d(TAG, responseString);

		updateContent(context, responseString);
	}

	@Override
	public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {
		String responseString = "onListTags errorCode=" + errorCode + " tags=" + tags;
		Log.d(TAG, responseString);

		updateContent(context, responseString);
	}

	@Override
	public void onMessage(Context context, String message, String customContentString) {
		String messageString = "透传消息 message=\"" + message + "\" customContentString=" + customContentString;
		Log.d(TAG, messageString);
	}

	@Override
	public void onNotificationClicked(Context context, String title, String description, String customContentString) {
		String notifyString = "通知点击 title=\"" + title + "\" description=\"" + description + "\" customContent="
				+ customContentString;
		Log.d(TAG, notifyString);

		openNews(context, title, description, customContentString);
	}

	@Override
	public void onSetTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags, String requestId) {
		String responseString = "onSetTags errorCode=" + errorCode + " sucessTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId;
		Log.d(TAG, responseString);

		updateContent(context, responseString);
	}

	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		String responseString = "onUnbind errorCode=" + errorCode + " requestId = " + requestId;
		Log.d(TAG, responseString);

		// Only a successful unbind clears the flag; a failed unbind keeps the stored state.
		if (errorCode == 0)
			AppSettings.setPushBound(context, false);
	}

}
