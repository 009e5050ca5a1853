package com.pelvania.cctv5ultimate.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.pelvania.cctv5ultimate.BuildConfig;
import com.pelvania.cctv5ultimate.MyApplication;

import java.io.File;

/**
 * 应用名称、版本与安装包
 */
public class AppUtils {

    /**
     * 安装包类型：正式版为3，调试版为1
     */
    public static int getApkType() {
        return "release".equals(BuildConfig.BUILD_TYPE) ? 3 : 1;
    }

    public static String getAppName() {
        Context context = MyApplication.getInstance();
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getAppVersionName() {
        Context context = MyApplication.getInstance();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            LogUtils.e(e);
            return BuildConfig.VERSION_NAME;
        }
    }

    /**
     * 打开下载好的安装包
     */
    public static void openFile(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
