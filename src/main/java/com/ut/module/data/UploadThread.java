/*
 * Background thread that drains one record store for the Yolanda service. It builds a package from
 * the store's pending package ids, posts it to the upload URL, and on a success response releases
 * the package and removes its ids from the package store before trying the next one. A failed
 * attempt resends the same package after a doubling delay; the loop also stops after one minute or
 * when no package is left. At the end it clears the "ISYRunning" status flag, releases the store,
 * fires the callback and asks the service to stop.
 */
package com.ut.module.data;

import android.util.Log;

import com.ut.module.upload.RecordUploader;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.List;

/**
 * 自身的上传线程
 */
class UploadThread extends Thread {

    /**
     * Supplies the package name, the log settings and the final stopService call.
     */
    final Yolanda service;

    /**
     * 服务上传重试重任间隔时间
     */
    private int retryInterval = 1000;

    private String uploadUrl = "";
    /**
     * 实际上传器
     */
    private RecordUploader uploader = null;
    /**
     * 当前操作的RecordStore
     */
    private com.ut.core.RecordStore recordStore = null;

    /**
     * 服务上传完成的回调接口
     */
    private UploadCallback callback = null;


    public UploadThread(Yolanda yolanda, String uploadUrl, String recordStoreName) {
        super();

        this.service = yolanda;
        this.uploadUrl = uploadUrl;
        // Records live under ".UTSystemConfig" followed by the service's package name, one store
        // per resource identifier.
        String recordDir = ".UTSystemConfig" + File.separator + service.getPackageName();
        recordStore = new com.ut.core.RecordStore(service, recordStoreName, recordDir);
        uploader = new RecordUploader(recordStore);
    }

    public void setCallback(UploadCallback callback) {
        this.callback = callback;
    }

    public void run() {
        byte[] result = null;
        long start = System.currentTimeMillis();

        int state = -1;//-1:启动默认状态,0:失败，1:成功

        com.ut.core.storage.PersistentStore ps = recordStore.getPackageStore();
        RecordUploader.RecordPackage rp = null;
        // 最多持续一分钟
        while ((System.currentTimeMillis() - start) <= 60000L && uploader!=null) {
            // After a failure rp is kept, so the same package is resent; a new package is built
            // only after a success sets rp back to null.
            if (rp == null) {
                rp = uploader.buildPackage(true,Yolanda.getServiceUploadPackageList(recordStore));
            }
            // No package means nothing is left to send, so the loop ends.
            if (rp == null) {
                break;
            }

            byte[] data = rp.getData();

            // An empty package is not posted and goes straight to the backoff sleep.
            if (data != null && data.length > 0) {
                if (service.logSwitch) {
                    android.util.Log.i("BackgroundUpload", service.logPrefix + "UploadSize-->" + data.length);
                    if (rp.getPackageIds() != null) {
                        Iterator iterator = rp.getPackageIds().iterator();
                        while (iterator.hasNext()) {
                            String item = (String) iterator.next();
                            com.ut.core.Logger.log(Log.VERBOSE, "BackgroundUpload", "Upload:" + item);
                        }
                    }
                }

                result = HttpUploader.post(this.uploadUrl, data);

                // A null or empty response counts as a failure and leads to the backoff sleep.
                if (result != null && result.length > 0) {

                    String tempResult = null;
                    try {
                        tempResult = new String(result, 0, result.length, "UTF-8");
                        if (service.logSwitch) {
                            android.util.Log.i("BackgroundUpload", service.logPrefix + tempResult);
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    // If decoding fails, tempResult stays null and that null is what the checker
                    // receives.
                    if (com.ut.protocol.response.ResponseChecker.isSuccess(tempResult)) {
                        state = 1;
                        //已上传的记录包
                        List uploadedPackages = rp.getPackageIds();

                        uploader.releasePackage(rp);
                        rp = null;

                        if (service.logSwitch) {
                            android.util.Log.i("BackgroundUpload", service.logPrefix + "ReleaseRecordPackage");
                        }
                        if (ps != null && uploadedPackages != null && uploadedPackages.size()>0) {
                            // The store is reloaded first, so the removals apply to its current
                            // on-disk content before the commit.
                            ps.reload();
                            Iterator ite = uploadedPackages.iterator();
                            String identifier = null;
                            while(ite.hasNext()){
                                identifier = (String)ite.next();
                                ps.remove(identifier);
                            }
                            ps.commit();
                        }
                        // Skips the sleep and keeps the current retryInterval, so the next package
                        // is built right away.
                        continue;
                    } else {
                        if (state == 1 || state == -1) {
                            state = 0;
                        }
                    }
                }
            }

            try {
                sleep(retryInterval);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // 1秒后升级到2秒，最多加倍2次
            if (retryInterval > 2000) {
                break;
            }
            retryInterval = retryInterval * 2;
        }

        // Reached whether the loop ended on time, on an empty queue or on the backoff limit.
        ps = recordStore.getStatusStore();
        if(ps!=null){
            ps.putLong("ISYRunning", 0l);
            ps.commit();
            com.ut.core.Logger.log(Log.VERBOSE,"BackgroundUpload","set ISYRunning=0l");
        }
        recordStore.release();
        recordStore = null;
        if (callback != null) {
            callback.onServiceUploadCompleteCallback();
        }
        // The callback above has already removed this thread's lock; the service only stops if no
        // other lock remains.
        service.stopService();
    }
}
