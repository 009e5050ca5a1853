/*
 * Models a live-list response: an envelope of succeed, error_code and error_desc around
 * videolivelist. Each VideolivelistBean entry carries one live item's teams, scores, times, links
 * and flags. An entry holds related entries both as typed RelateBean objects in relate and as an
 * untyped List<?> in relateother. RelateBean and its LivestreamBean are non-static inner classes,
 * so each instance belongs to an enclosing instance. Unlike OrderEntity, none of these classes
 * implements Serializable, so Java serialization cannot write them as they are.
 */
package com.pelvania.cctv5ultimate.entity;

import java.util.List;

public class TodayLiveListEntity {
    /**
     * Envelope fields are stored unchecked; callers decide from succeed and error_code whether
     * videolivelist is usable.
     */
    private String error_desc;
    private int succeed;
    private int error_code;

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

    /**
     * Returns the stored list reference itself; a list never set is null, not empty.
     */
    public List<VideolivelistBean> getVideolivelist() {
        return videolivelist;
    }

    public void setVideolivelist(List<VideolivelistBean> videolivelist) {
        this.videolivelist = videolivelist;
    }

    private List<VideolivelistBean> videolivelist;

    /**
     * VideolivelistBean is static, so entries can be built without a TodayLiveListEntity; many of
     * its fields mirror OrderEntity's, but some types differ, as noted below.
     */
    public static class VideolivelistBean {

        /**
         * ifscreen is a raw string flag that this class does not interpret.
         */
        private String ifscreen;
        private String alogo;
        private String bteamscore;
        private String pv;
        private int bsupport;
        private String title;
        private long starttime;
        private int asupport;
        private String bteamid;
        /**
         * playtime is an int here but a long in OrderEntity; copying into OrderEntity widens
         * safely, while copying back needs a cast that can truncate.
         */
        private int playtime;
        private String channeltype;
        private String photo;
        private String bigitemid;
        private String liveback;
        private String commentator;
        /**
         * Scores are Strings as in OrderEntity, so any numeric use needs parsing.
         */
        private String ateamscore;
        private String link;
        private String commentatorimg;
        private String match_time;
        private String brief;
        private String streamtype;
        private String advertiseid;
        private String id;
        private String bteam;
        private String style;
        private String categoryfirstname;

        public String getCategoryfirstname() {
            return categoryfirstname;
        }

        public void setCategoryfirstname(String categoryfirstname) {
            this.categoryfirstname = categoryfirstname;
        }

        public String getLiveback() {
            return liveback;
        }

        public void setLiveback(String liveback) {
            this.liveback = liveback;
        }

        private String channelid;
        private boolean isbanner;
        private String categoryfirstimg;
        /**
         * commentatorlist has the static type Object, so callers must check its runtime type with
         * instanceof before casting; the getter returns whatever was set, including null.
         */
        private Object commentatorlist;

        public Object getCommentatorlist() {
            return commentatorlist;
        }

        public void setCommentatorlist(Object commentatorlist) {
            this.commentatorlist = commentatorlist;
        }

        public String getChanneltype() {
            return channeltype;
        }

        public void setChanneltype(String channeltype) {
            this.channeltype = channeltype;
        }

        private String shorttitle;
        /**
         * ifguess and if4k are kept as strings; the class gives their values no meaning.
         */
        private String ifguess;
        private String if4k;

        private String blogo;

        /**
         * relate is the typed list of RelateBean; each element is an inner-class instance tied to
         * a VideolivelistBean.
         */
        public List<RelateBean> getRelate() {
            return relate;
        }

        public void setRelate(List<RelateBean> relate) {
            this.relate = relate;
        }

        private List<RelateBean> relate;

        /**
         * relateother is an unchecked List<?>, so elements come back as Object and must be cast;
         * in OrderEntity the same name is a fastjson JSONArray, so moving data between the two
         * needs conversion.
         */
        public List<?> getRelateother() {
            return relateother;
        }

        public void setRelateother(List<?> relateother) {
            this.relateother = relateother;
        }

        private List<?> relateother;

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

        public String getAteamscore() {
            return ateamscore;
        }

