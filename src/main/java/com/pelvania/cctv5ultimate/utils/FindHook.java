package com.pelvania.cctv5ultimate.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * 检测运行环境中是否有Xposed、Substrate等hook框架
 */
public class FindHook {
    private static final String[] HOOK_PACKAGES = {
            "de.robv.android.xposed.installer",
            "com.saurik.substrate"
    };

    private static final String[] HOOK_CLASSES = {
            "de.robv.android.xposed.XposedBridge",
            "com.saurik.substrate.MS"
    };

    public static boolean isHook(Context context) {
        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> apps = pm.getInstalledApplications(0);
        for (ApplicationInfo app : apps) {
            for (String name : HOOK_PACKAGES) {
                if (name.equals(app.packageName)) {
                    return true;
                }
            }
        }
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            for (String name : HOOK_CLASSES) {
                if (element.getClassName().startsWith(name)) {
                    return true;
                }
            }
        }
        for (String name : HOOK_CLASSES) {
            try {
                ClassLoader.getSystemClassLoader().loadClass(name);
                return true;
            } catch (ClassNotFoundException e) {
                // 没有该类
            }
        }
        return false;
    }
}
