package com.lidroid.xutils.http;

/**
 * Stand-in for xUtils' ResponseInfo (library not served): the result of a finished request.
 */
public final class ResponseInfo<T> {
    public final T result;
    public final int statusCode;

    public ResponseInfo(T result, int statusCode) {
        this.result = result;
        this.statusCode = statusCode;
    }
}
