package com.selvezo.utils.app;

import android.app.ActivityManager;
import android.content.Context;

import com.selvezo.SelvezoUtils;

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
}
