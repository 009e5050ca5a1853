package com.pelvania.cctvplayer.listener;

/**
 * 广告点击、播放回调
 */
public interface CCTVADClickListener {
    /**
     * @param source 广告位置，1 片头广告
     * @param object 广告实体（片头广告为 CCTVSubPlayEntity.CCTVSubPlayHeadadAD）
     */
    void onADClick(int source, Object object);

    void onADPlay(int source, Object object);
}
