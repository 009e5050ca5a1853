package com.pelvania.cctv5ultimate.activity.v5.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One V5 post with its counts (Dynamic/getCommentInfo); content, when set, is HTML.
 */
public class RecommendDetailListBean implements Serializable {

    private String succeed;
    private DetailBean list;

    public static class DetailBean implements Serializable {

        private String tatisticsID;
        private String contentInfo;
        private String content;
        private List<String> contentImgList;
        private String browserNum;
        private String fabulousNum;
        private String stepNumber;
        private String dataTime;
        private String from;

        public String getTatisticsID() {
            return tatisticsID;
        }

        public void setTatisticsID(String tatisticsID) {
            this.tatisticsID = tatisticsID;
        }

        public String getContentInfo() {
            return contentInfo;
        }

        public void setContentInfo(String contentInfo) {
            this.contentInfo = contentInfo;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public List<String> getContentImgList() {
            return contentImgList;
        }

        public void setContentImgList(List<String> contentImgList) {
            this.contentImgList = contentImgList;
        }

        public String getBrowserNum() {
            return browserNum;
        }

        public void setBrowserNum(String browserNum) {
            this.browserNum = browserNum;
        }

        public String getFabulousNum() {
            return fabulousNum;
        }

        public void setFabulousNum(String fabulousNum) {
            this.fabulousNum = fabulousNum;
        }

        public String getStepNumber() {
            return stepNumber;
        }

        public void setStepNumber(String stepNumber) {
            this.stepNumber = stepNumber;
        }

        public String getDataTime() {
            return dataTime;
        }

        public void setDataTime(String dataTime) {
            this.dataTime = dataTime;
        }

        public String getFrom() {
            return from;
        }

        public void setFrom(String from) {
            this.from = from;
        }
    }

    public String getSucceed() {
        return succeed;
    }

    public void setSucceed(String succeed) {
        this.succeed = succeed;
    }

    public DetailBean getList() {
        return list;
    }

    public void setList(DetailBean list) {
        this.list = list;
    }
}
