package com.pelvania.cctvplayer.listener;

import com.pelvania.cctvplayer.player.PlayerOperate;

/**
 * 播放地址回调：播放器需要播放（重新加载、切换码率、拖动进度）时，由页面换取真实地址后调用 play
 */
public interface CCTVPlayListener {
    /**
     * 直播
     */
    void onLivePlay(String url, PlayerOperate operate);

    /**
     * 点播
     *
     * @param progressKeep 是否保持当前播放位置
     */
    void onVodPlay(String url, boolean progressKeep, PlayerOperate operate);

    /**
     * 直播回看（时移）
     *
     * @param time 回看开始的时间，毫秒
     */
    void onLiveBackPlay(String url, long time, PlayerOperate operate);
}
