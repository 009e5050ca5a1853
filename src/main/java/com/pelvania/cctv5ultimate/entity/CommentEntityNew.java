package com.pelvania.cctv5ultimate.entity;

import java.io.Serializable;
import java.util.List;

public class CommentEntityNew implements Serializable {
    public static class CommentBean implements Serializable {
        private String title;
        private String comment_content;
        private List<ReplyBean> reply;
        private String commenttime;
        private String top;
        private String replynum;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getComment_content() {
            return comment_content;
        }

        public void setComment_content(String comment_content) {
            this.comment_content = comment_content;
        }

        public List<ReplyBean> getReply() {
            return reply;
        }

        public void setReply(List<ReplyBean> reply) {
            this.reply = reply;
        }

        public String getCommenttime() {
            return commenttime;
        }

        public void setCommenttime(String commenttime) {
            this.commenttime = commenttime;
        }

        public String getTop() {
            return top;
        }

        public void setTop(String top) {
            this.top = top;
        }

        public String getReplynum() {
            return replynum;
        }

        public void setReplynum(String replynum) {
            this.replynum = replynum;
        }

        public static class ReplyBean implements Serializable {
            private String comment_content;
            private String user_name;
            private String re_user_name;

            public String getComment_content() {
                return comment_content;
            }

            public void setComment_content(String comment_content) {
                this.comment_content = comment_content;
            }

            public String getUser_name() {
                return user_name;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public String getRe_user_name() {
                return re_user_name;
            }

            public void setRe_user_name(String re_user_name) {
                this.re_user_name = re_user_name;
            }

        }

    }

    public static class TopBean implements Serializable {
        private String type;
        private List<String> src;
        private String logo;
        private String nickname;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<String> getSrc() {
            return src;
        }

        public void setSrc(List<String> src) {
            this.src = src;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public static class SrcBean implements Serializable {


        }

    }
}
