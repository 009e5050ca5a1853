/*
 * Routes log lines to the native log file through JSJNILib.logtofile, optionally copying them to
 * Android's log. Each public method fixes a level number (d 5, s 2, e 1, off 0) and calls log,
 * which joins the thread name, tag and message. A shared static flag, false by default, controls
 * the console copy.
 */
package com.alvitec.transcoder;

import android.util.Log;

public class JSLog {
    private static final String DELIMITER = " # ";
    public static final boolean LOG_GL_TEXTURE_VIEW = false;
    /**
     * Stays false, so there is no console output, until setLogToConsole(true) is called.
     */
    private static boolean sLogToConsole;

    public static void setLogToConsole(boolean logToConsole) {
        sLogToConsole = logToConsole;
    }

    public static void d(String tag, String aLog) {
        log(5, tag, aLog);
    }

    public static void s(String tag, String aLog) {
        log(2, tag, aLog);
    }

    public static void e(String tag, String aLog) {
        log(1, tag, aLog);
    }

    public static void off(String tag, String aLog) {
        log(0, tag, aLog);
    }

    /**
     * @param logLevel 写入日志文件的级别
     * @param className 模块或类名.方法名 a.class.name
     * @param aLog 详细信息 自由拼接
     */
    private static void log(int logLevel, String className, String aLog) {
        // Thread "main", tag "Cam" and message "start" give "main # Cam # start".
        String info = Thread.currentThread().getName()
                + DELIMITER
                + className
                + DELIMITER
                + aLog;

        if (sLogToConsole) {
            // The console copy always uses error priority and the tag "JSLog", whatever logLevel
            // is.
            Log.e("JSLog", info);
        }
        // The file write happens whether or not the message was also written to the console.
        JSJNILib.logtofile(logLevel, info);
    }
}
