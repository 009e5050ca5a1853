package com.pelvania.cctvplayer.entity;

/**
 * 一路码率：名称、播放地址（HLS/MP4）、FLV 地址，是否默认码率
 */
public class CCTVStreamEntity {
    private String name;
    private String playURL;
    private String flvURL;
    private boolean isDefault;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPlayURL() {
        return playURL;
    }

    public void setPlayURL(String playURL) {
        this.playURL = playURL;
    }

    public String getFlvURL() {
        return flvURL;
    }

    public void setFlvURL(String flvURL) {
        this.flvURL = flvURL;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
