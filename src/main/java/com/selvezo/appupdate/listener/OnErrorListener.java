/*
 * Callback that reports a failure, marked as a request or a parse error.
 */
package com.selvezo.appupdate.listener;

public interface OnErrorListener {
    void onError(ErrorStatus status);

    enum ErrorStatus{
        REQUEST,
        PARSE
    }
}
