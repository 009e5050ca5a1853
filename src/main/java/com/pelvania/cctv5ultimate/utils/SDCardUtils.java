/*
 * Builds storage directory paths as strings, each ending in the file separator. External storage
 * is chosen when it is mounted or built in (not removable). Otherwise the code falls back to the
 * app's internal cache directory, or to the system root directory. getDiskCacheDir takes its
 * context from the application instance, so it can be called without one.
 */
package com.pelvania.cctv5ultimate.utils;

import android.content.Context;
import android.os.Environment;

import com.pelvania.cctv5ultimate.MyApplication;

import java.io.File;

/**
 * Description : SD卡管理类
 * 
 */

public final class SDCardUtils {

    public static boolean isSDCardEnable() {
        // True only when the external storage state is exactly MEDIA_MOUNTED.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Return the path of the external storage directory.
     *
     * @return the path of the external storage directory
     */
    public static String getExternalStorageDirectory() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }


    public static String getRootDirectory() {
        return Environment.getRootDirectory().getAbsolutePath() + File.separator;
    }

    /**
     * Return the cache path.
     *
     * @return the cache path
     */
    public static String getDiskCacheDir() {
        Context context = MyApplication.getInstance().getApplicationContext();
        String cachePath;
        // Internal cache is used only when external storage is both removable and not mounted;
        // otherwise the external cache path is used.
        if (isSDCardEnable() || !Environment.isExternalStorageRemovable()) {
            cachePath = getExternalCacheDir(context);
        } else {
            cachePath = context.getCacheDir().getAbsolutePath();
        }
        return cachePath + File.separator;
    }

    /**
     * Return the path of /Android/data/package/cache.
     *
     * @param context The context.
     * @return the path of /Android/data/package/cache
     */
    public static String getExternalCacheDir(Context context) {
        StringBuilder cacheDir = new StringBuilder();
        File file = context.getExternalCacheDir();
        // getExternalCacheDir can return null when external storage is unavailable. The fallback
        // then builds the usual path from the storage root plus Android/data, the package name and
        // cache.
        if (file != null) {
            cacheDir.append(file.getAbsolutePath());
        } else {
            cacheDir.append(Environment.getExternalStorageDirectory().getPath());
            cacheDir.append("/Android/data/");
            cacheDir.append(context.getPackageName());
            cacheDir.append("/cache");
            cacheDir.toString();
        }
        return cacheDir.toString();
    }

    public static String getDiskDir() {
        String diskPath = "";
        // The same choice as getDiskCacheDir, but the fallback is the system root directory
        // instead of an app cache.
        if (isSDCardEnable() || !Environment.isExternalStorageRemovable()) {
            diskPath = getExternalStorageDirectory();
        } else {
            diskPath = getRootDirectory();
        }
        return diskPath;
    }
}
