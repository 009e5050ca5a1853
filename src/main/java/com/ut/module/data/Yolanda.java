/*
 * Service that runs at most one UploadThread per resource identifier at a time. Each start command
 * needs "url" and "resourceIdentifier" extras. handleCommand checks a static table of locks keyed
 * "Lock_" plus the identifier, refuses a new thread while the existing lock is under three minutes
 * old, and otherwise records a fresh lock and starts a daemon thread. Each thread's callback
 * removes its own lock, and stopService calls stopSelf only once the table is empty, so the last
 * thread to finish stops the service.
 */
package com.ut.module.data;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.ut.android.utils.StringUtils;

/**
 * 背景数据上传
 */
public class Yolanda extends Service implements UploadCallback{

    /**
     * Same value as the platform's START_STICKY. It is returned from onStartCommand so the system
     * may recreate the service after killing it.
     */
    private final int START_STICKY = 1;

    /**
     * 上传锁的键前缀
     */
    private static final String LOCK_PREFIX = "Lock_";

    /**
     * 后台线程锁集合，多资源ID，但仍相同资源ID，启动多个线程造成线程冲突。
     * 要求后置线程超过前置线程3分钟，才能继续启动。避免重复上传。
     */
    private static Hashtable uploadLocks = new Hashtable();
    /**
     *  后台上传线程对象
     */
    private UploadThread uploadThread = null;

    /**
     * 五分钟
     */
    public static final long FIVE_MINUTES = 5 * 60 * 1000L;
    /**
     * 一分钟
     */
    private static final long ONE_MINUTE = 60 * 1000L;
    /**
     * 三分钟，超过这个时间会认为线程已经死亡
     */
    private static final long THREE_MINUTES = 3 * 60 * 1000L;
    /**
     * 日志开关
     */
    boolean logSwitch = false;
    /**
     * 本地打印日志的前缀
     */
    String logPrefix = "UTEngine:";

    /**
     * 唯一标识
     */
    private String localIdentifier = null;


    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * 停止后台服务。
     */
    final void stopService() {
        // 仍有上传线程持有锁时不停止，由最后完成的线程停止
        if (!uploadLocks.isEmpty()) {
            return;
        }
        if (logSwitch) {
            android.util.Log.i("BackgroundUpload", logPrefix + "StopSelf");
        }

        stopSelf();
    }

    /**
     * 解析启动参数，并为资源标识启动上传线程
     */
    void handleCommand(Intent intent) {

        // Without both extras no thread starts. The service still keeps running if other uploads
        // hold locks.
        if (intent == null || !intent.hasExtra("url") || !intent.hasExtra("resourceIdentifier")) {
            stopService();
            return;
        }


        // If the extra is absent, the value from a previous command is kept.
        if (intent.hasExtra("logSwitch")) {
            logSwitch = intent.getBooleanExtra("logSwitch", false);
        }

        if (intent.hasExtra("isDev") && intent.getBooleanExtra("isDev", false)) {
            com.ut.core.Logger.setDevMode(true);
        }

        String url = intent.getStringExtra("url");
        String resourceIdentifier = intent.getStringExtra("resourceIdentifier");
        if (!StringUtils.isEmpty(resourceIdentifier)) {
            // logPrefix belongs to the instance and threads read it through the service, so a
            // later command changes the prefix that running threads log with.
            logPrefix = String.format("UTEngine(%s):", resourceIdentifier);
        }

        if (logSwitch) {
            android.util.Log.i("BackgroundUpload", logPrefix + "ResourceIdentifier-->" + resourceIdentifier);
        }

        if (!StringUtils.isEmpty(url)) {
            String mapKey = LOCK_PREFIX + resourceIdentifier;
            synchronized (uploadLocks) {

                boolean canStart = true;
                if (uploadLocks.containsKey(mapKey)) {
                    UploadLock ul = (UploadLock) uploadLocks.get(mapKey);
                    if (ul != null) {
                        // 对比下是否距离上次操作已经超过3分钟了,超过3分钟，代表上次线程已经中断。
                        long nowTime = System.currentTimeMillis();
                        // For example, a lock 120000 ms old blocks the start. One that is 180000
                        // ms or older is treated as left by a dead thread and is replaced.
                        if (nowTime - ul.getTimestamp() < THREE_MINUTES) {
                            canStart = false;
                        } else if ((nowTime - ul.getTimestamp() >= THREE_MINUTES)) {
                            uploadLocks.remove(mapKey);
                            canStart = true;
                        }
                    }else{
                        canStart = true;
                    }
                }else{
                    canStart = true;
                }

                if (canStart) {
                    if (logSwitch) {
                        android.util.Log.i("BackgroundUpload", logPrefix + "StartUploadThread");
                    }

                    localIdentifier = mapKey;
                    // The timestamp is set only here, so the three-minute check always measures
                    // from the thread's start, not from its last activity.
                    UploadLock lock = new UploadLock("", System.currentTimeMillis());
                    uploadLocks.put(mapKey, lock);
                } else {
                    if (logSwitch) {
                        android.util.Log.i("BackgroundUpload", logPrefix + "Within three minutes,"
                                + "you can not start the background service multiple times for the same resource identification upload.");
                    }
                    stopService();
                    return;
                }
                // The thread is created and started inside the synchronized block, so a second
                // command for the same key cannot pass the lock check before this lock is in
                // place.
                uploadThread = new UploadThread(this, url, resourceIdentifier);
                final String lockKey = mapKey;
                // The callback captures lockKey rather than reading localIdentifier, so each
                // thread removes its own lock even after later commands have overwritten
                // localIdentifier.
                uploadThread.setCallback(new UploadCallback() {
                    @Override
                    public void onServiceUploadCompleteCallback() {
                        removeUploadLock(lockKey);
                    }
                });
                // As a daemon thread it does not keep the process alive on its own.
                uploadThread.setDaemon(true);
                uploadThread.start();
            }

        } else {
            stopService();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onStart(Intent intent, int startId) {
        // onStartCommand is overridden without calling super, so this path runs only where the
        // platform calls onStart directly.
        handleCommand(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId){
        handleCommand(intent);

        return START_STICKY;
    }


    @Override
    public void onServiceUploadCompleteCallback() {
        removeUploadLock(localIdentifier);
    }

    private void removeUploadLock(String key) {
        // An empty or absent key is ignored, so removing the same lock twice is harmless.
        if(!StringUtils.isEmpty(key)&&uploadLocks.containsKey(key)){
            uploadLocks.remove(key);

            if (logSwitch) {
                android.util.Log.i("BackgroundUpload", logPrefix + "Remove Background Upload Lock:" + key);
            }

        }
    }

    /**
     * 获取最新上传资源列表
     */
    public static ArrayList getServiceUploadPackageList(com.ut.core.RecordStore recordStore) {
        // Reloads the package store and returns every non-empty key, in the HashMap's unspecified
        // order. Returns an empty list if the store or its snapshot is null.
        ArrayList list = new ArrayList();
        if (recordStore != null) {
            com.ut.core.storage.PersistentStore packageStore = recordStore.getPackageStore();
            if (packageStore != null) {
                packageStore.reload();
                HashMap snapshot = (HashMap) packageStore.getAll();
                if (snapshot != null) {
                    Set s = snapshot.entrySet();
                    Iterator i = s.iterator();

                    while (i.hasNext()) {
                        Map.Entry entry = (Map.Entry) i.next();
                        String id = (String) entry.getKey();
                        if (!StringUtils.isEmpty(id)) {
                            list.add(id);
                        }
                    }
                }
            }
        }

        return list;
    }
}
