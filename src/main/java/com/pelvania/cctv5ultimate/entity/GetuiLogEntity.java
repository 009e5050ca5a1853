/*
 * Groups log records under one date string. The outer holder keeps yearMonthDay and a list of
 * entries, and each entry has a time, a log message and an error message. Fields have no access
 * modifier, so code in this package can read or write them directly without going through the
 * accessors.
 */
package com.pelvania.cctv5ultimate.entity;

import java.util.List;

public class GetuiLogEntity {
    String yearMonthDay;
    List<GetuiLogBean> getuiLogBeanList;


    public String getYearMonthDay() {
        return yearMonthDay;
    }

    public void setYearMonthDay(String yearMonthDay) {
        this.yearMonthDay = yearMonthDay;
    }

    public List<GetuiLogBean> getGetuiLogBeanList() {
        return getuiLogBeanList;
    }

    public void setGetuiLogBeanList(List<GetuiLogBean> getuiLogBeanList) {
        this.getuiLogBeanList = getuiLogBeanList;
    }

    public static class GetuiLogBean {
        /**
         * All three are plain strings; curtime is neither parsed nor used to order the entries
         * here.
         */
        String curtime;
        String logMsg;
        String errorMsg;

        public String getErrorMsg() {
            return errorMsg;
        }

        public void setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
        }

        public String getCurtime() {
            return curtime;
        }

        public void setCurtime(String curtime) {
            this.curtime = curtime;
        }

        public String getLogMsg() {
            return logMsg;
        }

        public void setLogMsg(String logMsg) {
            this.logMsg = logMsg;
        }
    }

}
