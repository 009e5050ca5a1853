/*
 * Holds the constants callers use to describe tracked activity. Enums cover player states, event
 * ids and event types. Nested holder classes give string content types and int recommendation
 * kinds. CCTVEvent turns its EventId and EventType values into strings with toString, so a
 * constant's name is the value recorded; for example, EventId.SHARE becomes "SHARE".
 */
package com.pelvania.analysis.sdk;

/**
 * Renaming an EventId or EventType constant changes the string CCTVEvent reports for it. CCTVEvent
 * falls back to SUM when no event id is set at all.
 */
public final class CCTVC {

    /**
     * Covers the playback lifecycle: PREPARE and PLAYING, through PAUSE, FAST and BUFFERING, to
     * ERROR or COMPLETE. It adds REFRESH for screen rotation and RATECHANGE for a quality switch.
     */
    public enum PlayerStatus {
        /**
         * 准备播放（初始化）
         */
        PREPARE,
        /**
         * 播放中
         */
        PLAYING,
        /**
         * 暂停
         */
        PAUSE,
        /**
         * 快进
         */
        FAST,
        /**
         * 缓存中
         */
        BUFFERING,
        /**
         * 播放错误
         */
        ERROR,
        /**
         * 完成播放
         */
        COMPLETE,
        /**
         * 屏幕旋转
         */
        REFRESH,
        /**
         * 清晰度切换
         */
        RATECHANGE
    }

    /**
     * 事件ID定义 eventId (string)
     */
    public enum EventId {
        /**
         * 分享
         */
        SHARE,
        /**
         * 收藏
         */
        COLLECT,
        /**
         * 点赞
         */
        PRAISE,
        /**
         * 播放器事件
         */
        PLAYER,
        /**
         * 统计
         */
        SUM,
        /**
         * 推荐下页统计
         */
        RECOMMENDED_DOWN_PAGE_NUMBER
    }

    /**
     * 事件类型定义 eventType (string)
     */
    public enum EventType {
        /**
         * 新浪微博
         */
        SINAWEIBO,
        /**
         * 腾讯微博
         */
        TENCENTWEIBO,
        /**
         * QQzone
         */
        QZONE,
        /**
         * QQ
         */
        QQ,
        /**
         * 微信
         */
        WECHAT,
        /**
         * 微信朋友圈
         */
        WECHATMOMENTS,
        /**
         * facebook
         */
        FACEBOOK,
        /**
         * 推特
         */
        TWITTER,
        /**
         * 视频直播
         */
        VIDEOLIVE,
        /**
         * 视频点播
         */
        VIDEOVOD,
        /**
         * 音频直播
         */
        AUDIOLIVE,
        /**
         * 音频点播
         */
        AUDIOVOD,
        /**
         * vr直播
         */
        VRLIVE,
        /**
         * vr点播
         */
        VRVOD,
        /**
         * 图集
         */
        PHOTOALBUM,
        /**
         * 图文
         */
        PHOTOARTICLE,
        /**
         * H5
         */
        H5,
        /**
         * 添加
         */
        ADD,
        /**
         * 取消
         */
        CANCEL,
        /**
         * 更新
         */
        UPDATE,
        /**
         * 查询
         */
        QUERY,
        /**
         * email
         */
        EMAIL,
        /**
         * 浏览器
         */
        BROWSER
    }

    /**
     * Content types are plain strings with mixed casing, such as "vodOnLive" and "H5".
     * CCTVContent.setType accepts any String, so nothing limits values to these.
     */
    public static final class ContentType {
        /**
         * 直播
         */
        public static final String LIVE = "live";
        /**
         * 点播
         */
        public static final String VOD = "vod";
        /**
         * 点播直播
         */
        public static final String VOD_ON_LIVE = "vodOnLive";
        /**
         * 直播转点播
         */
        public static final String LIVE_ON_VOD = "liveOnVod";
        /**
         * 音频直播
         */
        public static final String AUDIO_LIVE = "audioLive";
        /**
         * 音频点播
         */
        public static final String AUDIO_VOD = "audioVod";
        /**
         * vr直播
         */
        public static final String VR_LIVE = "vrLive";
        /**
         * vr点播
         */
        public static final String VR_VOD = "vrVod";
        /**
         * 图集
         */
        public static final String PHOTO_ALBUM = "photoAlbum";
        /**
         * 图文
         */
        public static final String PHOTO_ARTICLE = "photoArticle";
        /**
         * H5
         */
        public static final String H5 = "H5";
    }

    /**
     * Int codes 1 to 5 for where a recommendation appears. CCTVContent.recommendType stores one of
     * them, and an unset field reads 0, which matches none.
     */
    public static final class RecommendType {

        /**
         * 顶部大焦点，专题
         */
        public static final int SPECIAL = 1;
        /**
         * 海报墙
         */
        public static final int WATERFALL = 2;
        /**
         * 相关推荐
         */
        public static final int RELATED = 3;
        /**
         * 置顶
         */
        public static final int TOP = 4;
        /**
         * 小广告
         */
        public static final int AD = 5;
    }
}
