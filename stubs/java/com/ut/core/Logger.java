package com.ut.core;

import android.util.Log;

/*
 * Stand-in for the UT SDK's Logger (com.ut.core, not served): writes to the Android log in dev mode only.
 */
public class Logger {

    private static boolean devMode;

    public static void setDevMode(boolean on) {
        devMode = on;
    }

    public static void log(int priority, String tag, String message) {
        if (devMode) {
            Log.println(priority, tag, message);
        }
    }
}
