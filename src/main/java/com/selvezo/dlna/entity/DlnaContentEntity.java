package com.selvezo.dlna.entity;

import android.text.TextUtils;

/**
 * 推送到电视的内容：地址、标题、作者，以及给cctv电视的附加数据（cctv）
 */
public class DlnaContentEntity {
    private String id;
    private String name;
    private String creator;
    private String url;
    private String cctv;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCctv() {
        return cctv;
    }

    public void setCctv(String cctv) {
        this.cctv = cctv;
    }

    /**
     * 只带cctv事件（如音量）、没有播放地址
     */
    public boolean isOnlyEventCctv() {
        return !TextUtils.isEmpty(cctv) && TextUtils.isEmpty(url);
    }
}
