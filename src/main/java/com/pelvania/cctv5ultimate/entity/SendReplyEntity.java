package com.pelvania.cctv5ultimate.entity;

import java.io.Serializable;

public class SendReplyEntity implements Serializable {
    private String succeed;
    private String message;
    private String check;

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

    public String getCheck() {
        return check;
    }

    public void setCheck(String check) {
        this.check = check;
    }
}
