package com.pelvania.cctv5ultimate.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * 安装渠道：清单里的UMENG_CHANNEL
 */
public class ChannelUtils {

    public static String getChannel(Context context, String defaultChannel) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object channel = info.metaData.get("UMENG_CHANNEL");
                if (channel != null && !TextUtils.isEmpty(channel.toString())) {
                    return channel.toString();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e(e);
        }
        return defaultChannel;
    }
}
