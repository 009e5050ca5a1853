package com.ut.device;

import android.content.Context;
import android.content.SharedPreferences;

import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

/*
 * Stand-in for the UT device SDK's DeviceManager (com.ut.device, not served): keeps in the app's preferences the
 * device record that another UT app broadcast (BFoundIt), with a check sum over its fields. The SDK's own making
 * of device ids is not available, so there is no device until such a record arrives.
 */
class DeviceManager {

    static final Object broadcastLock = new Object();

    private static final String PREFS = "ut_device";

    static long calculateCheckSum(DeviceInfo info) {
        CRC32 crc = new CRC32();
        String fields = info.getImei() + "|" + info.getImsi() + "|" + info.getDeviceId() + "|" + info.getUtdid() + "|" + info.getCreateTimestamp();
        crc.update(fields.getBytes(StandardCharsets.UTF_8));
        return crc.getValue();
    }

    static void saveDeviceInfo(DeviceInfo info, Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("e", info.getImei())
                .putString("s", info.getImsi())
                .putString("d", info.getDeviceId())
                .putString("u", info.getUtdid())
                .putLong("t", info.getCreateTimestamp())
                .putLong("S", info.getCheckSum())
                .apply();
    }

    static DeviceInfo loadDeviceInfo(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!prefs.contains("u")) {
            return null;
        }
        DeviceInfo info = new DeviceInfo();
        info.setImei(prefs.getString("e", null));
        info.setImsi(prefs.getString("s", null));
        info.setDeviceId(prefs.getString("d", null));
        info.setUtdid(prefs.getString("u", null));
        info.setCreateTimestamp(prefs.getLong("t", 0L));
        info.setCheckSum(prefs.getLong("S", 0L));
        return info;
    }

    static DeviceInfo getDevice(Context context) {
        return loadDeviceInfo(context);
    }
}
