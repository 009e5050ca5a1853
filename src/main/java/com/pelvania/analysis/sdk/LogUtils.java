package com.pelvania.analysis.sdk;

import android.util.Log;

/**
 * LogUtils
 *
 * @see Log
 */
final class LogUtils {

    /**
     * Simple tag for telling debug message origin
     */
    static final String className = "CCTV_Agent";
    /**
     * Debug methodName
     */
    static String methodName;
    /**
     * Debug current line number
     */
    static int lineNumber;
    /**
     * Maximum length of one log chunk
     */
    private static final int LOG_MAXLENGTH = 2000;

    private LogUtils() {
    }

    /**
     * Whether the logger is debug
     *
     * @return boolean {@code true} if debuggable else {@code false}
     */
    public static boolean isDebuggable() {
        return Config.DEBUG_ENABLED;
    }

    /**
     * Prefixes the message with the caller's method and line
     *
     * @param msg Message
     * @return Method info
     */
    private static String createLog(final String msg) {
        // Example: a call from onPause at line 42 with msg "x" gives "onPause(CCTV_Agent:42)x".
        StringBuffer buffer = new StringBuffer();
        buffer.append(methodName);
        buffer.append("(").append(className).append(":").append(lineNumber).append(")");
        buffer.append(msg);
        return buffer.toString();
    }

    /**
     * Get method names
     *
     * @param sElements StackTraceElement
     */
    private static void getMethodNames(final StackTraceElement[] sElements) {
        // Index 0 is the logging method that made the Throwable, so index 1 is its caller.
        methodName = sElements[1].getMethodName();
        lineNumber = sElements[1].getLineNumber();
    }

    /**
     * Writes to System.out instead of the Android log. A null message prints as "null".
     */
    public static void println(String tag, String msg) {
        if (!isDebuggable()) {
            return;
        }
        if (msg == null) {
            msg = "null";
        }
        System.out.print(tag + " | ");
        System.out.println(msg);

    }

    /**
     * log error message
     *
     * @param msg message
     * @param tr  Throwable
     */

    public static void e(final String msg, Throwable tr) {
        if (!isDebuggable()) {
            return;
        }
        getMethodNames(new Throwable().getStackTrace());
        Log.e(className, createLog(msg), tr);
    }

    public static void e(final Throwable tr) {
        if (!isDebuggable()) {
            return;
        }
        getMethodNames(new Throwable().getStackTrace());
        Log.e(className, createLog(""), tr);
    }

    /**
     * log debug message
     *
     * @param msg message
     */

    public static void d(final String msg) {
        if (!isDebuggable()) {
            return;
        }
        getMethodNames(new Throwable().getStackTrace());
        Log.i(className, createLog(msg));
    }

    /**
     * log verbose message
     *
     * @param msg message
     */

    public static void v(final String msg) {
        if (!isDebuggable()) {
            return;
        }
        getMethodNames(new Throwable().getStackTrace());
        Log.v(className, createLog(msg));
    }

    /**
     * log warning message
     *
     * @param msg message
     */

    public static void w(final String msg) {
        if (!isDebuggable()) {
            return;
        }
        getMethodNames(new Throwable().getStackTrace());
        Log.w(className, createLog(msg));
    }

    /**
     * log WTF message
     *
     * @param msg message
     */

    public static void wtf(final String msg) {
        if (!isDebuggable()) {
            return;
        }
        getMethodNames(new Throwable().getStackTrace());
        Log.wtf(className, createLog(msg));
    }

    /**
     * For the purpose of long loging
     *
     * @param msg message
     */
    public static void e(final String msg) {
        // This overload does not check isDebuggable, so it always logs. A null msg throws.
        getMethodNames(new Throwable().getStackTrace());
        int strLength = msg.length();
        int start = 0;
        int end = LOG_MAXLENGTH;
        // Logs in chunks of 2,000 characters, at most 100 of them (200,000 characters); anything
        // beyond is dropped. Example: 4,500 characters gives chunks [0] and [1], then a final 500
        // with the method prefix.
        for (int i = 0; i < 100; i++) {
            if (strLength <= end) {
                Log.e(className, createLog(msg.substring(start, strLength)));
                break;
            }
            Log.e(className, "(" + methodName + ":" + lineNumber + ")" + "[" + i + "]" + msg.substring(start, end));
            start = end;
            end = end + LOG_MAXLENGTH;
        }
    }


    /**
     * Same chunking as e(String), but logs only when debuggable. Data calls it with whole payloads.
     */
    public static void i(final String msg) {
        if (!isDebuggable()) {
            return;
        }
        getMethodNames(new Throwable().getStackTrace());
        int strLength = msg.length();
        int start = 0;
        int end = LOG_MAXLENGTH;
        for (int i = 0; i < 100; i++) {
            if (strLength <= end) {
                Log.i(className, createLog(msg.substring(start, strLength)));
                break;
            }
            Log.i(className, "(" + methodName + ":" + lineNumber + ")" + "[" + i + "]" + msg.substring(start, end));
            start = end;
            end = end + LOG_MAXLENGTH;
        }
    }

}
