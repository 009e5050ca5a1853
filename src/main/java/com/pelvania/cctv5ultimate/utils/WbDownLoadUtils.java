/*
 * Hands a file download to the system download manager. It rewrites the URL first, then saves the
 * file into the web view cache folder under a name guessed from the URL and response headers.
 */
package com.pelvania.cctv5ultimate.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.webkit.URLUtil;

import com.selvezo.network.SelvezoHttp;

import java.io.File;

public class WbDownLoadUtils {
    public static void downloadBySystem(Context context,
                                        final String url, String contentDisposition, String mimetype) {
        // 指定下载地址
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(SelvezoHttp.rewriteUrl(url)));
        // Lets the media scanner index the file once it is saved.
        request.allowScanningByMediaScanner();
        // 设置通知的显示类型，下载进行时和完成后显示通知
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Downloads may use metered and roaming connections and are listed in the system downloads
        // app.
        request.setAllowedOverMetered(true);
        request.setVisibleInDownloadsUi(true);
        request.setAllowedOverRoaming(true);
        // The file name comes from the original URL, not the rewritten one, plus the header and
        // MIME hints.
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
        // 设置下载后文件存放的位置
        request.setDestinationUri(Uri.fromFile(new File(CacheUtils.CACHE_WEBVIEW_PATH, fileName)));
        // 将下载请求放入队列
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        //添加一个下载任务
        downloadManager.enqueue(request);
    }
}
