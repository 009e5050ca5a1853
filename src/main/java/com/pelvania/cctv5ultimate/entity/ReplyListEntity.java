package com.pelvania.cctv5ultimate.entity;

import java.io.Serializable;
import java.util.List;

public class ReplyListEntity implements Serializable {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements Serializable {
        private String appsource;
        private String ateam;
        private String bteam;
        private String comment_content;
        private String comment_id;
        private String comment_type;
        private String commenttime;
        private String link;
        private String re_uid;
        private String re_user_name;
        private String re_usertype;
        private String replyto_comment_id;
        private String score;
        private String status;
        private String subtitle;
        private String thumb;
        private String title;
        private String top;
        private String toreply_id;
        private String typeid;
        private String uid;
        private String user_head;
        private String user_name;
        private String usertype;
        private String vid;
        private String state_flag;
        private String re_state_flag;

        public String getAppsource() {
            return appsource;
        }

        public void setAppsource(String appsource) {
            this.appsource = appsource;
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

        public String getComment_content() {
            return comment_content;
        }

        public void setComment_content(String comment_content) {
            this.comment_content = comment_content;
        }

        public String getComment_id() {
            return comment_id;
        }

        public void setComment_id(String comment_id) {
            this.comment_id = comment_id;
        }

        public String getComment_type() {
            return comment_type;
        }

        public void setComment_type(String comment_type) {
            this.comment_type = comment_type;
        }

        public String getCommenttime() {
            return commenttime;
        }

        public void setCommenttime(String commenttime) {
            this.commenttime = commenttime;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getRe_uid() {
            return re_uid;
        }

        public void setRe_uid(String re_uid) {
            this.re_uid = re_uid;
        }

        public String getRe_user_name() {
            return re_user_name;
        }

        public void setRe_user_name(String re_user_name) {
            this.re_user_name = re_user_name;
        }

        public String getRe_usertype() {
            return re_usertype;
        }

        public void setRe_usertype(String re_usertype) {
            this.re_usertype = re_usertype;
        }

        public String getReplyto_comment_id() {
            return replyto_comment_id;
        }

        public void setReplyto_comment_id(String replyto_comment_id) {
            this.replyto_comment_id = replyto_comment_id;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTop() {
            return top;
        }

        public void setTop(String top) {
            this.top = top;
        }

        public String getToreply_id() {
            return toreply_id;
        }

        public void setToreply_id(String toreply_id) {
            this.toreply_id = toreply_id;
        }

        public String getTypeid() {
            return typeid;
        }

        public void setTypeid(String typeid) {
            this.typeid = typeid;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getUser_head() {
            return user_head;
        }

        public void setUser_head(String user_head) {
            this.user_head = user_head;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getUsertype() {
            return usertype;
        }

        public void setUsertype(String usertype) {
            this.usertype = usertype;
        }

        public String getVid() {
            return vid;
        }

        public void setVid(String vid) {
            this.vid = vid;
        }

        public String getState_flag() {
            return state_flag;
        }

        public void setState_flag(String state_flag) {
            this.state_flag = state_flag;
        }

        public String getRe_state_flag() {
            return re_state_flag;
        }

        public void setRe_state_flag(String re_state_flag) {
            this.re_state_flag = re_state_flag;
        }

    }
}
