/*
 * Exposes static entry points that an app calls to feed the analytics pipeline. Setters write
 * global Config fields directly on the caller's thread. Page, event and shutdown calls instead
 * queue work on Config.singleThreadExecutor. For each page, onResume comes first: it records the
 * context, starts the timer and queues startPage. The first onResume also queues crash-handler
 * registration. onPause queues endPage and, when CommonUtils.isLeave returns true, tears down the
 * session and uploads. init uploads stored data and saves the submit frequency.
 */
package com.pelvania.analysis.sdk;

import android.content.Context;

/**
 * CCTV统计API
 */
public final class CCTVAgent {

    public static void setServerURL(String serverUrl, String serverErrorUrl) {
        Config.SERVER_URL = serverUrl;
        Config.SERVER_ERROR_URL = serverErrorUrl;
    }

    protected CCTVAgent() {

    }

    public static void init(final Context context) {
        Collect.sendToServer(context);
        CommonUtils.saveSubmittedFrequency(context);
    }

    /**
     * 页面开始
     */
    public static void onResume(final Context context) {
        // ON_ERROR is set before onError is queued, so later resumes skip crash-handler
        // registration.
        if (!Config.ON_ERROR) {
            Config.ON_ERROR = true;
            onError(context);
            LogUtils.i("初始化异常监听...");
        }
        // Set on the caller's thread before the page task is queued, so CUR_CONTEXT already names
        // the newest resumed context while startPage is still waiting.
        Config.CUR_CONTEXT = context;
        CommonUtils.startTimer();
        Config.singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Collect.startPage(context);
            }
        });

    }

    /**
     * 页面结束
     */
    public static void onPause(final Context context) {
        Config.singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Collect.endPage(context);
                // The session teardown runs only when isLeave returns true; otherwise only the
                // page is ended. Within the teardown, players are ended and content is cleared
                // before sendToServer, and SPUtils.clear runs after it.
                if (CommonUtils.isLeave(context)) {
                    CommonUtils.stopTimer();
                    Config.SESSION_ID = null;
                    Config.SESSION_START_TIME = null;
                    CCTVPlayerTracker.endPlayerAll();
                    Config.contentMap.clear();
                    Collect.sendToServer(context);
                    SPUtils.clear(context);
                }
            }
        });
    }

    @Deprecated
    public static void startPage(final Context context) {
        // Runs startPage on the caller's thread, without starting the timer or queuing, unlike
        // onResume.
        Collect.startPage(context);
    }

    @Deprecated
    public static void endPage(final Context context) {
        // endPage is skipped unless Config.START_PAGE is true.
        if (Config.START_PAGE)
            Collect.endPage(context);
    }

    public static void setCatchUncaughtExceptions(boolean catchUncaughtExceptions) {
        Config.CATCH_UNCAUGHT_EXCEPTIONS = catchUncaughtExceptions;
    }

    private static void onError(final Context context) {
        Config.singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Installs CrashHandler as the default uncaught-exception handler for all threads.
                // Because this runs as a queued task, a crash before the task executes is not
                // routed to it.
                CrashHandler crashHandler = CrashHandler.getInstance();
                //注册crashHandler
                crashHandler.init(context);
                Thread.setDefaultUncaughtExceptionHandler(crashHandler);
            }
        });
    }

    public static void onError(final Context context, final String code, final String message) {
        Config.singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * If building or saving the event throws, the stack trace is saved under "sdk_error" instead.
     * A failure there is only logged, so the task ends without rethrowing.
     */
    public static void onEvent(final Context context, final CCTVEvent info) {
        Config.singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Data.saveDataToFile(context, "event", Data.getEvent(context, info));
                } catch (Exception e) {
                    try {
                        LogUtils.e(e);
                        Data.saveDataToFile(context, "sdk_error", Data.getSdkError(context, CommonUtils.getExceptionStack(e)));
                    } catch (Exception e1) {
                        LogUtils.e(e1);
                    }
                }
            }
        });
    }

    public static void setUserInfo(CCTVUser userInfo) {
        Config.userInfo = userInfo;
    }

    /**
     * The key is context.toString(). For an object without its own toString, that is the class
     * name plus identity hash, so separate instances keep separate entries until onPause's
     * teardown or onKillProcess clears the whole map.
     */
    public static void setContentInfo(CCTVContent content, Context context) {
        String key = context.toString();
        Config.contentMap.put(key, content);
    }

    public static void setDebug(boolean enabled) {
        Config.DEBUG_ENABLED = enabled;
    }

    public static void setOnlyWifi(boolean enabled) {
        Config.ONLY_WIFI = enabled;
    }

    /**
     * Unlike onPause, this ends the page and sends data without checking isLeave. It resets the
     * session fields after the upload, and it neither ends players nor calls SPUtils.clear.
     */
    public static void onKillProcess(final Context context) {
        Config.singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Collect.endPage(context);
                CommonUtils.stopTimer();
                Collect.sendToServer(context);
                Config.SESSION_ID = null;
                Config.SESSION_START_TIME = null;
                Config.contentMap.clear();
            }
        });
    }

    public static void setChannel(String channel) {
        Config.CHANNEL = channel;
    }

    public static void setAppkey(String appkey) {
        Config.APPKEY = appkey;
    }

    public static void setVdnUploadData(boolean vdnUploadData) {
        Config.VDN_UPLOAD_DATA = vdnUploadData;
    }

    public static void setUmengId(String umengId) {
        Config.UMENG_ID = umengId;
    }

    public static void setGetuiId(String getuiId) {
        Config.GETUI_ID = getuiId;
    }
}
