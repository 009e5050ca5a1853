package com.igexin.sdk.message;

import java.io.Serializable;

/*
 * Stand-in for the Getui push SDK's GTTransmitMessage (com.igexin.sdk.message, not served): a transmitted
 * (pass-through) message, its ids and its payload bytes.
 */
public class GTTransmitMessage implements Serializable {

    private final String appid;
    private final String taskId;
    private final String messageId;
    private final String pkgName;
    private final String clientId;
    private final byte[] payload;

    public GTTransmitMessage(String appid, String taskId, String messageId, String pkgName, String clientId, byte[] payload) {
        this.appid = appid;
        this.taskId = taskId;
        this.messageId = messageId;
        this.pkgName = pkgName;
        this.clientId = clientId;
        this.payload = payload;
    }

    public String getAppid() {
        return appid;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getClientId() {
        return clientId;
    }

    public byte[] getPayload() {
        return payload;
    }
}
