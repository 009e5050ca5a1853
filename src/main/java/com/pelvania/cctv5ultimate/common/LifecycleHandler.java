package com.pelvania.cctv5ultimate.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 记录页面的显示状态，判断应用是否在前台
 */
public class LifecycleHandler implements Application.ActivityLifecycleCallbacks {
    private static int resumed;
    private static int paused;

    public static boolean isApplicationInForeground() {
        return resumed > paused;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ++resumed;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        ++paused;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
