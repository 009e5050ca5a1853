package com.pelvania.cctv5ultimate.activity.v5.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Recommended users (Recommend/RecommendToUser): pinned ones in top, the rest in list.
 */
public class RecommendHotListBean implements Serializable {

    private String succeed;
    private List<HotManBean> top;
    private List<HotManBean> list;

    public static class HotManBean implements Serializable {

        private String commentUser_ID;
        private String loginname;
        private String nickname;
        private String userlogo;
        private String follwStatus;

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
    }

    public String getSucceed() {
        return succeed;
    }

    public void setSucceed(String succeed) {
        this.succeed = succeed;
    }

    public List<HotManBean> getTop() {
        return top;
    }

    public void setTop(List<HotManBean> top) {
        this.top = top;
    }

    public List<HotManBean> getList() {
        return list;
    }

    public void setList(List<HotManBean> list) {
        this.list = list;
    }
}
