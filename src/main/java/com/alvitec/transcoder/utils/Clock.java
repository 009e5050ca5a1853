/*
 * Returns the current time as a long, from one of two sources chosen at construction:
 * System.currentTimeMillis or the native getJsvt value; any unrecognized type falls back to the
 * system clock.
 */
package com.alvitec.transcoder.utils;

import com.alvitec.js_native.JSaLiveBaseJNI;

public class Clock {
    public static final int TYPE_SYSTEM = 1;
    public static final int TYPE_JSVT = 2;

    private final int mType;

    public Clock(int clockType) {
        mType = clockType;
    }

    public long getTime() {
        switch (mType) {
            case TYPE_JSVT:
                return JSaLiveBaseJNI.getJsvt();
            case TYPE_SYSTEM:
            default:
                return System.currentTimeMillis();
        }
    }

}
