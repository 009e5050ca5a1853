package com.pelvania.analysis.sdk;

/**
 * 直播时上报的VDN播放数据
 */
public class VdnEntity {
    private String contentId;
    private String contentName;
    private String playerId;
    private String playerRate;
    private String playerUrl;
    private String playerStatus;
    private String duration;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getContentName() {
        return contentName;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public String getPlayerRate() {
        return playerRate;
    }

    public void setPlayerRate(String playerRate) {
        this.playerRate = playerRate;
    }

    public String getPlayerUrl() {
        return playerUrl;
    }

    public void setPlayerUrl(String playerUrl) {
        this.playerUrl = playerUrl;
    }

    public String getPlayerStatus() {
        return playerStatus;
    }

    public void setPlayerStatus(String playerStatus) {
        this.playerStatus = playerStatus;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
