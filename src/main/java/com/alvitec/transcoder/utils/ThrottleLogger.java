/*
 * Counts occurrences and tells the caller which ones to log.
 */
package com.alvitec.transcoder.utils;

public class ThrottleLogger {
    private final int mInterval;
    private int mOccurs;

    public ThrottleLogger(int interval) {
        mInterval = interval;
        mOccurs = 0;
    }

    /**
     * With interval 10, calls 1, 11 and 21 return true; the interval must be positive because it
     * is the divisor, and reset makes the next call true again.
     */
    public boolean log() {
        mOccurs++;
        // log the first occurrence and then every mInterval-th one
        return (mOccurs - 1) % mInterval == 0;
    }

    public void reset() {
        mOccurs = 0;
    }

    public int occurs() {
        return mOccurs;
    }

}
