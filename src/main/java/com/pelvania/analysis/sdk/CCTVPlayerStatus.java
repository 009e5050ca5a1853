package com.pelvania.analysis.sdk;

/**
 * 播放器状态：码率、播放地址、当前播放位置
 */
public class CCTVPlayerStatus {
    public String rate;
    public String url;
    public String currentPosition;

    public String getRate() {
        return rate;
    }

    public String getUrl() {
        return url;
    }

    public String getCurrentPosition() {
        return currentPosition;
    }
}
