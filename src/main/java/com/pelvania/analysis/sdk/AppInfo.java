/*
 * Gathers app and device attributes for the SDK. App key and channel come from Config when set at
 * runtime, and otherwise from manifest metadata. Version fields come from the package manifest.
 * The device id falls back through several sources, and the remaining values read Build constants
 * or display metrics. Every method except getDeviceId declares Exception and leaves failures to
 * the caller.
 */
package com.pelvania.analysis.sdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public final class AppInfo {

    public static String getAppKey(Context context) throws Exception {
        // A value stored through CCTVAgent.setAppkey takes precedence over the CCTV_APPKEY
        // metadata entry; an empty string counts as unset.
        if (!TextUtils.isEmpty(Config.APPKEY)) {
            return Config.APPKEY;
        }
        // Bundle.getString yields null when the key is absent, so callers can receive null here.
        return CommonUtils.getMetaDataValue(context).metaData.getString("CCTV_APPKEY");
    }

    public static String getChannel(Context context) throws Exception {
        if (!TextUtils.isEmpty(Config.CHANNEL)) {
            return Config.CHANNEL;
        }
        return CommonUtils.getMetaDataValue(context).metaData.getString("CCTV_CHANNEL");
    }

    public static String getAppVersionName(Context context) throws Exception {
        return CommonUtils.getAppManifestTag(context).versionName;
    }

    public static int getAppVersionCode(Context context) throws Exception {
        return CommonUtils.getAppManifestTag(context).versionCode;
    }

    /**
     * Reads the telephony id only when READ_PHONE_STATE is granted. That id is dropped if it is
     * empty or equals the fixed string in the check, and ANDROID_ID is used instead. If that is
     * empty or equals the second fixed string, Build.SERIAL is returned. Any exception on the way
     * skips straight to reading ANDROID_ID and logs the error.
     */
    public static String getDeviceId(Context context) {
        String deviceId = "";
        String androidId = "";
        try {
            if (context != null && PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            }
            androidId = TextUtils.isEmpty(deviceId) || "000000000000000".equals(deviceId) ? "" : deviceId;
            androidId = TextUtils.isEmpty(androidId) ? Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) : androidId;
        } catch (Exception e) {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            LogUtils.e(e);
        }
        androidId = TextUtils.isEmpty(androidId) || "9774d56d682e549c".equals(androidId) ? Build.SERIAL : androidId;
        return androidId;
    }

    public static String getManufacturer() throws Exception {
        return android.os.Build.MANUFACTURER;
    }

    public static String getProductModel() throws Exception {
        // The manufacturer prefix and all spaces are stripped; for example, MANUFACTURER "Abc" and
        // MODEL "Abc X 10" give "X10".
        return android.os.Build.MODEL.replace(getManufacturer(), "").replace(" ", "");
    }

    public static String getOsVersion() throws Exception {
        return android.os.Build.VERSION.RELEASE;
    }

    public static String getResolution(Context context) throws Exception {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Formatted as width*height in pixels, for example "1080*1920".
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public static void getLongitudeAndLatitudeOrCell(Context context) throws Exception {
        LocationUtils locationUtils = new LocationUtils(context);
        // Starts a lookup only when locationUtils.isEnbled() is true; this method returns nothing,
        // so no result comes back through it.
        if (locationUtils.isEnbled()) {
            locationUtils.gps_or_network_exec();
        }
    }
}
