package com.pelvania.cctv5ultimate.player;

/**
 * 播放器事件（EventBus）：366006 退出全屏，366007 音频开始播放（其他播放器暂停），367011 点播播放完成
 */
public class VideoEvents {
    public int type;

    public VideoEvents setType(int type) {
        this.type = type;
        return this;
    }
}
