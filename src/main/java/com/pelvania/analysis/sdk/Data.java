package com.pelvania.analysis.sdk;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 数据
 */
final class Data {

    /**
     * Builds one click/event record. event_num is stored as a string, and source is always empty.
     */
    public static JSONObject getEvent(Context context, CCTVEvent event) throws Exception {
        JSONObject jsEvent = new JSONObject();
        jsEvent.put("event_id", event.getEventId());
        jsEvent.put("content_id", event.getContentId());
        jsEvent.put("content_name", event.getName());
        jsEvent.put("parentid", event.getParentid());
        jsEvent.put("event_type", event.getEventType());
        jsEvent.put("event_url", event.getUrl());
        jsEvent.put("source", "");
        jsEvent.put("event_num", event.getEventNum() + "");
        jsEvent.put("first_navigation", event.getFirstNavigation());
        jsEvent.put("second_navigation", event.getSecondNavigation());
        jsEvent.put("bottom_navigation", event.getBottomNavigation());
        jsEvent.put("occur_time", CommonUtils.getCurTime());
        return jsEvent;
    }


    /**
     * The current page and network type are read when this is called, not when the error happened.
     */
    public static JSONObject getAppError(Context mContext, String error_type, String stack_info) throws Exception {
        JSONObject jsAppError = new JSONObject();
        jsAppError.put("occur_time", CommonUtils.getCurTime());
        jsAppError.put("cur_page", CommonUtils.getActivityName(mContext));
        jsAppError.put("stacktrace", stack_info);
        jsAppError.put("error_type", error_type);
        jsAppError.put("network_type", CommonUtils.getNetworkType(mContext));
        return jsAppError;
    }

    public static JSONObject getSdkError(Context mContext, String stack_info) throws Exception {
        JSONObject jsError = new JSONObject();
        jsError.put("occur_time", CommonUtils.getCurTime());
        jsError.put("cur_page", CommonUtils.getActivityName(mContext));
        jsError.put("network_type", CommonUtils.getNetworkType(mContext));
        jsError.put("stacktrace", stack_info);
        return jsError;
    }

    public static JSONObject getPlayerInfo(CCTVPlayerTracker playObject) throws Exception {
        JSONObject jsVideo = new JSONObject();
        jsVideo.put("content_id", playObject.getContentId());
        jsVideo.put("parentid", playObject.getParentid());
        jsVideo.put("content_name", playObject.getName());
        jsVideo.put("player_url", playObject.getUrl());
        jsVideo.put("content_type", playObject.getType());
        jsVideo.put("network_type", playObject.getNetworkType());
        // total_duration is stored as a string, but player_rate and player_action keep their own
        // types.
        jsVideo.put("total_duration", playObject.getDuration() + "");
        jsVideo.put("occur_time", playObject.getOccurTime());
        jsVideo.put("source", "");
        jsVideo.put("first_navigation", playObject.getFirstNavigation());
        jsVideo.put("second_navigation", playObject.getSecondNavigation());
        jsVideo.put("bottom_navigation", playObject.getBottomNavigation());
        jsVideo.put("player_rate", playObject.getRate());
        jsVideo.put("player_action", playObject.getOperateArray());
        return jsVideo;
    }

