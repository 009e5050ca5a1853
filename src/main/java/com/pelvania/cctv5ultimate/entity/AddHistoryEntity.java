package com.pelvania.cctv5ultimate.entity;

import java.io.Serializable;

public class AddHistoryEntity implements Serializable {
    private String userToken;
    private String hasReview;
    private String type;
    private String viewLength;
    private String vId;
    private String title;
    private String link;
    private String startTime;
    private String endTime;
    private String subTitle;
    private String videoLength;
    private String videoImg;
    private String ateam;
    private String bteam;
    private String imageType;

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getHasReview() {
        return hasReview;
    }

    public void setHasReview(String hasReview) {
        this.hasReview = hasReview;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getViewLength() {
        return viewLength;
    }

    public void setViewLength(String viewLength) {
        this.viewLength = viewLength;
    }

    public String getvId() {
        return vId;
    }

    public void setvId(String vId) {
        this.vId = vId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(String videoLength) {
        this.videoLength = videoLength;
    }

    public String getVideoImg() {
        return videoImg;
    }

    public void setVideoImg(String videoImg) {
        this.videoImg = videoImg;
    }

    public String getAteam() {
        return ateam;
    }

    public void setAteam(String ateam) {
        this.ateam = ateam;
    }

    public String getBteam() {
        return bteam;
    }

    public void setBteam(String bteam) {
        this.bteam = bteam;
    }

    public String getImageType() {
        return imageType;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }
}
