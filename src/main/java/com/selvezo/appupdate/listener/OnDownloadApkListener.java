/*
 * Callback that receives a download's final status and its progress values.
 */
package com.selvezo.appupdate.listener;

public interface OnDownloadApkListener {
    void onDownload(DownloadStatus status);

    void onProgress(float progress);

    enum DownloadStatus{
        SUCCESS,
        FAILURE
    }
}
