package com.selvezo.utils.device;

import android.content.Context;
import android.os.Environment;

import com.selvezo.SelvezoUtils;

import java.io.File;

/**
 * 存储
 */
public final class SelvezoSDCardUtils {

    private SelvezoSDCardUtils() {
    }

    /**
     * 磁盘缓存目录：外部存储可用时取外部缓存目录，否则取内部缓存目录
     */
    public static String getDiskCacheDir() {
        Context context = SelvezoUtils.getContext();
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getPath();
    }
}
