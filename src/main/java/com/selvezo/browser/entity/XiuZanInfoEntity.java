/*
 * Carries the parameters a web page asks for when registering with XiuZan: an interface URL, a
 * user id and a request type, handed back through SelvezoJsListener.getXiuZanInfo.
 */
package com.selvezo.browser.entity;

/**
 * describe: 秀赞ENTITY
 */
public class XiuZanInfoEntity {

    /**
     * 秀赞注册接口
     */
    private String interfaceUrl;

    /**
     * 注册秀赞需要的UserId
     */
    private String userId;

    /**
     * Defaults to COMMON, so an entity whose setter is never called reports COMMON rather than
     * null.
     */
    private REQUEST_TYPE requestType = REQUEST_TYPE.COMMON;

    public enum REQUEST_TYPE {
        COMMON,
        OAUTH_10
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getInterfaceUrl() {
        return interfaceUrl;
    }

    public void setInterfaceUrl(String interfaceUrl) {
        this.interfaceUrl = interfaceUrl;
    }

    public REQUEST_TYPE getRequestType() {
        return requestType;
    }

    public void setRequestType(REQUEST_TYPE requestType) {
        this.requestType = requestType;
    }
}
