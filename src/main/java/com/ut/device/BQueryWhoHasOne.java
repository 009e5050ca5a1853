/*
 * Answers device-info requests from other apps. When an ordered broadcast carries a "src" package
 * name, it loads the locally saved DeviceInfo. Only if that info's checksum is non-zero and
 * recomputes to the same value does it abort the broadcast and send the info back to that package
 * as a "UT.FoundIT" ordered broadcast.
 */
package com.ut.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.ut.android.utils.StringUtils;

/**
 * UT设备信息查询器。UT系列SDK之间发起请求共同的设备信息。
 * 
 */
public class BQueryWhoHasOne extends BroadcastReceiver {

    /**
     * Sends while holding DeviceManager.broadcastLock. Returns silently on a null context or info,
     * an empty package name, or any empty identifier. Only receivers holding the DEVICE_STATE
     * permission get the reply.
     */
    static void sendDeviceInfo(Context c, String packageName, DeviceInfo info) {

        if (c == null || info == null || StringUtils.isEmpty(packageName)) {
            return;
        }

        synchronized (DeviceManager.broadcastLock) {

            Intent i = new Intent();
            i.setPackage(packageName);
            i.setAction("UT.FoundIT");
            try {
                String imei = info.getImei();
                String imsi = info.getImsi();
                String did = info.getDeviceId();
                String utdid = info.getUtdid();
                if (StringUtils.isEmpty(imei) || StringUtils.isEmpty(imsi) || StringUtils.isEmpty(did) || StringUtils.isEmpty(utdid)) {
                    return;
                }

                i.putExtra("e", imei);
                i.putExtra("s", imsi);
                i.putExtra("d", did);
                i.putExtra("u", utdid);
                i.putExtra("t", info.getCreateTimestamp());
                i.putExtra("S", info.getCheckSum());
                
                c.sendOrderedBroadcast(i, "com.ut.permission.DEVICE_STATE");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onReceive(final Context context, Intent intent) {

        // A request without a "src" extra has no package to reply to, so it is ignored.
        if (context == null || !intent.hasExtra("src")) {
            return;
        }

        DeviceInfo di = DeviceManager.loadDeviceInfo(context);
        // A zero checksum is rejected outright, so an info whose stored checksum is 0 is never
        // shared, even if its recomputed checksum happens to match.
        if (di != null && di.getCheckSum() != 0 && di.getCheckSum() == DeviceManager.calculateCheckSum(di)) {// 本地已有有效的设备信息时，拦截广播并回发给请求方
            // Aborting the ordered broadcast stops the request at the first receiver that holds
            // valid info, so later receivers do not also answer.
            abortBroadcast();
            String source = intent.getStringExtra("src");

            sendDeviceInfo(context, source, di);
        }
    }
}
