/*
 * Holds a live-list response: three status fields, then a list of VideolivelistBean entries, each
 * carrying team, score, time and link fields plus nested related items. The nested classes are
 * mutable beans whose accessor names follow the raw field names one to one. The only logic is
 * VideolivelistBean.getHeaderName. It turns starttime into a month-day-weekday label through
 * TimeUtils, and adds a today prefix only when both the weekday and the formatted date match the
 * current ones. RelateBean and LivestreamBean sit below each entry to carry related items and
 * their stream addresses.
 */
package com.pelvania.cctv5ultimate.entity;

import com.pelvania.cctv5ultimate.utils.TimeUtils;

import java.util.List;

/**
 * No method here reads succeed or error_code. No default list is created, so videolivelist stays
 * null until its setter runs.
 */
public class WorldcupLiveListEntity {

    /**
     * succeed and error_code default to 0 and error_desc to null until set.
     */
    private int succeed;
    private int error_code;
    private String error_desc;
    /**
     * Entries keep the order they were set in; nothing here sorts or filters them.
     */
    private List<VideolivelistBean> videolivelist;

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

    public String getError_desc() {
        return error_desc;
    }

    public void setError_desc(String error_desc) {
        this.error_desc = error_desc;
    }

    public List<VideolivelistBean> getVideolivelist() {
        return videolivelist;
    }

    public void setVideolivelist(List<VideolivelistBean> videolivelist) {
        this.videolivelist = videolivelist;
    }

    /**
     * One entry of the list. Its fields are declared in three places in the class body, which Java
     * allows: apenalty, bigitemid, bteam, bsupport, photo and bpenalty sit below the starttime
     * accessors.
     */
    public static class VideolivelistBean {

        private String advertiseid;
        /**
         * endtime, playtime and starttime are longs, and of these only starttime feeds
         * getHeaderName.
         */
        private long endtime;
        private boolean isbanner;
        private String tag;
        private String link;
        private String streamtype;
        private String channelid;
        private String id;
        private String title;
        private String blogo;
        /**
         * asupport and bsupport are ints, but the team scores and pv are Strings, so any numeric
         * use of them needs parsing first.
         */
        private int asupport;
        private String channeltype;
        private String ifguess;
        private String bteamscore;
        private boolean ishot;
        private String shorttitle;
        private String bteamid;
        /**
         * match_time is a String kept apart from starttime; getHeaderName never reads it.
         */
        private String match_time;
        private long playtime;
        private String commentator;
        private long starttime;
        private String ateamscore;
        private String alogo;
        private String liveback;
        private String ateamid;
        private int livetype;
        private int ifdz;
        private String pv;
        private String ateam;
        /**
         * relate is typed to RelateBean. relateother is a wildcard list, so its elements come back
         * as Object and need a check or cast before use.
         */
        private List<RelateBean> relate;
        private List<?> relateother;
        private String brief;

        public String getAdvertiseid() {
            return advertiseid;
        }

        public void setAdvertiseid(String advertiseid) {
            this.advertiseid = advertiseid;
        }

        public long getEndtime() {
            return endtime;
        }

        public void setEndtime(long endtime) {
            this.endtime = endtime;
        }

        /**
         * Boolean flags use is-prefixed getters built from the raw names, giving isIsbanner and
         * isIshot.
         */
        public boolean isIsbanner() {
            return isbanner;
        }

