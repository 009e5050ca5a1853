package com.pelvania.cctv5ultimate.activity.schedule.model;

import java.util.List;

/**
 * 亚运会赛程表：每个大项一行（schedule），每行按比赛日排开（datelist）
 */
public class ScheduleEntity {

    private int succeed;
    private List<ScheduleBean> schedule;

    public int getSucceed() {
        return succeed;
    }

    public void setSucceed(int succeed) {
        this.succeed = succeed;
    }

    public List<ScheduleBean> getSchedule() {
        return schedule;
    }

    public void setSchedule(List<ScheduleBean> schedule) {
        this.schedule = schedule;
    }

    public static class ScheduleBean {
        /**
         * 大项名称，如“田径(男子)”
         */
        private String item;
        private String itemid;
        /**
         * "1"：该大项正在直播
         */
        private String iflive;
        /**
         * 该大项的金牌总数
         */
        private String goldmedals;
        private List<DatelistBean> datelist;

        public String getItem() {
            return item;
        }

        public void setItem(String item) {
            this.item = item;
        }

        public String getItemid() {
            return itemid;
        }

        public void setItemid(String itemid) {
            this.itemid = itemid;
        }

        public String getIflive() {
            return iflive;
        }

        public void setIflive(String iflive) {
            this.iflive = iflive;
        }

        public String getGoldmedals() {
            return goldmedals;
        }

        public void setGoldmedals(String goldmedals) {
            this.goldmedals = goldmedals;
        }

        public List<DatelistBean> getDatelist() {
            return datelist;
        }

        public void setDatelist(List<DatelistBean> datelist) {
            this.datelist = datelist;
        }

        public static class DatelistBean {
            /**
             * 比赛日，yyyy-MM-dd
             */
            private String day;
            /**
             * 当天产生的金牌数；首行里是“开”“闭”（开幕、闭幕）
             */
            private String daygoldmedals;
            /**
             * "1"：当天有比赛
             */
            private String matchday;

            public String getDay() {
                return day;
            }

            public void setDay(String day) {
                this.day = day;
            }

            public String getDaygoldmedals() {
                return daygoldmedals;
            }

            public void setDaygoldmedals(String daygoldmedals) {
                this.daygoldmedals = daygoldmedals;
            }

            public String getMatchday() {
                return matchday;
            }

            public void setMatchday(String matchday) {
                this.matchday = matchday;
            }
        }
    }
}
