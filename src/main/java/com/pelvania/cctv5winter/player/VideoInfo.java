package com.pelvania.cctv5winter.player;

import java.io.Serializable;

/**
 * 播放列表中的一个视频：地址、标题、类型（1 为可直接播放的视频）
 */
public class VideoInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String url;
    private String title;
    private int type;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
