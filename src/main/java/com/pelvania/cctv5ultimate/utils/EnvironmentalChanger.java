/*
 * Switches a stored release/test flag after repeated calls. startCheck counts calls in a static
 * counter, and from the third call on, until stopCheck resets it, each call flips the IS_RELESE
 * preference and finishes the Activity. Apk type 3 is never switched.
 */
package com.pelvania.cctv5ultimate.utils;

import android.app.Activity;
import android.content.Context;

import com.pelvania.cctv5ultimate.MyApplication;

public class EnvironmentalChanger {

    private static String isReleseEnv = "IS_RELESE";
    private static int LONG_CLICK_TIMES = 0;

    private Context context;

    public static void startCheck(Context context) {
        // apk类型为3时不允许切换环境
        if (3 == AppUtils.getApkType())
            return;
        // Calls one and two only count; every call after that flips the flag again.
        LONG_CLICK_TIMES++;
        if (2 < LONG_CLICK_TIMES) {
            change(context);
        }
    }

    public static void stopCheck() {
        LONG_CLICK_TIMES = 0;
    }

    private static void change(Context context) {
        // A missing preference counts as release, so the first switch goes to test.
        if (SharedPreferences.getInstance().getBoolean(MyApplication
                .getInstance(), isReleseEnv, true)) {
            chagneToTest();
        } else {
            changeToRelese();
        }

        // If the context is not an Activity, the failed cast is swallowed, and the flag has
        // already been changed.
        try {
            ((Activity) context).finish();
        } catch (Exception e) {
        }
    }

    private static void changeToRelese() {
        SharedPreferences.getInstance().putBoolean(MyApplication
                .getInstance(), isReleseEnv, true);
        ToastUtil.test("切到正式环境");
    }

    private static void chagneToTest() {
        SharedPreferences.getInstance().putBoolean(MyApplication
                .getInstance(), isReleseEnv, false);
        ToastUtil.test("切到测试环境");
    }
}
