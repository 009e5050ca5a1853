package com.selvezo.utils.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.selvezo.SelvezoUtils;

/**
 * 设备标识
 */
public final class SelvezoDeviceUtils {

    private SelvezoDeviceUtils() {
    }

    public static String getAndroidId() {
        String id = Settings.Secure.getString(SelvezoUtils.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * IMEI；没有权限或取不到时为空串
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei() {
        try {
            TelephonyManager tm = (TelephonyManager) SelvezoUtils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getSerial() {
        return Build.SERIAL == null ? "" : Build.SERIAL;
    }
}
