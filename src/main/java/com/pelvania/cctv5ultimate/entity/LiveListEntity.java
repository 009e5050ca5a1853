/*
 * Models a live-programme list response: status fields plus a list of entries, each carrying team,
 * score, time, stream and related-link data. The entry class implements the view-type interface by
 * turning its style string into an int. It also builds a section header label from its start time
 * through TimeUtils helpers. Related items are inner, non-static classes, so each one is tied to
 * an enclosing entry instance, and stream links sit one level deeper, tied to a related item.
 * Times are held as long values and passed unchanged to the time helpers.
 */
package com.pelvania.cctv5ultimate.entity;

import com.pelvania.cctv5ultimate.base.BaseViewType;
import com.pelvania.cctv5ultimate.utils.TimeUtils;

import java.util.List;

public class LiveListEntity {

    private String error_desc;
    /**
     * Primitive ints read 0 until set, so an unset status and a status of 0 look the same.
     */
    private int succeed;
    private int error_code;
    /**
     * Null until set; callers iterating it must check for null before looping.
     */
    private List<VideolivelistBean> videolivelist;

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

    public List<VideolivelistBean> getVideolivelist() {
        return videolivelist;
    }

    public void setVideolivelist(List<VideolivelistBean> videolivelist) {
        this.videolivelist = videolivelist;
    }

    /**
     * A static nested class, so it can be created without an outer LiveListEntity, unlike the
     * inner classes it declares further down.
     */
    public static class VideolivelistBean implements BaseViewType {

        private String id;
        /**
         * isbanner and ishot are primitive booleans read through isIsbanner and isIshot; both
         * default to false.
         */
        private boolean isbanner;
        private String tag;
        private boolean ishot;
        private String brief;
        private String streamtype;
        private String commentator;
        private String commentatorimg;
        private String if4k;

        private String bigitemid;
        private String shorttitle;
        /**
         * ifdz, bsupport, asupport and livetype are ints defaulting to 0. Other flag-like fields
         * such as ifguess, if4k and ifscreen are strings, so callers compare text for those rather
         * than test a boolean.
         */
        private int ifdz;
        private String apenalty;
        private String ifguess;
        /**
         * endtime, playtime and starttime are longs defaulting to 0. Only starttime is used inside
         * this class, by getHeaderName.
         */
        private long endtime;
        private String alogo;
        private String bteamscore;
        private String pv;
        private int bsupport;
        private String link;
        private String photo;
        private int asupport;
        private String bteamid;
        private String match_time;
        private long playtime;
        private long starttime;
        private int livetype;
        private String title;
        private String channelid;
        private String bteam;
        private String advertiseid;
        private String ateamscore;
        private String bpenalty;
        private String ateamid;
        /**
         * Parsed by getViewType; text that is not a whole integer yields view type 0.
         */
        private String style;
        private String blogo;
        private String ateam;
        private String ifscreen;
        private List<RelateBean> relate;
        private List<RelateotherBean> relateother;
        /**
         * Stored separately from photo; nothing here copies or derives one from the other.
         */
        private String photoStr;
        private String liveback;
        private String channeltype;


        public String getBigitemid() {
            return bigitemid;
        }

        public void setBigitemid(String bigitemid) {
            this.bigitemid = bigitemid;
        }

        public int getIfdz() {
            return ifdz;
        }

        public void setIfdz(int ifdz) {
            this.ifdz = ifdz;
        }


        public String getIfguess() {
            return ifguess;
        }

        public void setIfguess(String ifguess) {
            this.ifguess = ifguess;
        }

        public String getAlogo() {
            return alogo;
        }

        public void setAlogo(String alogo) {
            this.alogo = alogo;
        }

        public String getBteamscore() {
            return bteamscore;
        }

        public void setBteamscore(String bteamscore) {
            this.bteamscore = bteamscore;
        }

        public String getPv() {
            return pv;
        }

        public void setPv(String pv) {
            this.pv = pv;
        }


        public int getBsupport() {
            return bsupport;
        }

        public void setBsupport(int bsupport) {
            this.bsupport = bsupport;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }


        public int getAsupport() {
            return asupport;
        }

