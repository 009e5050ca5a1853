package com.pelvania.cctvplayer.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 播放器时间格式
 */
public final class TimeUtils {
    private TimeUtils() {
    }

    /**
     * 播放时长文字：不足一小时为 mm:ss，否则为 HH:mm:ss
     *
     * @param isMillis true 时 time 为毫秒，否则为秒
     */
    public static String generateTime(long time, boolean isMillis) {
        long totalSeconds = Math.max(0, isMillis ? time / 1000 : time);
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    public static String format(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(timeMillis));
    }
}
