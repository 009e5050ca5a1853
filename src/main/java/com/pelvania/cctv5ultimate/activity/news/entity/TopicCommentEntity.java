package com.pelvania.cctv5ultimate.activity.news.entity;

import java.util.List;

/**
 * 话题评论列表（topic/getWordsList），position 为下一页的起点
 */
public class TopicCommentEntity {

    private String succeed;
    private String message;
    private String position;
    private List<ListBean> list;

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

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private UserBean user;
        private CommentBean comment;

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        public CommentBean getComment() {
            return comment;
        }

        public void setComment(CommentBean comment) {
            this.comment = comment;
        }

        public static class UserBean {

            private String user_name;
            private String user_head;

            public String getUser_name() {
                return user_name;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public String getUser_head() {
                return user_head;
            }

            public void setUser_head(String user_head) {
                this.user_head = user_head;
            }
        }

        public static class CommentBean {

            private String comment_id;
            private String comment_class;
            /**
             * 1无图 2图片 3视频
             */
            private String comment_type;
            private String comment_content;
            private String comment_time;
            private String comment_support;
            private List<CommentImageBean> comment_image;

            public String getComment_id() {
                return comment_id;
            }

            public void setComment_id(String comment_id) {
                this.comment_id = comment_id;
            }

            public String getComment_class() {
                return comment_class;
            }

            public void setComment_class(String comment_class) {
                this.comment_class = comment_class;
            }

            public String getComment_type() {
                return comment_type;
            }

            public void setComment_type(String comment_type) {
                this.comment_type = comment_type;
            }

            public String getComment_content() {
                return comment_content;
            }

            public void setComment_content(String comment_content) {
                this.comment_content = comment_content;
            }

            public String getComment_time() {
                return comment_time;
            }

            public void setComment_time(String comment_time) {
                this.comment_time = comment_time;
            }

            public String getComment_support() {
                return comment_support;
            }

            public void setComment_support(String comment_support) {
                this.comment_support = comment_support;
            }

            public List<CommentImageBean> getComment_image() {
                return comment_image;
            }

            public void setComment_image(List<CommentImageBean> comment_image) {
                this.comment_image = comment_image;
            }

            public static class CommentImageBean {

                private String img_url;

                public String getImg_url() {
                    return img_url;
                }

                public void setImg_url(String img_url) {
                    this.img_url = img_url;
                }
            }
        }
    }
}
