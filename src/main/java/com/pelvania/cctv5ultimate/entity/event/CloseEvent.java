package com.pelvania.cctv5ultimate.entity.event;


public class CloseEvent {
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
