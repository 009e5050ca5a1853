package com.pelvania.cctv5ultimate.entity;

import java.io.Serializable;
import java.util.List;

public class CupFollowTeamEntity implements Serializable {
    private String succeed;
    private FavoriteBean favorite;
    private List<FollowListBean> follow_list;

    public String getSucceed() {
        return succeed;
    }

    public void setSucceed(String succeed) {
        this.succeed = succeed;
    }

    public FavoriteBean getFavorite() {
        return favorite;
    }

    public void setFavorite(FavoriteBean favorite) {
        this.favorite = favorite;
    }

    public List<FollowListBean> getFollow_list() {
        return follow_list;
    }

    public void setFollow_list(List<FollowListBean> follow_list) {
        this.follow_list = follow_list;
    }

    public static class FollowListBean implements Serializable {
        private String state_name;
        private String state_id;
        private String state_flag;

        public String getState_name() {
            return state_name;
        }

        public void setState_name(String state_name) {
            this.state_name = state_name;
        }

        public String getState_id() {
            return state_id;
        }

        public void setState_id(String state_id) {
            this.state_id = state_id;
        }

        public String getState_flag() {
            return state_flag;
        }

        public void setState_flag(String state_flag) {
            this.state_flag = state_flag;
        }

    }

    public static class FavoriteBean implements Serializable {
        private String state_flag;
        private String state_name;
        private String state_id;

        public String getState_flag() {
            return state_flag;
        }

        public void setState_flag(String state_flag) {
            this.state_flag = state_flag;
        }

        public String getState_name() {
            return state_name;
        }

        public void setState_name(String state_name) {
            this.state_name = state_name;
        }

        public String getState_id() {
            return state_id;
        }

        public void setState_id(String state_id) {
            this.state_id = state_id;
        }

    }
}
