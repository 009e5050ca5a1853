/*
 * Builds the four common client parameters (device id, app version name, app name and a fixed
 * platform tag) once, both as a JSON string and as an HttpParams object. The static block runs on
 * the first access to the class, so the application instance must already exist by then. Later
 * calls return the same stored objects.
 */
package com.pelvania.cctv5ultimate.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.MyApplication;
import com.selvezo.network.model.HttpParams;

public final class HttpCommon {
    private static String mCommonParams;
    private static HttpParams mComonHttpParams;

    static {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("adid", DeviceUtils.getDeviceId(MyApplication.getInstance()));
        jsonObject.put("av", AppUtils.getAppVersionName());
        jsonObject.put("an", AppUtils.getAppName());
        jsonObject.put("ap", "androidphone");
        mCommonParams = JSON.toJSONString(jsonObject);

        mComonHttpParams = new HttpParams();
        mComonHttpParams.put("adid", DeviceUtils.getDeviceId(MyApplication.getInstance()));
        mComonHttpParams.put("av", AppUtils.getAppVersionName());
        mComonHttpParams.put("an", AppUtils.getAppName());
        mComonHttpParams.put("ap", "androidphone");
    }

    public static String getParams() {
        return mCommonParams;
    }

    public static HttpParams getParams2(){
        return mComonHttpParams;
    }
}
