package com.pelvania.cctv5ultimate.activity.news.entity;

import java.util.List;

/**
 * 提交调查的参数（research/submit 的 data 字段）
 */
public class InverstigatCommentEntity {

    private String research_id;
    private String user_id;
    private List<QuestionBean> question;

    public String getResearch_id() {
        return research_id;
    }

    public void setResearch_id(String research_id) {
        this.research_id = research_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public List<QuestionBean> getQuestion() {
        return question;
    }

    public void setQuestion(List<QuestionBean> question) {
        this.question = question;
    }

    public static class QuestionBean {

        private String question_id;
        /**
         * 多选时为逗号分隔的选项id
         */
        private String option_id;

        public String getQuestion_id() {
            return question_id;
        }

        public void setQuestion_id(String question_id) {
            this.question_id = question_id;
        }

        public String getOption_id() {
            return option_id;
        }

        public void setOption_id(String option_id) {
            this.option_id = option_id;
        }
    }
}
