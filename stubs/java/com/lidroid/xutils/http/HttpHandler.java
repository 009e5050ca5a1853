package com.lidroid.xutils.http;

/**
 * Stand-in for xUtils' HttpHandler (library not served): the handle of a running request.
 */
public class HttpHandler<T> {
    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
