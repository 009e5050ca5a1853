package com.pelvania.cctv5ultimate.entity.answer;

import java.io.Serializable;

public class AnserReviveResultEntity implements Serializable {
    private String message;
    private String succeed;
    private String status;
    private String revival_card_num;
    private String revival_card_limit;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSucceed() {
        return succeed;
    }

    public void setSucceed(String succeed) {
        this.succeed = succeed;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRevival_card_num() {
        return revival_card_num;
    }

    public void setRevival_card_num(String revival_card_num) {
        this.revival_card_num = revival_card_num;
    }

    public String getRevival_card_limit() {
        return revival_card_limit;
    }

    public void setRevival_card_limit(String revival_card_limit) {
        this.revival_card_limit = revival_card_limit;
    }
}
