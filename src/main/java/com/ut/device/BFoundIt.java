/*
 * Receives device-info broadcasts carrying four identifiers, a checksum and an optional creation
 * time, rebuilds a DeviceInfo from them, and stores it as the latest device under a shared lock.
 * When the recomputed checksum matches the one sent, it releases every latch registered through
 * addPendingLatch and clears the list; if no latch was waiting, it saves the info through
 * DeviceManager instead. A caller can register a latch, await it, and then read getLatestDevice.
 */
package com.ut.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

import org.ut.android.utils.StringUtils;

/**
 * 接收其他应用广播过来的设备信息。
 */
public class BFoundIt extends BroadcastReceiver {

    /**
     * Latches that are counted down and cleared together once a broadcast passes the checksum
     * check.
     */
    private static List pendingLatches = new Vector();
    /**
     * Set by every complete broadcast, including one whose checksum does not match.
     */
    private static volatile DeviceInfo latestDevice = null;
    private static Object lock = new Object();
    
    public static DeviceInfo getLatestDevice(){
        DeviceInfo di = null;
        synchronized (lock) {
            di = latestDevice;
        }
        return di;
    }
    
    public static synchronized void addPendingLatch(CountDownLatch latch){
        
        if (latch != null) {
            pendingLatches.add(latch);
        }
    }

    @Override
    public synchronized void onReceive(Context context, Intent intent) {

        if (context == null || intent == null) {
            return;
        }

        // The one-letter extra keys are the ones BQueryWhoHasOne.sendDeviceInfo writes: "S" is the
        // checksum and "t" is the creation time.
        String imei = intent.getStringExtra("e");
        String imsi = intent.getStringExtra("s");
        String deviceId = intent.getStringExtra("d");
        String utdid = intent.getStringExtra("u");
        long timeSign = intent.getLongExtra("S", 0l);
        // Any null or empty identifier drops the broadcast without touching latestDevice or the
        // latches.
        if (StringUtils.isEmpty(imei) || StringUtils.isEmpty(imsi) || StringUtils.isEmpty(deviceId) || StringUtils.isEmpty(utdid)) {
            return;
        }

        synchronized (lock) {
            DeviceInfo info = new DeviceInfo();
            info.setImei(imei);
            info.setImsi(imsi);
            info.setDeviceId(deviceId);
            info.setUtdid(utdid);
            info.setCheckSum(timeSign);

            // A missing, zero or negative "t" leaves the DeviceInfo's own default creation
            // timestamp in place.
            long updateTime = intent.getLongExtra("t", 0l);
            if (updateTime > 0) {
                info.setCreateTimestamp(updateTime);
            }

            // The checksum is recomputed from the rebuilt info. For example, a broadcast whose "S"
            // is 0 or has been altered fails the comparison below, so it is only kept as
            // latestDevice: no latch is released and nothing is saved.
            long tempSign = DeviceManager.calculateCheckSum(info);

            latestDevice = info;
            if (tempSign == timeSign) {
                if (pendingLatches.size() > 0) {
                    // 释放所有等待设备信息的请求
                    latestDevice = info;
                    for(Object obj : pendingLatches){
                        ((CountDownLatch) obj).countDown();
                    }
                    pendingLatches.clear();
                }
                else {
                    // The info is persisted only when no caller was waiting for it.
                    DeviceManager.saveDeviceInfo(info, context);
                }
            }
        }
    }
}
