/*
 * Joins a title with an optional subtitle, time range and trailing text, separated by single
 * spaces.
 */
package com.pelvania.cctv5ultimate.player.utils;

import android.text.TextUtils;

/**
 *  播放器单独使用的通用公共类
 */

public final class CommonUtils {

    //默认信号源名称
    public static final String DEFAULT_SIGNAL_NAME = "主信号";

    /**
     * 拼接标题
     */
    public static String getTitle(String title, String subtitle, String startTime, String endTime, String beginText) {
        if (!TextUtils.isEmpty(subtitle)) {
            title = title + " " + subtitle;
        }
        // The range is added only when both times are set: "Match", "", "19:00", "21:00", "Live"
        // gives "Match 19:00 - 21:00 Live".
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            title = title + " " + startTime + " - " + endTime;
        }
        if (!TextUtils.isEmpty(beginText)) {
            title += " " + beginText;
        }
        return title;
    }
}
