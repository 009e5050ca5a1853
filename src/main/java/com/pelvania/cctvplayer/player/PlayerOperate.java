package com.pelvania.cctvplayer.player;

/**
 * 重新请求播放地址的原因
 */
public enum PlayerOperate {
    /** 拖动进度、快进 */
    FAST,
    /** 切换码率 */
    RATE_CHANGE,
    /** 出错或播放完后重新加载 */
    RELOAD
}
