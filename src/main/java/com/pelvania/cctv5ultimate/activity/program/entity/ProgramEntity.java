/*
 * Holds a program-schedule response: integer status fields, an error description and one list of
 * entries per channel. There are five channel lists, and three of them share the Cctv5AppBean
 * type. Each nested bean carries the same title, type and time strings as ProgramListEntity, but
 * no conversion between them is shown. Getters return the stored references as they are, with no
 * defaulting.
 */
package com.pelvania.cctv5ultimate.activity.program.entity;

import java.util.List;

/**
 * Program Data Entity
 */
public class ProgramEntity {

    private String error_desc;
    /**
     * Kept as an int rather than a boolean; nothing here decides which value means success, so
     * callers must compare it themselves.
     */
    private int succeed;
    private int error_code;
    /**
     * Any of these lists stays null until its setter is called, and the getter then returns null,
     * so callers must check before iterating.
     */
    private List<Cctv5Bean> cctv5;
    private List<Cctv5PlusBean> cctv5Plus;
    private List<Cctv5AppBean> cctv5App;
    /**
     * The golf and football lists reuse Cctv5AppBean instead of having types of their own, so
     * their entries have exactly the three fields of that bean.
     */
    private List<Cctv5AppBean> cctv5GolfNet;
    private List<Cctv5AppBean> cctv5Football;

    public String getError_desc() {
        return error_desc;
    }

    public void setError_desc(String error_desc) {
        this.error_desc = error_desc;
    }

    public int getSucceed() {
        return succeed;
    }

    public void setSucceed(int succeed) {
        this.succeed = succeed;
    }

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public List<Cctv5Bean> getCctv5() {
        return cctv5;
    }

    public void setCctv5(List<Cctv5Bean> cctv5) {
        this.cctv5 = cctv5;
    }

    public List<Cctv5PlusBean> getCctv5Plus() {
        return cctv5Plus;
    }

    public void setCctv5Plus(List<Cctv5PlusBean> cctv5Plus) {
        this.cctv5Plus = cctv5Plus;
    }

    public List<Cctv5AppBean> getCctv5App() {
        return cctv5App;
    }

    public void setCctv5App(List<Cctv5AppBean> cctv5App) {
        this.cctv5App = cctv5App;
    }

    public List<Cctv5AppBean> getCctv5GolfNet() {
        return cctv5GolfNet;
    }

    public void setCctv5GolfNet(List<Cctv5AppBean> cctv5GolfNet) {
        this.cctv5GolfNet = cctv5GolfNet;
    }

    public List<Cctv5AppBean> getCctv5Football() {
        return cctv5Football;
    }

    public void setCctv5Football(List<Cctv5AppBean> cctv5Football) {
        this.cctv5Football = cctv5Football;
    }

    /**
     * Title, type and time are all plain strings; nothing here checks the time's format.
     */
    public static class Cctv5Bean {

        private String playTitle;
        private String playType;
        private String playTime;

        public String getPlayTitle() {
            return playTitle;
        }

        public void setPlayTitle(String playTitle) {
            this.playTitle = playTitle;
        }

        public String getPlayType() {
            return playType;
        }

        public void setPlayType(String playType) {
            this.playType = playType;
        }

        public String getPlayTime() {
            return playTime;
        }

        public void setPlayTime(String playTime) {
            this.playTime = playTime;
        }
    }

    /**
     * Has the same shape as Cctv5Bean but is a separate type, so a list of one cannot be assigned
     * to a field declared for the other without copying each entry.
     */
    public static class Cctv5PlusBean {

        private String playTitle;
        private String playType;
        private String playTime;

        public String getPlayTitle() {
            return playTitle;
        }

        public void setPlayTitle(String playTitle) {
            this.playTitle = playTitle;
        }

        public String getPlayType() {
            return playType;
        }

        public void setPlayType(String playType) {
            this.playType = playType;
        }

        public String getPlayTime() {
            return playTime;
        }

        public void setPlayTime(String playTime) {
            this.playTime = playTime;
        }
    }

    /**
     * Shared by cctv5App, cctv5GolfNet and cctv5Football, so a change here affects all three
     * lists.
     */
    public static class Cctv5AppBean {

        private String playTitle;
        private String playType;
        private String playTime;

        public String getPlayTitle() {
            return playTitle;
        }

        public void setPlayTitle(String playTitle) {
            this.playTitle = playTitle;
        }

        public String getPlayType() {
            return playType;
        }

        public void setPlayType(String playType) {
            this.playType = playType;
        }

        public String getPlayTime() {
            return playTime;
        }

        public void setPlayTime(String playTime) {
            this.playTime = playTime;
        }
    }
}
