package com.pelvania.cctv5ultimate.entity.event;


public class SendLogEvent {
    private String log;

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }
}
