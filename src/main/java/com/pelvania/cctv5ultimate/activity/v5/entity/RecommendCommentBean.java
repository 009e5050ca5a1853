package com.pelvania.cctv5ultimate.activity.v5.entity;

import java.io.Serializable;

/**
 * A V5 user's profile (Dynamic/getCommentUserInfo); follwStatus 1 means followed.
 */
public class RecommendCommentBean implements Serializable {

    private String succeed;
    private CommentBean list;

    public static class CommentBean implements Serializable {
        private String loginname;
        private String nickname;
        private String userlogo;
        private int follwStatus;
        private String userFansNum;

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

        public int getFollwStatus() {
            return follwStatus;
        }

        public void setFollwStatus(int follwStatus) {
            this.follwStatus = follwStatus;
        }

        public String getUserFansNum() {
            return userFansNum;
        }

        public void setUserFansNum(String userFansNum) {
            this.userFansNum = userFansNum;
        }
    }

    public String getSucceed() {
        return succeed;
    }

    public void setSucceed(String succeed) {
        this.succeed = succeed;
    }

    public CommentBean getList() {
        return list;
    }

    public void setList(CommentBean list) {
        this.list = list;
    }
}
