package com.selvezo.utils.app;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.selvezo.SelvezoUtils;

import java.io.File;
import java.util.List;

/**
 * 应用相关
 */
public final class SelvezoAppUtils {

    private SelvezoAppUtils() {
    }

    public static String getPackageName() {
        return SelvezoUtils.getContext().getPackageName();
    }

    /**
     * 指定类名的服务是否在运行
     */
    public static boolean isServiceExisted(String className) {
        ActivityManager manager = (ActivityManager) SelvezoUtils.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 打开安装界面安装 apk（7.0 起经 FileProvider 授权）
     */
    public static void openApk(Context context, String authority, File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, authority, apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
