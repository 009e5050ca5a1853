/*
 * Supplies a shared header map holding the device id, Referer and User-Agent. The map is filled on
 * the first call and then returned as is, so only the first caller's context is used; each value
 * starts with a space.
 */
package com.pelvania.cctv5ultimate.utils;

import android.content.Context;

import java.util.HashMap;

public final class HttpHeader {
    private static HashMap<String, String> mHeaderMap = new HashMap<>(3);

    public static String getUID(Context context) {
        return DeviceUtils.getDeviceId(context);
    }

    public static HashMap<String, String> getHeaders(Context context) {
        if (mHeaderMap.size() > 0) {
            return mHeaderMap;
        }
        mHeaderMap.put("UID", " " + getUID(context));
        mHeaderMap.put("Referer", " " + getReferer());
        mHeaderMap.put("User-Agent", " " + getUserAgent());
        return mHeaderMap;
    }

    public static String getReferer() {
        return "api.broadcaster.example";
    }

    public static String getUserAgent() {
        return "cctv_app_phone_cctv5";
    }
}
