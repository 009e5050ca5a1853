package com.selvezo.network.exception;

/**
 * 请求失败：网络错误、HTTP 错误码或解析失败
 */
public class ApiException extends Exception {

    public ApiException(String message, Throwable cause) {
        super(message, cause);
    }
}
