/*
 * Registers the device with the bind server and reacts to the answer. bindUser gathers device,
 * network and app identifiers into an HttpRequest, posts its JSON to GlobalConfig.bindUrl, then
 * records the outcome in GlobalConfig fields and persists them through ConfigTable. The class is a
 * process-wide singleton. Its listener is told of the outcome at most once per process, because
 * every notification is gated by ConfigTable.checkOnce. On success a generated giuid is also
 * broadcast to receivers in the host app's own package.
 */
package com.getui.gis.sdk.bind;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.getui.gis.sdk.database.ConfigTable;
import com.getui.gis.sdk.util.AdvertisingIdHelper;
import com.getui.gis.sdk.util.DeviceIds;
import com.getui.gis.sdk.util.DeviceInfo;
import com.getui.gis.sdk.util.GiuidGenerator;
import com.getui.gis.sdk.util.HttpClient;
import com.getui.gis.sdk.util.HttpRequest;
import com.getui.gis.sdk.util.Logger;
import com.getui.gis.sdk.util.NetworkState;
import com.getui.gis.sdk.listener.IGInsightEventListener;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用户绑定类
 */
public class UserBinder {
    /**
     * Lazily created by getInstance using double-checked locking.
     */
    private static UserBinder userBinder;
    /**
     * Receives the bind outcome and may be null. When it is null, notifications are skipped and
     * checkOnce is not consumed, because the null test short-circuits first.
     */
    private IGInsightEventListener listener;

    private UserBinder() {
    }

    public static UserBinder getInstance() {
        if (userBinder == null) {
            synchronized (UserBinder.class) {
                if (userBinder == null) {
                    userBinder = new UserBinder();
                }
            }
        }
        return userBinder;
    }

