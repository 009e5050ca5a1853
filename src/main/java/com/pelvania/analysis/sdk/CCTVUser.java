package com.pelvania.analysis.sdk;

/**
 * 统计用的用户信息
 */
public class CCTVUser {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
