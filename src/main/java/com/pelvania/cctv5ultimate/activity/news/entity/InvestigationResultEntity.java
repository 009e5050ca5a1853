package com.pelvania.cctv5ultimate.activity.news.entity;

import java.util.List;

/**
 * 调查结果（research/getResult），option_percentage 为 0~1 的小数
 */
public class InvestigationResultEntity {

    private String succeed;
    private DataBean data;

    public String getSucceed() {
        return succeed;
    }

    public void setSucceed(String succeed) {
        this.succeed = succeed;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<QuestionBean> question;

        public List<QuestionBean> getQuestion() {
            return question;
        }

        public void setQuestion(List<QuestionBean> question) {
            this.question = question;
        }

        public static class QuestionBean {

            private String question_title;
            private List<QuestionOptionsBean> question_options;

            public String getQuestion_title() {
                return question_title;
            }

            public void setQuestion_title(String question_title) {
                this.question_title = question_title;
            }

            public List<QuestionOptionsBean> getQuestion_options() {
                return question_options;
            }

            public void setQuestion_options(List<QuestionOptionsBean> question_options) {
                this.question_options = question_options;
            }

            public static class QuestionOptionsBean {

                private String option_title;
                private String option_percentage;

                public String getOption_title() {
                    return option_title;
                }

                public void setOption_title(String option_title) {
                    this.option_title = option_title;
                }

                public String getOption_percentage() {
                    return option_percentage;
                }

                public void setOption_percentage(String option_percentage) {
                    this.option_percentage = option_percentage;
                }
            }
        }
    }
}
