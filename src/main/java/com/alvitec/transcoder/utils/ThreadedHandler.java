/*
 * Handler whose messages run on its own HandlerThread; create starts the thread first because the
 * constructor needs its looper, and quit stops that looper so pending messages are not delivered.
 */
package com.alvitec.transcoder.utils;

import android.os.Handler;
import android.os.HandlerThread;

public class ThreadedHandler extends Handler {
    private final HandlerThread mThread;

    private ThreadedHandler(HandlerThread thread) {
        super(thread.getLooper());
        mThread = thread;
    }

    public static ThreadedHandler create(String name) {
        final HandlerThread thread = new HandlerThread(name);
        thread.start();
        return new ThreadedHandler(thread);
    }

    public void quit() {
        mThread.quit();
    }
}
