package com.pelvania.cctv5ultimate.activity.news.entity;

/**
 * 话题详情（topic/getTopic）
 */
public class TopicDetailEntity {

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

        private TopicBean topic;
        private StatisticsBean statistics;

        public TopicBean getTopic() {
            return topic;
        }

        public void setTopic(TopicBean topic) {
            this.topic = topic;
        }

        public StatisticsBean getStatistics() {
            return statistics;
        }

        public void setStatistics(StatisticsBean statistics) {
            this.statistics = statistics;
        }

        public static class TopicBean {

            private String topic_title;
            private String topic_content;
            private String topic_pubtime;
            private String topic_endtime;

            public String getTopic_title() {
                return topic_title;
            }

            public void setTopic_title(String topic_title) {
                this.topic_title = topic_title;
            }

            public String getTopic_content() {
                return topic_content;
            }

            public void setTopic_content(String topic_content) {
                this.topic_content = topic_content;
            }

            public String getTopic_pubtime() {
                return topic_pubtime;
            }

            public void setTopic_pubtime(String topic_pubtime) {
                this.topic_pubtime = topic_pubtime;
            }

            public String getTopic_endtime() {
                return topic_endtime;
            }

            public void setTopic_endtime(String topic_endtime) {
                this.topic_endtime = topic_endtime;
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
    }
}