    /**
     * Reads a static VERSION_NAME string from the named class by reflection. It returns null when
     * the class or field is absent or the value is not a String, so the request then carries a
     * null version.
     */
    private String readVersionName(String className) {
        try {
            Class<?> distributionClass = Class.forName(className);
            Field declaredField = distributionClass.getDeclaredField("VERSION_NAME");
            declaredField.setAccessible(true);
            // The field is static, so the object passed to get is ignored.
            return (String) declaredField.get(distributionClass);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * 发送 giuid 广播
     */
    private void sendGiuidBroadcast(Context context, String giuid) {
        // An empty giuid is never broadcast.
        if (TextUtils.isEmpty(giuid)) {
            return;
        }
        try {
            // The action is a fixed prefix plus the app id, so each host app gets its own action.
            // setPackage limits delivery to receivers in the package of GlobalConfig.appContext,
            // not of the context argument.
            Intent intent = new Intent("com.getui.gis.action." + GlobalConfig.appId);
            intent.setPackage(GlobalConfig.appContext.getPackageName());
            intent.putExtra("action", "com.getui.gis.action.GIUID_GENERATED");
            intent.putExtra("giuid", giuid);
            Logger.debug("sendBroadcast giuid = " + giuid);
            context.sendBroadcast(intent);
        } catch (Exception ex) {
            Logger.error(ex);
        }
    }


    /**
     * Synchronized so that concurrent calls run one bind at a time. Every failure, including JSON
     * parsing and missing fields, is caught by the outer handler and only logged. A response with
     * no error_info whose data.result is false changes no state and notifies no one.
     */
    public synchronized void bindUser(Context context) {
        try {
            Logger.debug("thread id:" + Thread.currentThread().getId());
            HttpRequest.RequestBuilder builder = new HttpRequest.RequestBuilder();
            builder.appId(GlobalConfig.appId)
                    .imei(DeviceInfo.imei(context))
                    .imsi(DeviceInfo.imsi(context))
                    .model(Build.MODEL)
                    .packageName(context.getPackageName())
                    .androidId(DeviceInfo.androidId(context))
                    .appKey(GlobalConfig.appKey)
                    .giuid(GiuidGenerator.generate(GlobalConfig.appKey))
                    .osVersion(Build.VERSION.RELEASE)
                    .setNetType(Integer.valueOf(DeviceInfo.networkType(context))).setType(0)
                    .operator(DeviceInfo.operator(context))
                    .sdkVersion("GI-3.1.7.0")
                    .gtcVersion(readVersionName("com.getui.gtc.BuildConfig"))

                    .wifiMac(DeviceInfo.wifiMac(context))
                    .setLocalIp(DeviceInfo.localIp(context))
                    .deviceUuid(DeviceInfo.deviceUuid());

            // An advertising id already cached in GlobalConfig, for example by
            // ConfigTable.loadConfig, is sent. Otherwise the field is left unset.
            if (!TextUtils.isEmpty(GlobalConfig.advertisingId)) {
                builder.advertisingId(GlobalConfig.advertisingId);
            }
            // OAID and GAID are each optional: a failure in one is logged, and the request goes
            // ahead without that id.
            try {
                builder.oaid(DeviceIds.getOaid(context));
            } catch (Exception e) {
                Logger.error(e);
            }
            try {
                builder.gaid(DeviceIds.getGaid());
            } catch (Exception e) {
                Logger.error(e);
            }
            try {
                // The MAC is read from the device only while the cached value is empty. Later
                // binds reuse GlobalConfig.mac.
                if (TextUtils.isEmpty(GlobalConfig.mac)) {
                    GlobalConfig.mac = DeviceInfo.mac(context);
                }
                if (!TextUtils.isEmpty(GlobalConfig.mac)) {
                    builder.mac(GlobalConfig.mac);
                    //持久化mac
                    if (NetworkState.isConnected(context)) {
                        // The MAC is written to the database only while the network is connected.
                        // Otherwise it stays cached in memory only.
                        ConfigTable.getInstance().saveMac();
                    }
                }
            } catch (Exception e) {
                Logger.error(e);
            }
            HttpRequest httpRequest = builder.build();

            byte[] result;
            Logger.debug("【http request】 " + GlobalConfig.bindUrl + "\n" + httpRequest.toJson());
            Map<String, String> headers = new HashMap<>();
            headers.put("api_version", "2");
            result = HttpClient.post(GlobalConfig.bindUrl, httpRequest.toJson().toString().getBytes(), headers, true);

            // A null result is reported to the listener with a generic network-error message, and
            // stored state is left unchanged.
            if (result != null) {
                String response = new String(result);
                Logger.debug("【http response】 " + response);
                JSONObject jsonObject = new JSONObject(response);
                // The giuid that is reported and broadcast is generated again here from the app
                // key, not taken from the request builder.
                String giuid = GiuidGenerator.generate(GlobalConfig.appKey);
                // The server signals failure with an error_info object. Without it, success also
                // requires data.result to be true.
                if (!jsonObject.has("error_info")) {
                    if (jsonObject.getJSONObject("data").getBoolean("result")) {
                        Logger.debug("bind user success!");

                        if (!TextUtils.isEmpty(giuid)) {
                            if (listener != null && ConfigTable.getInstance().checkOnce()) {
                                try {
                                    listener.onSuccess(giuid);
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                            sendGiuidBroadcast(context, giuid);
                        }
                        // On success the IMEI-missing flag is cleared and the current time is
                        // recorded as the bind time. All three values are persisted so loadConfig
                        // can restore them.
                        GlobalConfig.bindResult = true;
                        GlobalConfig.imeiResult = false;
                        GlobalConfig.bindTime = System.currentTimeMillis();
                        ConfigTable.getInstance().saveBindTime();
                        ConfigTable.getInstance().saveBindResult();
                        ConfigTable.getInstance().saveImeiResult();
                    }

                } else {
                    // Any error marks the bind as failed, but bindTime is refreshed only for error
                    // code 250.
                    GlobalConfig.bindResult = false;
                    ConfigTable.getInstance().saveBindResult();
                    JSONObject obj = jsonObject.getJSONObject("error_info");
                    String error_msg = obj.getString("error_msg");
                    String error_code = obj.getString("error_code");
                    // For code 250 the message is replaced with a fixed text saying no IMEI could
                    // be obtained, so no profile can be queried, and imeiResult is set and saved.
                    // Any other code clears imeiResult.
                    if (error_code.equals("250")) {
                        error_msg = "获取不到IMEI, 无法查询画像";
                        GlobalConfig.imeiResult = true;
                        ConfigTable.getInstance().saveImeiResult();
                        GlobalConfig.bindTime = System.currentTimeMillis();
                        ConfigTable.getInstance().saveBindTime();
                    } else {
                        GlobalConfig.imeiResult = false;
                        ConfigTable.getInstance().saveImeiResult();
                    }
                    if (listener != null && ConfigTable.getInstance().checkOnce()) {
                        try {
                            listener.onError(error_msg);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                    // The error is always written to the Android log under a fixed tag, even when
                    // the listener is not notified.
                    Log.e("GInsight", error_msg);
                }
            } else {
                if (listener != null && ConfigTable.getInstance().checkOnce()) {
                    try {
                        listener.onError("网络请求异常");
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Throwable e) {
            Logger.error(e);
        }
    }

    /**
     * A listener set after checkOnce has already returned true is not called by later binds.
     */
    public void setListener(IGInsightEventListener listener) {
        this.listener = listener;
    }

    public IGInsightEventListener getListener() {
        return this.listener;
    }

    /**
     * 获取 advertising id
     */
    public void fetchAdvertisingId() {
        // A fetch starts only when no advertising id is cached. The result goes to an
        // AdvertisingIdCallback that holds this binder.
        if (TextUtils.isEmpty(GlobalConfig.advertisingId)) {
            try {
                AdvertisingIdHelper.fetch(GlobalConfig.appContext, new AdvertisingIdCallback(this));
            } catch (Exception e) {
                Logger.error(e);
            }
        }

    }
}