        public void setAteamscore(String ateamscore) {
            this.ateamscore = ateamscore;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getAdvertiseid() {
            return advertiseid;
        }

        public void setAdvertiseid(String advertiseid) {
            this.advertiseid = advertiseid;
        }

        /**
         * ateamid and bteamid are Strings here as in OrderEntity, so the two classes can exchange
         * them directly.
         */
        private String ateamid;

        public String getIfscreen() {
            return ifscreen;
        }

        public void setIfscreen(String ifscreen) {
            this.ifscreen = ifscreen;
        }

        public String getBigitemid() {
            return bigitemid;
        }

        public void setBigitemid(String bigitemid) {
            this.bigitemid = bigitemid;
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

        /**
         * 主队
         */
        private String ateam;


        public String getCategoryfirstimg() {
            return categoryfirstimg;
        }

        public void setCategoryfirstimg(String categoryfirstimg) {
            this.categoryfirstimg = categoryfirstimg;
        }

        public String getIf4k() {
            return if4k;
        }

        public void setIf4k(String if4k) {
            this.if4k = if4k;
        }

        /**
         * Uses the is-prefix getter, while OrderEntity names the same property getIsbanner; code
         * copying between the two must call the matching method names.
         */
        public boolean isIsbanner() {
            return isbanner;
        }

        public void setIsbanner(boolean isbanner) {
            this.isbanner = isbanner;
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

        private int livetype;

        public String getBpenalty() {
            return bpenalty;
        }

        public void setBpenalty(String bpenalty) {
            this.bpenalty = bpenalty;
        }

        /**
         * apenalty and bpenalty are Strings stored apart from ateamscore and bteamscore; nothing
         * in this class combines them.
         */
        private String bpenalty;

        public String getApenalty() {
            return apenalty;
        }

        public void setApenalty(String apenalty) {
            this.apenalty = apenalty;
        }

        private String apenalty;

        public long getEndtime() {
            return endtime;
        }

        public void setEndtime(long endtime) {
            this.endtime = endtime;
        }

        private long endtime;

        public String getChannelid() {
            return channelid;
        }

        public void setChannelid(String channelid) {
            this.channelid = channelid;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        /**
         * photoStr is a separate field from photo; setting one leaves the other unchanged.
         */
        private String photoStr;

        public String getMatch_time() {
            return match_time;
        }

        public void setMatch_time(String match_time) {
            this.match_time = match_time;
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

        public String getCommentator() {
            return commentator;
        }

        public void setCommentator(String commentator) {
            this.commentator = commentator;
        }

        public String getStyle() {
            return style;
        }

        public void setStyle(String style) {
            this.style = style;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPv() {
            return pv;
        }

        public void setPv(String pv) {
            this.pv = pv;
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

        public int getIfdz() {
            return ifdz;
        }

        public void setIfdz(int ifdz) {
            this.ifdz = ifdz;
        }

        /**
         * ifdz is an int as in OrderEntity, where its Javadoc lists the accepted values; this
         * setter stores any int.
         */
        private int ifdz;

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        private String tag;

        public boolean isIshot() {
            return ishot;
        }

        public void setIshot(boolean ishot) {
            this.ishot = ishot;
        }

        private boolean ishot;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public long getStarttime() {
            return starttime;
        }

        public void setStarttime(long starttime) {
            this.starttime = starttime;
        }

        public String getBlogo() {
            return blogo;
        }

        public void setBlogo(String blogo) {
            this.blogo = blogo;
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

        public int getPlaytime() {
            return playtime;
        }

        public void setPlaytime(int playtime) {
            this.playtime = playtime;
        }

        /**
         * RelateBean is a non-static inner class, so it can only be created through an enclosing
         * entry, as in entry.new RelateBean(), and each instance keeps a hidden reference to that
         * entry.
         */
        public class RelateBean {

            private String id;
            /**
             * starttime and endtime of a related entry are long, like those of the enclosing
             * VideolivelistBean.
             */
            private long starttime;
            private String title;
            private String link;
            private long endtime;
            /**
             * Unlike OrderEntity.RelateBean, this holder also stores brief.
             */
            private String brief;

            /**
             * livestream is typed as LiveListEntity.VideolivelistBean.RelateBean.LivestreamBean,
             * not as the LivestreamBean nested below, so objects of the nested type cannot be
             * assigned here.
             */
            private LiveListEntity.VideolivelistBean.RelateBean.LivestreamBean livestream;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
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

            public String getLink() {
                return link;
            }

            public void setLink(String link) {
                this.link = link;
            }

            public long getEndtime() {
                return endtime;
            }

            public void setEndtime(long endtime) {
                this.endtime = endtime;
            }

            public String getBrief() {
                return brief;
            }

            public void setBrief(String brief) {
                this.brief = brief;
            }

            public LiveListEntity.VideolivelistBean.RelateBean.LivestreamBean getLivestream() {
                return livestream;
            }

            public void setLivestream(LiveListEntity.VideolivelistBean.RelateBean.LivestreamBean livestream) {
                this.livestream = livestream;
            }

            /**
             * This LivestreamBean is an inner class of RelateBean, so creating one needs a
             * RelateBean instance, which in turn needs a VideolivelistBean; its three URL strings,
             * url, url_cd and url_hd, are null until set.
             */
            public class LivestreamBean {
                private String url;
                private String url_cd;
                private String url_hd;

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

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
            }
        }
    }
}
