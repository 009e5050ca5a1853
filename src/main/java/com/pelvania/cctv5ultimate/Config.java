package com.pelvania.cctv5ultimate;

/**
 * 全局配置：存储键、开关与统计用的页面导航信息
 */
public class Config {

    /**
     * 从外链进入app时记下的来源（登录后交给网页）
     */
    public static final String FORWARD_SOURCE = "FORWARD_SOURCE";

    /**
     * 点赞记录的存储键前缀，后接用户id与内容id
     */
    public static final String CLICK_PRAISE = "CLICK_PRAISE";

    /**
     * 订阅栏目的缓存存储键
     */
    public static final String ITEM_CACHE = "ITEM_CACHE";

    /**
     * 直播页轮询、重连的间隔（毫秒）
     */
    public static final long SOCKET_TIMER = 30 * 1000;

    /**
     * 直播页当前是视频直播（否则为电视直播）
     */
    public static boolean IS_VIDEO = true;

    /**
     * 弹幕是否打开
     */
    public static boolean DANMU_OPEN = true;

    /**
     * 是否点击了相关直播
     */
    public static boolean RELATED_LIVE_CLICK = false;

    /**
     * 是否在播放音频
     */
    public static boolean PLAYER_AUDIO = false;

    /**
     * 统计事件的页面导航信息，各页面共用
     */
    public static class UmEvent {
        public static String UPNAV = "";
        public static String SECNAV = "";
        public static String DOWNNAV = "";
        public static String CARDID = "";
        public static String SOURCENAME = "";
        public static String SOURCEID = "";
        public static String SOURCECHANNEL = "";
        public static String TAG = "";
    }
}
