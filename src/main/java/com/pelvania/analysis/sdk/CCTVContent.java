/*
 * Holds a mutable record of the content shown on a page, which CCTVAgent.setContentInfo stores per
 * context. Setters keep the raw value, including null. Every String getter returns "" in place of
 * null, so readers never get null from these fields, while recommendType stays 0 until set.
 */
package com.pelvania.analysis.sdk;

public class CCTVContent {

    private String id;

    private String type;

    private String name;

    private String parentid;

    private String link;

    private String jgId;

    private String firstNavigation;

    private String secondNavigation;

    private String bottomNavigation;

    /**
     * Holds a CCTVC.RecommendType code by convention; setRecommendType accepts any int without a
     * range check.
     */
    private int recommendType;

    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public void setType(String type) {
        this.type = type;
    }


    public String getLink() {
        return link == null ? "" : link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getRecommendType() {
        return recommendType;
    }

    public void setRecommendType(int recommendType) {
        this.recommendType = recommendType;
    }

    public String getParentid() {
        return parentid == null ? "" : parentid;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    public String getJgId() {
        return jgId == null ? "" : jgId;
    }

    public void setJgId(String jgId) {
        this.jgId = jgId;
    }

    public String getFirstNavigation() {
        return firstNavigation == null ? "" : firstNavigation;
    }

    public void setFirstNavigation(String firstNavigation) {
        this.firstNavigation = firstNavigation;
    }

    public String getSecondNavigation() {
        return secondNavigation == null ? "" : secondNavigation;
    }

    public void setSecondNavigation(String secondNavigation) {
        this.secondNavigation = secondNavigation;
    }

    public String getBottomNavigation() {
        return bottomNavigation == null ? "" : bottomNavigation;
    }

    public void setBottomNavigation(String bottomNavigation) {
        this.bottomNavigation = bottomNavigation;
    }
}
