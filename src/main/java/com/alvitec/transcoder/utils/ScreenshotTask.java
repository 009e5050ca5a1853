/*
 * Pairs a scheduled screenshot's time and output path with the callback to notify, under an id
 * unique within the process; the notify methods forward that id, plus path or error, to the
 * callback.
 */
package com.alvitec.transcoder.utils;

import com.alvitec.transcoder.TranscoderCallbacks;

public class ScreenshotTask {
    public ScreenshotTask(long time, String path, TranscoderCallbacks.ScheduledScreenshotCallback callback) {
        mTime = time;
        mPath = path;
        mCallback = callback;
    }
    private static int idCounter = 0;

    private static synchronized int nextId() {
        idCounter += 1;
        return idCounter;
    }

    /**
     * The field initializer runs before the constructor body, so each instance draws the next id
     * from the synchronized counter, starting at 1.
     */
    private final int mId = nextId();
    private final long mTime;
    private final String mPath;
    private final TranscoderCallbacks.ScheduledScreenshotCallback mCallback;

    public int getId() {
        return mId;
    }

    public String getPath() {
        return mPath;
    }

    public void notifySuccess() {
        mCallback.onSuccess(mId, mPath);
    }

    public void notifyCancel() {
        mCallback.onCancel(mId);
    }

    public void notifyFail(Throwable throwable) {
        mCallback.onFail(mId, throwable);
    }


}
