package com.lidroid.xutils.exception;

/**
 * Stand-in for xUtils' HttpException (library not served): a failed request, with its HTTP status
 * code when the server answered.
 */
public class HttpException extends Exception {
    private int exceptionCode;

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
