package com.pelvania.cctv5ultimate.activity.v5.entity;

/**
 * Reply of the V5 circle and comment endpoints that only report the outcome.
 */
public class Response {

    private String succeed;
    private String message;

    public String getSucceed() {
        return succeed;
    }

    public void setSucceed(String succeed) {
        this.succeed = succeed;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