    /**
     * Appends one status snapshot to ja. It does nothing if ps or ja is null, and a failure while
     * building it is only logged, so the caller never sees it.
     */
    public static void setPlayerStatus(CCTVC.PlayerStatus type, CCTVPlayerStatus ps, JSONArray ja, Context context) {
        if (ps != null && ja != null) {
            try {
                JSONObject jt = new JSONObject();
                jt.put("player_status", type.toString());
                jt.put("player_rate", ps.getRate());
                jt.put("player_url", ps.getUrl());
                jt.put("current_position", ps.getCurrentPosition());
                jt.put("network_type", CommonUtils.getNetworkType(context));
                jt.put("occur_time", CommonUtils.getCurTime());
                ja.put(jt);
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
    }

    public static JSONObject getPageInfo(final Context context) throws Exception {
        JSONObject jPage = new JSONObject();
        jPage.put("session_id", Config.SESSION_ID);
        jPage.put("session_start_time", Config.SESSION_START_TIME);
        jPage.put("network_type", CommonUtils.getNetworkType(context));
        jPage.put("longitude", Config.LONGITUDE);
        jPage.put("latitude", Config.LATITUDE);
        jPage.put("page_start_time", CommonUtils.getPageStartFormatTime(context));
        // A negative span is flipped to positive. Any span over 5 * 60 * 60 * 1000 = 18,000,000 ms
        // (five hours) is reported as 0.
        long duration = CommonUtils.getPageEndTime(context) - CommonUtils.getPageStartTime(context);
        if (duration < 0) {
            duration = Math.abs(duration);
        }
        if (duration > 5 * 60 * 60 * 1000) {
            duration = 0;
        }
        jPage.put("duration", duration);

        // The same context as the previous call, as with onPause after onResume, puts back the
        // values saved at the end of that call. prev_page and prev_link then still name the page
        // before this one.
        if (context.equals(Config.PREV_CONTEXT)) {
            LogUtils.i("可能是在同一个界面，onResume、onPause");
            Config.PREV_LINK = Config.tempPrevLink;
            Config.PREV_CONTEXT = Config.tempPrevContext;
        }

        jPage.put("cur_page", CommonUtils.getActivityName(context));
        jPage.put("prev_page", CommonUtils.getActivityName(Config.PREV_CONTEXT));

        if (Config.PREV_LINK == null) {
            Config.PREV_LINK = "";
        }


        String id = "";
        String name = "";
        String type = "";
        String link = "";
        String parentid = "";
        // Content is looked up by the context's toString(), so it has to have been stored under
        // that same key.
        CCTVContent result = Config.contentMap.get(context.toString());
        String jgid = "";
        String first_navigation = "";
        String second_navigation = "";
        String bottom_navigation = "";
        int recommend_type = 0;
        if (result != null) {
            id = result.getId();
            name = result.getName();
            type = result.getType();
            link = result.getLink();
            recommend_type = result.getRecommendType();
            parentid = result.getParentid();
            jgid = result.getJgId();
            first_navigation = result.getFirstNavigation();
            second_navigation = result.getSecondNavigation();
            bottom_navigation = result.getBottomNavigation();
        }
        // If no id was set, it is derived from the link. The link is empty when no content was
        // found.
        if (TextUtils.isEmpty(id)) {
            id = CommonUtils.linkToId(link);
        }

        jPage.put("content_id", id);
        jPage.put("content_name", name);
        jPage.put("content_type", type);
        jPage.put("parentid", parentid);
        jPage.put("source", "");
        jPage.put("first_navigation", first_navigation);
        jPage.put("second_navigation", second_navigation);
        jPage.put("bottom_navigation", bottom_navigation);
        jPage.put("jgid", jgid);
        jPage.put("cur_link", link);
        jPage.put("prev_link", Config.PREV_LINK);
        jPage.put("recommendtype", recommend_type);
        LogUtils.i("CUR_LINK：" + link);
        LogUtils.i("PREV_LINK：" + Config.PREV_LINK);
        jPage.put("user_id", Config.userInfo != null ? Config.userInfo.getId() : "");

        // Saves the current previous-page state before moving it forward. A repeat call on the
        // same context can then restore it at the step above.
        Config.tempPrevLink = Config.PREV_LINK;
        Config.tempPrevContext = Config.PREV_CONTEXT;
        // The previous page moves forward only when the page changes, so repeated calls on one
        // screen never make it its own previous page.
        if (!context.equals(Config.PREV_CONTEXT)) {
            Config.PREV_LINK = link;
            Config.PREV_CONTEXT = context;
        }
        return jPage;
    }

    /**
     * Appends js to the array named dataType in the cache file. dataType must be one of the keys
     * created below (event, app_error, sdk_error, page, video), or getJSONArray throws.
     * Synchronized: players save from the main thread while pages save on the agent's executor.
     */
    public static synchronized void saveDataToFile(final Context context, String dataType, JSONObject js) throws Exception {
        String cacheFile = CommonUtils.CachedFile(context);
        File cache = new File(cacheFile);
        // Integer division means this fires only from 3 * 1024 * 1024 = 3,145,728 bytes. When it
        // fires, the cache is sent and js itself is not saved.
        if (cache.exists() && cache.length() / 1024 / 1024 >= 3) {
            // 大于3M立即上报
            Data.sendToServer(context);
            return;
        }
        // 该文件为空，或不存在
        if (!cache.exists() || cache.length() < 1) {
            cache.createNewFile();
            JSONObject jsRoot = new JSONObject();

            JSONObject jsCommon = Data.getCommonData(context);
            jsRoot.put("common", jsCommon);
            jsRoot.put("event", new JSONArray());
            jsRoot.put("app_error", new JSONArray());
            jsRoot.put("sdk_error", new JSONArray());
            jsRoot.put("page", new JSONArray());
            jsRoot.put("video", new JSONArray());
            CommonUtils.writeFile(cacheFile, jsRoot.toString());
        }

        // The whole file is read, parsed and rewritten for every record, so the cost grows with
        // the file size.
        String dataString = CommonUtils.readFile(cacheFile);
        JSONObject dataJs = new JSONObject(dataString);

        JSONArray dataJa = dataJs.getJSONArray(dataType);
        dataJa.put(js);
        CommonUtils.writeFile(cacheFile, dataJs.toString());
    }

    public static void sendToServer(final Context context) throws Exception {
        File cache = null;
        String info = "";
        try {
            String cacheFile = CommonUtils.CachedFile(context);
            cache = new File(cacheFile);
            if (!cache.exists()) {
                return;
            }

            info = CommonUtils.readFile(cacheFile);

            LogUtils.i("请求接口：" + Config.SERVER_URL);

            JSONObject js = new JSONObject(info);
            // send_time is added only to the copy being sent, never to the file.
            js.getJSONObject("common").put("send_time", CommonUtils.getCurTime());
            info = js.toString();
            // URL-encoded because it goes out as the value of the form field info.
            info = URLEncoder.encode(info, "utf-8");

            LogUtils.i("发送数据：" + info);
            try {
                String data = "info=" + info;
                String result = NetworkUtility.post(TextUtils.isEmpty(Config.SERVER_URL) ? Config.SERVER_URL_DEFAULT : Config.SERVER_URL, data);

                LogUtils.i("返回数据：" + result);
                // A blank reply leaves the file untouched, so the same data is sent again next
                // time.
                if (!CommonUtils.isBlank(result)) {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.optString("succeed");
                    // Only succeed equal to "1" deletes the cache. Any other code passes the
                    // already-encoded text to the error endpoint.
                    if ("1".equals(code)) {
                        // 请求成功
                        cache.delete();
                        LogUtils.i("数据上报成功！删除文件：" + cache.getAbsolutePath());
                    } else {
                        // 请求错误，等待下次上报
                        LogUtils.i("数据上报失败，等待下次上报：" + code);
                        sendErrorData(cache, info);
                    }
                }
            } catch (Exception e) {
                LogUtils.e(e);
            }
        } catch (Exception e) {
            try {
                LogUtils.e(e);
                // cache can still be null here if the path lookup failed. Anything thrown then is
                // swallowed by the empty catch.
                sendErrorData(cache, info);
            } catch (Exception ee) {
            }
        }
    }

    /**
     * Without an error URL the file is kept. Otherwise it is deleted once the post returns,
     * whatever the reply says.
     */
    private static void sendErrorData(File cache, String info) {
        if (TextUtils.isEmpty(Config.SERVER_ERROR_URL)) {
            return;
        }
        try {
            String infoString = URLEncoder.encode(info, "utf-8");
            LogUtils.i("发送错误数据：" + infoString);
            String result = NetworkUtility.post(Config.SERVER_ERROR_URL, "info=" + infoString);
            LogUtils.i("[error]返回：" + result);
            cache.delete();
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * The common block is written once, when the cache file is created, so it keeps the values
     * from that moment until the file is deleted.
     */
    public static JSONObject getCommonData(final Context context) throws Exception {
        JSONObject jsCommon = new JSONObject();
        jsCommon.put("app_key", AppInfo.getAppKey(context));
        jsCommon.put("device_id", AppInfo.getDeviceId(context));
        jsCommon.put("manufacturer", AppInfo.getManufacturer());
        jsCommon.put("product_model", AppInfo.getProductModel());
        jsCommon.put("resolution", AppInfo.getResolution(context));
        jsCommon.put("app_version_name", AppInfo.getAppVersionName(context));
        jsCommon.put("app_version_code", AppInfo.getAppVersionCode(context) + "");
        jsCommon.put("os_version", AppInfo.getOsVersion());
        jsCommon.put("channel", AppInfo.getChannel(context));
        jsCommon.put("umeng_id", Config.UMENG_ID);
        jsCommon.put("getui_id", Config.GETUI_ID);
        return jsCommon;
    }

}
