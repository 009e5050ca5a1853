package com.pelvania.cctv5ultimate.entity.guess;

import java.io.Serializable;

public class GuessCommitEntity implements Serializable {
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
