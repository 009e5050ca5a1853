/*
 * Holds unrelated static helpers that keep no state: list and size checks, text formatting of
 * counts and vote percentages, phone-number matching, reading the app's version, checking whether
 * the app has left the foreground, and small view and lifecycle helpers. The version lookup goes
 * through MyApplication's application context. isLeave depends on getForegroundPackageName, which
 * chooses between a process-importance check and the older running-tasks check based on API level.
 */
package com.pelvania.cctv5ultimate.utils;

import android.app.ActivityManager;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.pelvania.cctv5ultimate.MyApplication;

import java.text.DecimalFormat;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {

    /**
     * Returns the character count as a long, for example 5 for "hello"; the rounding steps leave
     * the value unchanged, and a null argument throws.
     */
    public static long calculateLength(CharSequence c) {
        double len = 0;
        len = Math.round(c.length());
        return Math.round(len);
    }

    public static boolean isListNull(List data) {
        return data == null || data.isEmpty();
    }


    /**
     * Writes the string's bytes, in the platform default charset, as uppercase hex pairs separated
     * by spaces, so "AB" gives "41 42". Masking with 0x0f0 keeps the high nibble of a negative
     * byte within 0 to 15.
     */
    public static String str2HexStr(String str) {

        char[] chars = "0123456789ABCDEF".toCharArray();
        StringBuilder sb = new StringBuilder("");
        byte[] bs = str.getBytes();
        int bit;

        for (int i = 0; i < bs.length; i++) {
            bit = (bs[i] & 0x0f0) >> 4;
            sb.append(chars[bit]);
            bit = bs[i] & 0x0f;
            sb.append(chars[bit]);
            sb.append(' ');
        }
        return sb.toString().trim();
    }

    public static boolean isJSONArrayNull(JSONArray data) {

        return data == null || data.isEmpty();
    }

    /**
     * Values from 10000 up to below 100000000 become tenths of 万, so "12345" gives "1.2万". Larger
     * values become tenths of 亿, so "150000000" gives "1.5亿". Zero, negative numbers and text that
     * does not parse come back unchanged.
     */
    public static String getNumberStyle(String number) {
        if (TextUtils.isEmpty(number)) {
            return "";
        }
        try {
            Double temp = Double.parseDouble(number);
            if (temp > 0 && temp < 10000) {
                return number;
            }

            if (temp > 9999 && temp < 100000000) {

                return new DecimalFormat("0.0").format(temp / 10000) + "万";

            }

            if (temp > 99999999) {

                return new DecimalFormat("0.0").format(temp / 100000000) + "亿";
            }
            return number;
        } catch (Exception e) {
            return number;

        }
    }

    /**
     * Truncates the agree share to a whole percent and gives the remainder to disagree, so 1 and 2
     * give "33%" and "67%". The both-zero case is handled first, which avoids dividing 0 by 0.
     */
    public static String[] getPercent(long agree, long disagree) {
        String[] result = new String[2];
        result[0] = "";
        result[1] = "";
        if (agree == 0 && disagree == 0) {
            result[0] = "0%";
            result[1] = "0%";
            return result;
        }
        Long t1 = agree;
        Long t2 = disagree;
        Double d1 = t1.doubleValue();
        Double d2 = t2.doubleValue();
        Double temp = (d1 / (d1 + d2));

        int agreed = (int) (temp * 100);

        result[0] = agreed + "%";
        result[1] = (100 - agreed) + "%";
        return result;
    }

    public static boolean isMobileNO(String mobiles) {

        // Accepts numbers that start with 13 and any digit, 15 and any digit except 4, or 180 or
        // 185 to 189, followed by eight digits. A null argument throws.
        Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        LogUtils.i(m.matches() + "---");
        return m.matches();

    }

    public static String getAppVersionName() {
        String release = null;
        try {
            PackageInfo packageInfo = getAppManifestTag();
            release = packageInfo.versionName;
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return release;
    }

    public static PackageInfo getAppManifestTag() throws Exception {
        Context context = MyApplication.getInstance().getApplicationContext();
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    /**
     * 检查是否离开了APP（APP不在前台）
     */
    @SuppressWarnings("deprecation")
    public static boolean isLeave(Context context) {
        // On API 21 and later, the helper returns either this app's package name or "", so the
        // result is false only when this app's main process is in the foreground.
        String appPackageName = getForegroundPackageName(context);
        String packageName = context.getPackageName();
        if (appPackageName.equals(packageName)) {
            LogUtils.d("未离开APP");
            return false;
        } else {
            LogUtils.d("离开了APP");
            return true;
        }
    }

    private static String getForegroundPackageName(Context context) {
        // From API 21 on, only a process whose name equals the package name and whose importance
        // is FOREGROUND counts. Otherwise "" is returned, including when the process list is null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return getTopAppInfoPackageName(context);
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && context.getPackageName().equals(info.processName)) return info.processName;
            }
        }
        return "";
    }

    /**
     * 获取最顶层Activity的AppinfoPackageName
     */
    @Deprecated
    public static String getTopAppInfoPackageName(Context context) {
        String topPakcageName = "";
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // When no task is listed, the method falls back to the app's own package, which isLeave
        // treats as not having left.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            topPakcageName = am.getRunningTasks(1).get(0).baseActivity.getPackageName();
        } else topPakcageName = context.getPackageName();

        return topPakcageName;

    }

    public static void setViewByParams(View view, String params) {
        if (view == null) return;
        if (TextUtils.isEmpty(params)) {
            // INVISIBLE keeps the view's layout space, so surrounding views do not shift when
            // params is empty.
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static Lifecycle getLifeCycle(Context context) {
        if (context == null) return null;
        Lifecycle lifecycle = null;
        // Any context that is not a FragmentActivity, such as an application context, gives null.
        if (context instanceof FragmentActivity) lifecycle = ((FragmentActivity) context).getLifecycle();
        return lifecycle;
    }

    public static String ifDolbyToString(boolean isDolby) {
        return isDolby ? "1" : "0";
    }
}