        public void setAsupport(int asupport) {
            this.asupport = asupport;
        }

        public String getBteamid() {
            return bteamid;
        }

        public void setBteamid(String bteamid) {
            this.bteamid = bteamid;
        }


        public long getPlaytime() {
            return playtime;
        }

        public void setPlaytime(long playtime) {
            this.playtime = playtime;
        }

        public long getStarttime() {
            return starttime;
        }

        public void setStarttime(long starttime) {
            this.starttime = starttime;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCommentator() {
            return commentator;
        }

        public void setCommentator(String commentator) {
            this.commentator = commentator;
        }

        public String getCommentatorimg() {
            return commentatorimg;
        }

        public void setCommentatorimg(String commentatorimg) {
            this.commentatorimg = commentatorimg;
        }


        public String getPhotoStr() {
            return photoStr;
        }

        public void setPhotoStr(String photoStr) {
            this.photoStr = photoStr;
        }

        public String getLiveback() {
            return liveback;
        }

        public void setLiveback(String liveback) {
            this.liveback = liveback;
        }


        public String getChanneltype() {
            return channeltype;
        }

        public void setChanneltype(String channeltype) {
            this.channeltype = channeltype;
        }

        public String getBlogo() {
            return blogo;
        }

        public void setBlogo(String blogo) {
            this.blogo = blogo;
        }


        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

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

        public boolean isIshot() {
            return ishot;
        }

        public void setIshot(boolean ishot) {
            this.ishot = ishot;
        }

        public String getBrief() {
            return brief;
        }

        public void setBrief(String brief) {
            this.brief = brief;
        }

        public String getStreamtype() {
            return streamtype;
        }

        public void setStreamtype(String streamtype) {
            this.streamtype = streamtype;
        }

        public String getBteam() {
            return bteam;
        }

        public void setBteam(String bteam) {
            this.bteam = bteam;
        }

        public String getBpenalty() {
            return bpenalty;
        }

        public void setBpenalty(String bpenalty) {
            this.bpenalty = bpenalty;
        }

        public String getIf4k() {
            return if4k;
        }

        public void setIf4k(String if4k) {
            this.if4k = if4k;
        }

        public String getShorttitle() {
            return shorttitle;
        }

        public void setShorttitle(String shorttitle) {
            this.shorttitle = shorttitle;
        }

        public int getLivetype() {
            return livetype;
        }

        public void setLivetype(int livetype) {
            this.livetype = livetype;
        }

        public String getApenalty() {
            return apenalty;
        }

        public void setApenalty(String apenalty) {
            this.apenalty = apenalty;
        }

        public long getEndtime() {
            return endtime;
        }

        public void setEndtime(long endtime) {
            this.endtime = endtime;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getMatch_time() {
            return match_time;
        }

        public void setMatch_time(String match_time) {
            this.match_time = match_time;
        }

        public String getAdvertiseid() {
            return advertiseid;
        }

        public void setAdvertiseid(String advertiseid) {
            this.advertiseid = advertiseid;
        }

        public String getAteamid() {
            return ateamid;
        }

        public void setAteamid(String ateamid) {
            this.ateamid = ateamid;
        }


        public String getAteam() {
            return ateam;
        }

        public void setAteam(String ateam) {
            this.ateam = ateam;
        }

        public String getIfscreen() {
            return ifscreen;
        }

        public void setIfscreen(String ifscreen) {
            this.ifscreen = ifscreen;
        }

        public String getAteamscore() {
            return ateamscore;
        }

        public void setAteamscore(String ateamscore) {
            this.ateamscore = ateamscore;
        }

        public String getStyle() {
            return style;
        }

        public void setStyle(String style) {
            this.style = style;
        }

        public String getChannelid() {
            return channelid;
        }

        public void setChannelid(String channelid) {
            this.channelid = channelid;
        }

        public List<RelateBean> getRelate() {
            return relate;
        }

        public void setRelate(List<RelateBean> relate) {
            this.relate = relate;
        }

        public List<RelateotherBean> getRelateother() {
            return relateother;
        }

        public void setRelateother(List<RelateotherBean> relateother) {
            this.relateother = relateother;
        }


        @Override
        public int getViewType() {
            // 0 also serves as the fallback, so a style of "0" and an unparsable style produce the
            // same view type.
            int type = 0;
            try {
                // Integer.parseInt throws NumberFormatException for null, empty or non-numeric
                // text, including " 3" with a space; "3" gives 3.
                type = Integer.parseInt(getStyle());
            } catch (Exception e) {
                // Catching Exception stops any parse failure, a null style included, from escaping
                // this getter.
                type = 0;
            }
            return type;
        }

        // Section header text built from the start time's date and weekday, prefixed with "today" when it is today
        public String getHeaderName() {
            long stampStart = getStarttime();
            // The steps below need this text's space-separated first token to split on '-' into at
            // least two pieces. With fewer pieces, index [1] throws
            // ArrayIndexOutOfBoundsException.
            String currentDate= TimeUtils.getStampToString(stampStart);
            String strYearMonth[] = currentDate.split(" ");

            String[] strYearMonthDay = strYearMonth[0].split("-");

            // Takes the first dash piece and drops a leading zero by keeping only its second
            // character, so "05" becomes "5". This piece is placed before 月 in the result.
            String yer = strYearMonthDay[0].substring(0, 1).equals("0") ? strYearMonthDay[0].substring(1, 2) : strYearMonthDay[0];
            // Read at call time, so the same entry can label itself differently before and after
            // midnight, and a header computed once and stored does not update.
            long nowTime = System.currentTimeMillis();
            String nowWold = TimeUtils.dayForWeeks(nowTime);
            String stampWold = TimeUtils.dayForWeeks(stampStart);
            // This formatted start time is compared with getTodayDate below. Both come from
            // TimeUtils, so they must share one format for the today test ever to pass.
            String formatTime = TimeUtils.formatTime(stampStart);
            String todayDate=TimeUtils.getTodayDate();

            // The second dash piece with a leading zero removed, e.g. "09" becomes "9", placed
            // before 日. Unlike the first piece, it keeps everything after the zero, so "012"
            // becomes "12".
            String strMonth =strYearMonthDay[1].startsWith("0") ?strYearMonthDay[1].substring(1,strYearMonthDay[1].length()): strYearMonthDay[1];




            // Both the weekday strings and the formatted dates must match. A start stamp on the
            // same weekday one week earlier passes the weekday check but fails the date check, so
            // it gets no prefix.
            if (nowWold.equals(stampWold)&&formatTime.equals(todayDate)) {
              return "今天  "+yer+"月"+strMonth+"日"+" 周" + stampWold;
            } else {
                // Trace: if the stamp string begins "05-09", the result is "5月9日 周" followed by
                // the weekday text from dayForWeeks.
                return  yer+"月"+strMonth+"日"+" 周" + stampWold;
            }
        }

        /**
         * An inner, non-static class, so creating one needs an enclosing entry, as in entry.new
         * RelateotherBean(). Its fields have no access modifier and are reachable directly within
         * the package.
         */
        public class RelateotherBean {

            String title;
            String link;
            long starttime;
            long endtime;
            /**
             * Kept as a string; nothing in this class reads or branches on it.
             */
            String type;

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

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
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
        }

        /**
         * An inner, non-static class like the one above, so each instance needs an enclosing
         * entry. Besides title, link and times, it holds at most one stream-link object.
         */
        public class RelateBean {

            private String id;
            private String title;
            private String link;
            private long starttime;
            private long endtime;
            /**
             * Null until set, so callers must check it before reading any URL.
             */
            private LivestreamBean livestream;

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
             * An inner class of RelateBean, so it can only be created through a RelateBean
             * instance. The three URL strings are independent, and any of them may be null.
             */
            public class LivestreamBean {

                private String url_hd;
                private String url_cd;
                private String url;

                public String getUrl_hd() {
                    return url_hd;
                }

                public void setUrl_hd(String url_hd) {
                    this.url_hd = url_hd;
                }

                public String getUrl_cd() {
                    return url_cd;
                }

                public void setUrl_cd(String url_cd) {
                    this.url_cd = url_cd;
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
