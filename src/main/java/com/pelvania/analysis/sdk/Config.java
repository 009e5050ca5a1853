package com.pelvania.analysis.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * <p>
 * 配置类
 * <p>
 *
 */
final class Config {

    /** 是否为开发自测 */
    public static final boolean IS_ME = true;

    public static final String JSON_PAGE_NODE = "page";// JSON中页面信息所在的节点名称
    public static final String JSON_EVENT_NODE = "event";// JSON中事件信息所在的节点名称
    public static final String JSON_PLAYER_NODE = "video";// JSON中音频视频播放信息所在的节点名称
    public static final String JSON_APP_ERROR_NODE = "app_error";// JSON中App错误信息所在的节点名称
    public static final String JSON_SDK_ERROR_NODE = "sdk_error";// JSON中SDK错误信息所在的节点名称

    /**
     * 正式服务端地址
     */
    public static String SERVER_URL = "";// 服务器地址
    public static String SERVER_URL_DEFAULT = "https://collector.example/mobileinf/rest/receive/app";// 默认正式数据提交地址

    /** 正式服务端异常信息采集地址 */
    public static String SERVER_ERROR_URL = "";// 服务器地址
    public static String SERVER_ERROR_URL_DEFAULT = "https://collector.example/mobileinf/rest/receive/error";// 默认异常信息提交地址

    /** 交互数据获取全局业务点URL */
    public static final String VDN_URL = "https://collector.example/mobileinf/rest/vdn/collect";// vdn收集地址

    /** 策略地址 */
    public static String STRATEGY_URL = "https://vod.example/apk/app/updateVersion.json";// 策略地址

    /**
     * 当前context
     */
    public static Context CUR_CONTEXT;

    /**
     * 上一次进入的 Context
     */
    public static Context PREV_CONTEXT;

    /**
     * 上一次 ActivityInfo Name
     */
    public static String PREV_LINK;

    /**
     * 临时上一次进入的 Context
     */
    public static Context tempPrevContext;
    /**
     * 临时上一次 ActivityInfo Name
     */
    public static String tempPrevLink;

    /** 当前手机执行程序文件存储到 ROM 的缓存文件 */
    public static String CACHED_FILE;

    /** 用户信息 */
    public static CCTVUser userInfo;
    /** 视频信息集合 */
    public static Map<String, CCTVContent> contentMap = new HashMap<String, CCTVContent>();

    /** 应用程序信息 */
    public static ApplicationInfo appInfo;

    /** 是否是每个页面间的第一调用 onResume() */
    public static boolean START_PAGE;

    /** 每轮会话编号 */
    public static String SESSION_ID;

    /** 会话开始时间 */
    public static String SESSION_START_TIME;

    // REM:SDK 相关配置参数

    /** SharedPreferences 文件名称 */
    public static final String SELVEZO_SHARED_PREFERENCES = "SELVEZO_SHARED_PREFERENCES";

    // 推送 id、CID、LAC、经度、纬度
    public static String GETUI_ID; // 推送 id
    public static String UMENG_ID; // 友盟推送 id
    public static double CID;
    public static double LAC;
    public static double LONGITUDE;
    public static double LATITUDE;
    /** 是否开启调试 */
    public static boolean DEBUG_ENABLED;

    /** 是否开启异常捕获 */
    public static boolean CATCH_UNCAUGHT_EXCEPTIONS;

    /** 是否仅在 WIFI 情况下上传 */
    public static boolean ONLY_WIFI;

    public static String APPKEY;
    public static String CHANNEL;

    /** 运行过程中开启的线程池（仅以当前保证单线程线程池执行上传、存储之用） */
    public static ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();

    /** VDN 统计全局开关 */
    public static boolean VDN_UPLOAD_DATA;

    /** 是否出现异常 */
    public static boolean ON_ERROR;

    /** 定时器时间 */
    public static long TIMER_DELAY_MILLIS = 180000L;
}
