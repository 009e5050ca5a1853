package com.pelvania.analysis.sdk;

import android.content.Context;

import org.json.JSONObject;

/**
 * 未捕获异常处理
 *
 */
final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler crashHandler;

    private CrashHandler() {

    }

    private Context context;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized CrashHandler getInstance() {
        if (crashHandler != null) {
            return crashHandler;
        }
        crashHandler = new CrashHandler();
        return crashHandler;
    }

    /**
     * 初始化方法
     *
     * @param ctx
     *            Context 上下文对象
     */
    public void init(Context ctx) {
        context = ctx;
    }

    /**
     * 当UncaughtException发生时会转入此函数来处理
     *
     * @param thread Thread 线程
     * @param ex Throwable 异常信息
     */
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            // The app error is saved only when capture is enabled; the process is ended in both
            // cases.
            if (Config.CATCH_UNCAUGHT_EXCEPTIONS) {
                String sdkError = CommonUtils.getExceptionStack(ex);
                JSONObject appError = Data.getAppError(context,
                        ex.toString(), sdkError);
                Data.saveDataToFile(context, Config.JSON_APP_ERROR_NODE,
                        appError);
            }
            CCTVAgent.onKillProcess(context);
            ex.printStackTrace();
            // System.exit is called after saving, so the default handler is never reached; an
            // exception before this point is logged, and the process is then exited as
            // well.
            System.exit(1);
        } catch (Exception e) {
            LogUtils.e(e);
            System.exit(1);
        }
    }
}
