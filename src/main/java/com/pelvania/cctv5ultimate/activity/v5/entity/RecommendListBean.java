package com.pelvania.cctv5ultimate.activity.v5.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A page of V5 posts (recommended, followed, a user's own or a topic's).
 * type "2" and "3" posts open their link through Forward, the others the post detail.
 */
public class RecommendListBean implements Serializable {

    private String succeed;
    private String message;
    private List<RecommendBean> list;

    public static class RecommendBean implements Serializable {

        private String tatisticsID;
        private String commentUser_ID;
        private String loginname;
        private String nickname;
        private String userlogo;
        private String follwStatus;
        private String type;
        private String link;
        private String contentInfo;
        private List<String> contentImgList;
        private String browserNum;
        private String fabulousNum;
        private String dataTime;
        private String from;

        public String getTatisticsID() {
            return tatisticsID;
        }

        public void setTatisticsID(String tatisticsID) {
            this.tatisticsID = tatisticsID;
        }

        public String getCommentUser_ID() {
            return commentUser_ID;
        }

        public void setCommentUser_ID(String commentUser_ID) {
            this.commentUser_ID = commentUser_ID;
        }

        public String getLoginname() {
            return loginname;
        }

        public void setLoginname(String loginname) {
            this.loginname = loginname;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getUserlogo() {
            return userlogo;
        }

        public void setUserlogo(String userlogo) {
            this.userlogo = userlogo;
        }

        public String getFollwStatus() {
            return follwStatus;
        }

        public void setFollwStatus(String follwStatus) {
            this.follwStatus = follwStatus;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getContentInfo() {
            return contentInfo;
        }

        public void setContentInfo(String contentInfo) {
            this.contentInfo = contentInfo;
        }

        public List<String> getContentImgList() {
            return contentImgList;
        }

        public void setContentImgList(List<String> contentImgList) {
            this.contentImgList = contentImgList;
        }

        public String getBrowserNum() {
            return browserNum;
        }

        public void setBrowserNum(String browserNum) {
            this.browserNum = browserNum;
        }

        public String getFabulousNum() {
            return fabulousNum;
        }

        public void setFabulousNum(String fabulousNum) {
            this.fabulousNum = fabulousNum;
        }

        public String getDataTime() {
            return dataTime;
        }

        public void setDataTime(String dataTime) {
            this.dataTime = dataTime;
        }

        public String getFrom() {
            return from;
        }

        public void setFrom(String from) {
            this.from = from;
        }
    }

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

    public List<RecommendBean> getList() {
        return list;
    }

    public void setList(List<RecommendBean> list) {
        this.list = list;
    }
}