        public void setIsbanner(boolean isbanner) {
            this.isbanner = isbanner;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getStreamtype() {
            return streamtype;
        }

        public void setStreamtype(String streamtype) {
            this.streamtype = streamtype;
        }

        public String getChannelid() {
            return channelid;
        }

        public void setChannelid(String channelid) {
            this.channelid = channelid;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getBlogo() {
            return blogo;
        }

        public void setBlogo(String blogo) {
            this.blogo = blogo;
        }

        public int getAsupport() {
            return asupport;
        }

        public void setAsupport(int asupport) {
            this.asupport = asupport;
        }

        public String getChanneltype() {
            return channeltype;
        }

        public void setChanneltype(String channeltype) {
            this.channeltype = channeltype;
        }

        public String getIfguess() {
            return ifguess;
        }

        public void setIfguess(String ifguess) {
            this.ifguess = ifguess;
        }

        public String getBteamscore() {
            return bteamscore;
        }

        public void setBteamscore(String bteamscore) {
            this.bteamscore = bteamscore;
        }

        /**
         * Reads bpenalty, which is declared further down beside photo.
         */
        public String getBpenalty() {
            return bpenalty;
        }

        public void setBpenalty(String bpenalty) {
            this.bpenalty = bpenalty;
        }

        public String getShorttitle() {
            return shorttitle;
        }

        public void setShorttitle(String shorttitle) {
            this.shorttitle = shorttitle;
        }

        public String getBteamid() {
            return bteamid;
        }

        public void setBteamid(String bteamid) {
            this.bteamid = bteamid;
        }

        public String getMatch_time() {
            return match_time;
        }

        public void setMatch_time(String match_time) {
            this.match_time = match_time;
        }

        public long getPlaytime() {
            return playtime;
        }

        public void setPlaytime(long playtime) {
            this.playtime = playtime;
        }

        public String getCommentator() {
            return commentator;
        }

        public void setCommentator(String commentator) {
            this.commentator = commentator;
        }

        public long getStarttime() {
            return starttime;
        }

        public void setStarttime(long starttime) {
            this.starttime = starttime;
        }

        /**
         * These fields are declared mid-class, after the accessors of earlier fields; position has
         * no effect on behaviour.
         */
        private String apenalty;
        private String bigitemid;
        private String bteam;
        private int bsupport;

        public String getApenalty() {
            return apenalty;
        }

        public void setApenalty(String apenalty) {
            this.apenalty = apenalty;
        }

        public String getBigitemid() {
            return bigitemid;
        }

        public void setBigitemid(String bigitemid) {
            this.bigitemid = bigitemid;
        }

        public String getBteam() {
            return bteam;
        }

        public void setBteam(String bteam) {
            this.bteam = bteam;
        }

        public int getBsupport() {
            return bsupport;
        }

        public void setBsupport(int bsupport) {
            this.bsupport = bsupport;
        }

        /**
         * 图片
         */
        private String photo;
        private String bpenalty;

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getAteamscore() {
            return ateamscore;
        }

        public void setAteamscore(String ateamscore) {
            this.ateamscore = ateamscore;
        }

        public String getAlogo() {
            return alogo;
        }

        public void setAlogo(String alogo) {
            this.alogo = alogo;
        }

        public String getLiveback() {
            return liveback;
        }

        public void setLiveback(String liveback) {
            this.liveback = liveback;
        }

        public String getAteamid() {
            return ateamid;
        }

        public void setAteamid(String ateamid) {
            this.ateamid = ateamid;
        }

        public int getLivetype() {
            return livetype;
        }

        public void setLivetype(int livetype) {
            this.livetype = livetype;
        }

        public int getIfdz() {
            return ifdz;
        }

        public void setIfdz(int ifdz) {
            this.ifdz = ifdz;
        }

        public String getPv() {
            return pv;
        }

        public void setPv(String pv) {
            this.pv = pv;
        }

        public String getAteam() {
            return ateam;
        }

        public void setAteam(String ateam) {
            this.ateam = ateam;
        }

        public String getBrief() {
            return brief;
        }

        public void setBrief(String brief) {
            this.brief = brief;
        }

        public boolean isIshot() {
            return ishot;
        }

        public void setIshot(boolean ishot) {
            this.ishot = ishot;
        }

        /**
         * 6月16日 周四
         */
        public String getHeaderName(){
            // Both branches below assign this, so the empty starting value is never returned.
            String headerName="";
            // The first space-separated part of this string is treated as the date. That part must
            // contain at least one '-', or split[1] below throws ArrayIndexOutOfBoundsException.
            String stampToString = TimeUtils.getStampToString(getStarttime());

            String[] time = stampToString.split(" ");

            // Index 0 is used as the month and index 1 as the day, matching the 月 and 日 labels
            // added later.
            String[] split = time[0].split("-");
            String dateTime = split[0];
            // Drops a leading zero by keeping only the second character, so "06" becomes "6". This
            // step expects a two-character month field.
            if(dateTime.substring(0,1).equals("0")){
                dateTime = dateTime.substring(1,2);
            }
            // d1 is the weekday of the current time and d2 that of starttime; d2 is also the text
            // placed after 周.
            String d1 = TimeUtils.dayForWeeks(System.currentTimeMillis());
            String d2 = TimeUtils.dayForWeeks(getStarttime());
            // s formats starttime for comparison with getTodayDate(). A weekday match alone is not
            // enough, because the same weekday comes round every seven days.
            String s = TimeUtils.formatTime(getStarttime());
            String todayDate = TimeUtils.getTodayDate();

            // Day field taken from the second '-' part of the date.
            String detailTime = split[1];
            // Strips one leading zero from the day, so "09" becomes "9" while "16" stays as it is.
            if (detailTime.startsWith("0")){
                detailTime = detailTime.substring(1,detailTime.length());
            }
            // Both the weekday and the formatted date must equal today's values. For example, with
            // date part "06-16" and d2 "四", a start on the current day gives 今天, two spaces, then
            // 6月16日 周四.
            if(d1.equals(d2)&&s.equals(todayDate)){
                headerName = "今天"+"  "+ dateTime + "月" + detailTime +"日" +" 周" + d2;
            }else{
                // The same label without the today prefix; "06-16" with d2 "四" gives 6月16日 周四.
                headerName = dateTime + "月" + detailTime +"日" +" 周" + d2 ;
            }


            return headerName;
        }

        public List<RelateBean> getRelate() {
            return relate;
        }

        public void setRelate(List<RelateBean> relate) {
            this.relate = relate;
        }

        public List<?> getRelateother() {
            return relateother;
        }

        public void setRelateother(List<?> relateother) {
            this.relateother = relateother;
        }

        /**
         * A related item with its own start and end times, id, title, link and stream holder.
         */
        public static class RelateBean {

            private long starttime;
            private long endtime;
            /**
             * Null until set, so a call such as getLivestream().getUrl() needs a null check first.
             */
            private LivestreamBean livestream;
            private String id;
            private String title;
            private String link;

            public long getStarttime() {
                return starttime;
            }

            public void setStarttime(long starttime) {
                this.starttime = starttime;
            }

            public long getEndtime() {
                return endtime;
            }

            public void setEndtime(long endtime) {
                this.endtime = endtime;
            }

            public LivestreamBean getLivestream() {
                return livestream;
            }

            public void setLivestream(LivestreamBean livestream) {
                this.livestream = livestream;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getLink() {
                return link;
            }

            public void setLink(String link) {
                this.link = link;
            }

            /**
             * Three stream addresses kept as plain Strings; nothing here picks one of url, url_cd
             * and url_hd.
             */
            public static class LivestreamBean {

                private String url;
                private String url_cd;
                private String url_hd;

                public String getUrl_cd() {
                    return url_cd;
                }

                public void setUrl_cd(String url_cd) {
                    this.url_cd = url_cd;
                }

                public String getUrl_hd() {
                    return url_hd;
                }

                public void setUrl_hd(String url_hd) {
                    this.url_hd = url_hd;
                }

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }
            }
        }
    }
}
