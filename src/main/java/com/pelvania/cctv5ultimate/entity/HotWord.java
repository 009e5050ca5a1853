package com.pelvania.cctv5ultimate.entity;

import java.io.Serializable;

public class HotWord implements Serializable {
    private String hotword;
    private int orderId;

    public String getHotword() {
        return hotword;
    }

    public void setHotword(String hotword) {
        this.hotword = hotword;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }
}
