package com.pelvania.cctvplayer.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 主视频播放实体：标题、链接、请求头、直播/点播、码率列表与当前码率、片头广告等
 */
public class CCTVMainPlayEntity {
    private String title;
    private String link;
    private Map<String, String> headers;
    private boolean isLive;
    /** 只横屏播放 */
    private boolean isHorizontal;
    private List<CCTVStreamEntity> codeRateList = new ArrayList<>();
    /** 当前码率名称，为空时取默认码率 */
    private String curPlayRateName;
    private CCTVSubPlayEntity subPlayEntity;
    /** 直播格式：hls 或 flv */
    private String liveFormat;
    private long liveStartTime;
    private long liveEndTime;
    private String if4k;
    /** 页面自带的数据，播放器不读 */
    private Object objectCustom;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public boolean isLive() {
        return isLive;
    }

    public void setLive(boolean live) {
        isLive = live;
    }

    public boolean isHorizontal() {
        return isHorizontal;
    }

    public void setHorizontal(boolean horizontal) {
        isHorizontal = horizontal;
    }

    public List<CCTVStreamEntity> getCodeRateList() {
        return codeRateList;
    }

    /**
     * 设置码率列表，当前码率回到默认码率
     */
    public void setCodeRateList(List<CCTVStreamEntity> codeRateList) {
        this.codeRateList = codeRateList == null ? new ArrayList<CCTVStreamEntity>() : codeRateList;
        this.curPlayRateName = null;
    }

    /**
     * 当前码率：名称为当前码率名称的一路；没有时取默认码率，再没有时取第一路
     */
    public CCTVStreamEntity getCurPlayRate() {
        if (codeRateList.isEmpty()) {
            return null;
        }
        CCTVStreamEntity defaultRate = null;
        for (CCTVStreamEntity entity : codeRateList) {
            if (curPlayRateName != null && curPlayRateName.equals(entity.getName())) {
                return entity;
            }
            if (defaultRate == null && entity.isDefault()) {
                defaultRate = entity;
            }
        }
        return defaultRate != null ? defaultRate : codeRateList.get(0);
    }

    /**
     * 切换当前码率
     */
    public void setCurPlayRate(CCTVStreamEntity rate) {
        curPlayRateName = rate == null ? null : rate.getName();
    }

    public String getCurPlayRateName() {
        CCTVStreamEntity rate = getCurPlayRate();
        return rate == null ? "" : rate.getName();
    }

    /**
     * 当前码率的地址
     *
     * @param forcePlayURL true 取播放地址；false 时直播格式为 flv 且有 FLV 地址则取 FLV 地址
     */
    public String getCurPlayURL(boolean forcePlayURL) {
        CCTVStreamEntity rate = getCurPlayRate();
        if (rate == null) {
            return null;
        }
        if (!forcePlayURL && "flv".equals(liveFormat) && !TextUtils.isEmpty(rate.getFlvURL())) {
            return rate.getFlvURL();
        }
        return rate.getPlayURL();
    }

    public CCTVSubPlayEntity getSubPlayEntity() {
        return subPlayEntity;
    }

    public void setSubPlayEntity(CCTVSubPlayEntity subPlayEntity) {
        this.subPlayEntity = subPlayEntity;
    }

    public void setLiveFormat(String liveFormat) {
        this.liveFormat = liveFormat;
    }

    public long getLiveStartTime() {
        return liveStartTime;
    }

    public void setLiveStartTime(long liveStartTime) {
        this.liveStartTime = liveStartTime;
    }

    public long getLiveEndTime() {
        return liveEndTime;
    }

    public void setLiveEndTime(long liveEndTime) {
        this.liveEndTime = liveEndTime;
    }

    public String getIf4k() {
        return if4k;
    }

    public void setIf4k(String if4k) {
        this.if4k = if4k;
    }

    public Object getObjectCustom() {
        return objectCustom;
    }

    public void setObjectCustom(Object objectCustom) {
        this.objectCustom = objectCustom;
    }
}
