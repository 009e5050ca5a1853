/*
 * Models a schedule response: an envelope with succeed, error_code and error_desc, a list of date
 * strings, and a list of matches held as MatchlistBean objects of plain String fields. Both
 * classes implement Serializable without declaring serialVersionUID, so the JVM derives the
 * version from the class shape, and adding or removing a field changes it.
 */
package com.pelvania.cctv5ultimate.entity;

import java.io.Serializable;
import java.util.List;

public class ScheduleEntity implements Serializable{

    private String error_desc;
    /**
     * succeed and error_code are ints that nothing in this class checks; callers decide from them
     * whether matchlist and datelist hold data.
     */
    private int succeed;
    private int error_code;
    /**
     * Getters return the same list references that were set; lists never set stay null, not empty.
     */
    private List<MatchlistBean> matchlist;
    private List<String> datelist;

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

    public List<MatchlistBean> getMatchlist() {
        return matchlist;
    }

    public void setMatchlist(List<MatchlistBean> matchlist) {
        this.matchlist = matchlist;
    }

    public List<String> getDatelist() {
        return datelist;
    }

    public void setDatelist(List<String> datelist) {
        this.datelist = datelist;
    }

    /**
     * MatchlistBean is static and Serializable, so a single match can be serialized or passed on
     * its own without the envelope.
     */
    public static class MatchlistBean implements Serializable {

        private String liveback;
        private String link;
        private String haschina;
        /**
         * time and endtime are Strings here, not the long values OrderEntity uses, so time
         * arithmetic needs parsing first.
         */
        private String time;
        private String endtime;
        private String competitions;
        private String competitions_id;
        private String scheduleresult;
        private String schedulesubname;
        private String schedulename;
        private String pindao;
        private String itemimage;
        /**
         * Flags such as haschina and iffinal are kept as raw strings; this class interprets none
         * of them.
         */
        private String iffinal;
        public String getIffinal() {
            return iffinal;
        }

        public void setIffinal(String iffinal) {
            this.iffinal = iffinal;
        }
        public String getItemimage() {
            return itemimage;
        }

        public void setItemimage(String itemimage) {
            this.itemimage = itemimage;
        }

        public String getSchedulename() {
            return schedulename;
        }

        public void setSchedulename(String schedulename) {
            this.schedulename = schedulename;
        }

        public String getPindao() {
            return pindao;
        }

        public void setPindao(String pindao) {
            this.pindao = pindao;
        }

        public String getLiveback() {
            return liveback;
        }

        public void setLiveback(String liveback) {
            this.liveback = liveback;
        }

        public String getCompetitions() {
            return competitions;
        }

        public void setCompetitions(String competitions) {
            this.competitions = competitions;
        }

        public String getCompetitions_id() {
            return competitions_id;
        }

        public void setCompetitions_id(String competitions_id) {
            this.competitions_id = competitions_id;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getHaschina() {
            return haschina;
        }

        public void setHaschina(String haschina) {
            this.haschina = haschina;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public String getScheduleresult() {
            return scheduleresult;
        }

        public void setScheduleresult(String scheduleresult) {
            this.scheduleresult = scheduleresult;
        }

        public String getSchedulesubname() {
            return schedulesubname;
        }

        public void setSchedulesubname(String schedulesubname) {
            this.schedulesubname = schedulesubname;
        }
    }
}
