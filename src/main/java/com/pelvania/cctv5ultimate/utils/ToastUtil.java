package com.pelvania.cctv5ultimate.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvania.cctv5ultimate.MyApplication;
import com.pelvania.cctv5ultimate.R;

/**
 * 提示：不带Context的方法用应用的Context
 */
public class ToastUtil {
    private static Toast toastOne;

    public static void showToast(Context context, String msg) {
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    public static void showToast(String msg) {
        showToast(MyApplication.getInstance(), msg);
    }

    public static void showToast(int resId) {
        showToast(MyApplication.getInstance(), resId);
    }

    public static void showLongToast(Context context, String msg) {
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }

    public static void showLongToast(Context context, int resId) {
        showLongToast(context, context.getString(resId));
    }

    /**
     * 在屏幕中间显示
     */
    public static void showCenterToast(Context context, String msg) {
        Toast toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showCenterToast(Context context, int resId) {
        showCenterToast(context, context.getString(resId));
    }

    /**
     * 只保留一个提示：新的替换还在显示的旧的
     */
    public static void showToastOne(Context context, String msg) {
        if (toastOne != null) {
            toastOne.cancel();
        }
        toastOne = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toastOne.show();
    }

    /**
     * 无网络提示
     */
    public static void showNetworkTips(Context context) {
        showCenterToast(context, R.string.network_no_tips);
    }

    public static void showSucceedIconToast(String msg) {
        showIconToast(R.mipmap.toast_icon_succeed, msg);
    }

    public static void showErrorIconToast(String msg) {
        showIconToast(R.mipmap.toast_icon_error, msg);
    }

    public static void showAmazingIconToast(String msg) {
        showIconToast(R.mipmap.toast_icon_amazing, msg);
    }

    private static void showIconToast(int iconRes, String msg) {
        Context context = MyApplication.getInstance();
        View view = LayoutInflater.from(context).inflate(R.layout.toast_icon, null);
        ((ImageView) view.findViewById(R.id.toast_icon)).setImageResource(iconRes);
        ((TextView) view.findViewById(R.id.toast_text)).setText(msg);
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 测试用提示，只在调试版显示
     */
    public static void test(String msg) {
        if (com.pelvania.cctv5ultimate.BuildConfig.DEBUG) {
            showToast(msg);
        }
    }
}
