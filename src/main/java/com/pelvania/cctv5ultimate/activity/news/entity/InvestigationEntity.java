package com.pelvania.cctv5ultimate.activity.news.entity;

import java.util.List;

/**
 * 调查详情（research/getResearch）
 */
public class InvestigationEntity {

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

        private ResearchBean research;
        private StatisticsBean statistics;
        private List<QuestionBean> question;

        public ResearchBean getResearch() {
            return research;
        }

        public void setResearch(ResearchBean research) {
            this.research = research;
        }

        public StatisticsBean getStatistics() {
            return statistics;
        }

        public void setStatistics(StatisticsBean statistics) {
            this.statistics = statistics;
        }

        public List<QuestionBean> getQuestion() {
            return question;
        }

        public void setQuestion(List<QuestionBean> question) {
            this.question = question;
        }

        public static class ResearchBean {

            private String research_title;
            private String research_pubtime;
            private String research_endtime;

            public String getResearch_title() {
                return research_title;
            }

            public void setResearch_title(String research_title) {
                this.research_title = research_title;
            }

            public String getResearch_pubtime() {
                return research_pubtime;
            }

            public void setResearch_pubtime(String research_pubtime) {
                this.research_pubtime = research_pubtime;
            }

            public String getResearch_endtime() {
                return research_endtime;
            }

            public void setResearch_endtime(String research_endtime) {
                this.research_endtime = research_endtime;
            }
        }

        public static class StatisticsBean {

            private String join_num;

            public String getJoin_num() {
                return join_num;
            }

            public void setJoin_num(String join_num) {
                this.join_num = join_num;
            }
        }

        public static class QuestionBean {

            private String question_id;
            private String question_title;
            /**
             * 1单选 2多选
             */
            private String question_type;
            private List<QuestionOptionsBean> question_options;

            public String getQuestion_id() {
                return question_id;
            }

            public void setQuestion_id(String question_id) {
                this.question_id = question_id;
            }

            public String getQuestion_title() {
                return question_title;
            }

            public void setQuestion_title(String question_title) {
                this.question_title = question_title;
            }

            public String getQuestion_type() {
                return question_type;
            }

            public void setQuestion_type(String question_type) {
                this.question_type = question_type;
            }

            public List<QuestionOptionsBean> getQuestion_options() {
                return question_options;
            }

            public void setQuestion_options(List<QuestionOptionsBean> question_options) {
                this.question_options = question_options;
            }

            public static class QuestionOptionsBean {

                private String option_id;
                private String option_title;

                public String getOption_id() {
                    return option_id;
                }

                public void setOption_id(String option_id) {
                    this.option_id = option_id;
                }

                public String getOption_title() {
                    return option_title;
                }

                public void setOption_title(String option_title) {
                    this.option_title = option_title;
                }
            }
        }
    }
}
