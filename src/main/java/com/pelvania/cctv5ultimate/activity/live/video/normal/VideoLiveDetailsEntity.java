/*
 * Mirrors a nested JSON payload for one live video as plain getter/setter beans whose property
 * names follow the JSON keys. The outer entity holds a status part and one VideoliveBean. That
 * bean holds three stream-URL holders and four item lists, and each list element is its own bean
 * type with nested video, stream, medal and photo beans. toString walks this graph out to JSON
 * through the getters. Only HotspotgroupBean has behaviour: its getViewType returns its style. A
 * missing key leaves an object field null and a primitive field at 0 or false, and every getter
 * returns the stored reference rather than a copy.
 */
package com.pelvania.cctv5ultimate.activity.live.video.normal;

import com.alibaba.fastjson.JSON;
import com.pelvania.cctv5ultimate.base.BaseViewType;

import java.io.Serializable;
import java.util.List;

/**
 * Outer envelope of the payload: a status part (succeed, error_code, error_desc) next to the event
 * body in videolive. error_desc and videolive are null when their keys are absent, so any path
 * into the event data needs a null check on getVideolive() first. Nothing here ties the presence
 * of videolive to the status values.
 */
public class VideoLiveDetailsEntity {

    private String error_desc;
    /**
     * succeed is an int rather than a boolean, so a numeric JSON value binds directly, and reading
     * it as a flag means comparing against a number. A payload without the key leaves it at 0,
     * which cannot be told apart from an explicit 0; error_code behaves the same way.
     */
    private int succeed;
    private VideoliveBean videolive;
    /**
     * The declaration order of these four fields has no effect on binding or on toString, because
     * fastjson pairs JSON keys with properties by name, not by position.
     */
    private int error_code;

    /**
     * The underscore in getError_desc and setError_desc keeps the derived property name equal to
     * error_desc. Renaming the pair to camel case would change the key that toString writes for
     * this value.
     */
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

    public VideoliveBean getVideolive() {
        return videolive;
    }

    public void setVideolive(VideoliveBean videolive) {
        this.videolive = videolive;
    }

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    /**
     * Serializes the whole object graph with fastjson by reading every getter, so the output shows
     * current values, including all nested beans and lists. By default fastjson leaves out null
     * fields, while ints, longs and booleans always appear because they cannot be null. The nested
     * classes do not override toString, so printing a nested bean on its own gives Object's
     * default class-and-hash form, not JSON.
     */
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

    /**
     * Body describing one live event: teams, scores, times, artwork and link fields, three
     * stream-URL holders and four item lists. Like every nested type in this file it is static, so
     * it can be created through its no-argument constructor without an enclosing instance, which
     * reflective binders rely on. No field is final or volatile and nothing is synchronized, so a
     * bean filled on one thread and read on another needs its own hand-off.
     */
    public static class VideoliveBean {

        private String ifhighscr;
        private String parentid;
        /**
         * pv is a String here but an int in the three item beans. Non-numeric text can only land
         * in this field; the int versions need a numeric value.
         */
        private String pv;
        /**
         * ifdolby and ifdz below are ints, while the other if-prefixed fields of this bean are
         * Strings. Tests on these two compare numbers; tests on the others need String.equals, not
         * ==.
         */
        private int ifdolby;
        private String forwardurl;
        private String ifinvestigation;
        private String ifscreen;
        private String iftopic;
        private int ifdz;
        private String ifguess;
        private String alogo;
        /**
         * Both team scores are kept as text (bteamscore here, ateamscore below). Adding or
         * comparing them needs Integer.parseInt first, which throws NumberFormatException for
         * null, for an empty string or for any non-numeric text.
         */
        private String bteamscore;
        /**
         * defaulttagtype is an int, so code branching on it cannot tell an explicit 0 from a
         * missing key.
         */
        private int defaulttagtype;
        private String bteamid;
        /**
         * playtime, starttime and endtime are longs here and in LivegroupBean, but ints in
         * RelatedgroupBean and HotspotgroupBean. A value such as 3000000000 fits these fields but
         * exceeds the int maximum of 2147483647, so the same number cannot be carried unchanged
         * between the two kinds of bean.
         */
        private long playtime;
        private long starttime;
        private String title;
        private String xsjurl;
        private String content;
        private String hostImage;
        /**
         * This bean has three separate stream-URL holders: flvlivestream, screenlivestream and
         * livestream further down. Each has its own class, though all share the url, url_hd and
         * url_cd shape, and each is null when the payload omits it.
         */
        private FlvlivestreamBean flvlivestream;
        private ScreenlivestreamBean screenlivestream;
        private String commentator;
        private String commentatorimg;
        private String billBoardUrl;
        private String scoreBoardUrl;
        private String scheduleUrl;
        private String livebackgroundimage;
        private String advertisingImage;
        private String channeltype;
        private String worldcupdataurl;
        private String blogo;
        private String image;
        private String streamtype;
        private String worldcupliveconditionurl;
        private String bteam;
        private String ifxsj;
        private String shorttitle;
        private String ifvr;
        private String banner;
        private long endtime;
        private String bannerlink;
        private String guessimage;
        private String h5bigurl;
        private String advertiseid;
        private String tagnames;
        private LivestreamBean livestream;
        private String ateamid;
        private String ateam;
        private String subtitle;
        private String ateamscore;
        /**
         * The event identifier is text, so matching uses equals and compares characters exactly:
         * "007" and "7" are different ids here even though they are the same number.
         */
        private String videoliveid;
        private String ifschedule;
        private String worldcuplineupurl;
        private String if4k;
        /**
         * The four lists are stored as given, and their getters return that same List object. A
         * caller that sorts, filters or clears one changes what every other holder of this bean
         * sees.
         */
        private List<LivegroupBean> livegroup;
        private List<HotspotgroupBean> hotspotgroup;
        private List<RelatedgroupBean> relatedgroup;//相关新闻列表
        /**
         * Each ListScheduleBean is only a name and url pair. These accessors come first in the
         * class, but since binding goes by property name, their placement has no effect.
         */
        private List<ListScheduleBean> listSchedule;

        public List<ListScheduleBean> getListSchedule() {
            return listSchedule;
        }

        public void setListSchedule(List<ListScheduleBean> listSchedule) {
            this.listSchedule = listSchedule;
        }

        /**
         * Every accessor in this class is a plain read or write of one field with no conversion.
         * The declared types are exactly what callers get back, so a String flag stays a String
         * and a missing int stays 0.
         */
        public String getIfhighscr() {
            return ifhighscr;
        }

        public void setIfhighscr(String ifhighscr) {
            this.ifhighscr = ifhighscr;
        }

        public String getParentid() {
            return parentid;
        }

        public void setParentid(String parentid) {
            this.parentid = parentid;
        }

        public String getPv() {
            return pv;
        }

        public void setPv(String pv) {
            this.pv = pv;
        }

        public int getIfdolby() {
            return ifdolby;
        }

        public void setIfdolby(int ifdolby) {
            this.ifdolby = ifdolby;
        }

        public String getForwardurl() {
            return forwardurl;
        }

        public void setForwardurl(String forwardurl) {
            this.forwardurl = forwardurl;
        }

        public String getIfinvestigation() {
            return ifinvestigation;
        }

        public void setIfinvestigation(String ifinvestigation) {
            this.ifinvestigation = ifinvestigation;
        }

        public String getIfscreen() {
            return ifscreen;
        }

        public void setIfscreen(String ifscreen) {
            this.ifscreen = ifscreen;
        }

        public String getIftopic() {
            return iftopic;
        }

        public void setIftopic(String iftopic) {
            this.iftopic = iftopic;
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

        public int getDefaulttagtype() {
            return defaulttagtype;
        }

        public void setDefaulttagtype(int defaulttagtype) {
            this.defaulttagtype = defaulttagtype;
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

        /**
         * Setters store the value as given and check nothing: a negative starttime, or an endtime
         * earlier than starttime, is kept as is. Any ordering rule between the time fields must be
         * enforced by the caller.
         */
        public void setStarttime(long starttime) {
            this.starttime = starttime;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getXsjurl() {
            return xsjurl;
        }

        public void setXsjurl(String xsjurl) {
            this.xsjurl = xsjurl;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getHostImage() {
            return hostImage;
        }

        public void setHostImage(String hostImage) {
            this.hostImage = hostImage;
        }

        public FlvlivestreamBean getFlvlivestream() {
            return flvlivestream;
        }

        public void setFlvlivestream(FlvlivestreamBean flvlivestream) {
            this.flvlivestream = flvlivestream;
        }

        public ScreenlivestreamBean getScreenlivestream() {
            return screenlivestream;
        }

        public void setScreenlivestream(ScreenlivestreamBean screenlivestream) {
            this.screenlivestream = screenlivestream;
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

        public String getScoreBoardUrl() {
            return scoreBoardUrl;
        }

        public void setScoreBoardUrl(String scoreBoardUrl) {
            this.scoreBoardUrl = scoreBoardUrl;
        }

        public String getBillBoardUrl() {
            return billBoardUrl;
        }

        public void setBillBoardUrl(String billBoardUrl) {
            this.billBoardUrl = billBoardUrl;
        }

        public String getScheduleUrl() {
            return scheduleUrl;
        }

        public void setScheduleUrl(String scheduleUrl) {
            this.scheduleUrl = scheduleUrl;
        }

        public String getLivebackgroundimage() {
            return livebackgroundimage;
        }

        public void setLivebackgroundimage(String livebackgroundimage) {
            this.livebackgroundimage = livebackgroundimage;
        }

        public String getAdvertisingImage() {
            return advertisingImage;
        }

        public void setAdvertisingImage(String advertisingImage) {
            this.advertisingImage = advertisingImage;
        }

        public String getChanneltype() {
            return channeltype;
        }

        public void setChanneltype(String channeltype) {
            this.channeltype = channeltype;
        }

        public String getWorldcupdataurl() {
            return worldcupdataurl;
        }

        public void setWorldcupdataurl(String worldcupdataurl) {
            this.worldcupdataurl = worldcupdataurl;
        }

        public String getBlogo() {
            return blogo;
        }

        public void setBlogo(String blogo) {
            this.blogo = blogo;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getStreamtype() {
            return streamtype;
        }

        public void setStreamtype(String streamtype) {
            this.streamtype = streamtype;
        }

        public String getWorldcupliveconditionurl() {
            return worldcupliveconditionurl;
        }

        public void setWorldcupliveconditionurl(String worldcupliveconditionurl) {
            this.worldcupliveconditionurl = worldcupliveconditionurl;
        }

        public String getBteam() {
            return bteam;
        }

        public void setBteam(String bteam) {
            this.bteam = bteam;
        }

        public String getIfxsj() {
            return ifxsj;
        }

        public void setIfxsj(String ifxsj) {
            this.ifxsj = ifxsj;
        }

        public String getShorttitle() {
            return shorttitle;
        }

        public void setShorttitle(String shorttitle) {
            this.shorttitle = shorttitle;
        }

        public String getIfvr() {
            return ifvr;
        }

        public void setIfvr(String ifvr) {
            this.ifvr = ifvr;
        }

        public String getBanner() {
            return banner;
        }

        public void setBanner(String banner) {
            this.banner = banner;
        }

        public long getEndtime() {
            return endtime;
        }

        public void setEndtime(long endtime) {
            this.endtime = endtime;
        }

        public String getBannerlink() {
            return bannerlink;
        }

        public void setBannerlink(String bannerlink) {
            this.bannerlink = bannerlink;
        }

        public String getGuessimage() {
            return guessimage;
        }

        public void setGuessimage(String guessimage) {
            this.guessimage = guessimage;
        }

        public String getH5bigurl() {
            return h5bigurl;
        }

        public void setH5bigurl(String h5bigurl) {
            this.h5bigurl = h5bigurl;
        }

        public String getAdvertiseid() {
            return advertiseid;
        }

        public void setAdvertiseid(String advertiseid) {
            this.advertiseid = advertiseid;
        }

        public String getTagnames() {
            return tagnames;
        }

        public void setTagnames(String tagnames) {
            this.tagnames = tagnames;
        }

        /**
         * Returns the live holder, not a copy, so setting URLs through the returned object edits
         * this bean's data in place.
         */
        public LivestreamBean getLivestream() {
            return livestream;
        }

        public void setLivestream(LivestreamBean livestream) {
            this.livestream = livestream;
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

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getAteamscore() {
            return ateamscore;
        }

        public void setAteamscore(String ateamscore) {
            this.ateamscore = ateamscore;
        }

        public String getVideoliveid() {
            return videoliveid;
        }

        public void setVideoliveid(String videoliveid) {
            this.videoliveid = videoliveid;
        }

        public String getIfschedule() {
            return ifschedule;
        }

        public void setIfschedule(String ifschedule) {
            this.ifschedule = ifschedule;
        }

        public String getWorldcuplineupurl() {
            return worldcuplineupurl;
        }

        public void setWorldcuplineupurl(String worldcuplineupurl) {
            this.worldcuplineupurl = worldcuplineupurl;
        }

        public String getIf4k() {
            return if4k;
        }

        public void setIf4k(String if4k) {
            this.if4k = if4k;
        }

        /**
         * A null return means the key was missing, while an empty list means the payload sent an
         * empty array. Both cases need handling before iterating, and only the second is safe to
         * loop over directly.
         */
        public List<LivegroupBean> getLivegroup() {
            return livegroup;
        }

        public void setLivegroup(List<LivegroupBean> livegroup) {
            this.livegroup = livegroup;
        }

        public List<HotspotgroupBean> getHotspotgroup() {
            return hotspotgroup;
        }

        public void setHotspotgroup(List<HotspotgroupBean> hotspotgroup) {
            this.hotspotgroup = hotspotgroup;
        }

        public List<RelatedgroupBean> getRelatedgroup() {
            return relatedgroup;
        }

        public void setRelatedgroup(List<RelatedgroupBean> relatedgroup) {
            this.relatedgroup = relatedgroup;
        }

        /**
         * Element type of relatedgroup. It matches HotspotgroupBean field for field except that it
         * has tagnames and lacks iflookback. Unlike HotspotgroupBean it implements neither
         * Serializable nor BaseViewType, so writing an instance with ObjectOutputStream throws
         * NotSerializableException, and it reports no view type.
         */
        public static class RelatedgroupBean {

            private String ateam;
            private String date;
            private int bad;
            private int pv;
            private String link;
            private String bteamid;
            private String source;
            /**
             * Stored as an int, so values are limited to 2147483647. Copying one into
             * VideoliveBean's long starttime widens without loss, but going the other way needs a
             * cast that silently keeps only the low 32 bits of anything larger.
             */
            private int starttime;
            private VideoBeanXX video;
            private String title;
            private String headpic;
            private String content;
            private FlvlivestreamBeanXXX flvlivestream;
            private int liveback;
            private String identity;
            private boolean is_hot;
            private String extra;
            private MedalBeanXX medal;
            private String nickname;
            private String id;
            private String tag;
            private String tagnames;
            /**
             * The counters comcount, praise, shacount and bad are ints. A total such as 1500000000
             * + 1000000000 overflows to -1794967296 in int arithmetic, so sums across items need
             * long.
             */
            private int comcount;
            private String bteam;
            private String shorttitle;
            private int endtime;
            private PhotoBeanXX photo;
            private String advertiseid;
            private int praise;
            private String ateamid;
            private String subtitle;
            /**
             * style is a plain int with no mapping here. In HotspotgroupBean the same field feeds
             * getViewType, but this class has no such link, so changing style here affects nothing
             * beyond the stored value.
             */
            private int style;
            private String linkname;
            private String titlelogo;
            private int shacount;
            /**
             * photoList holds several images next to the single photo bean. The two are filled
             * independently, so either may be present without the other.
             */
            private List<PhotoListBeanXX> photoList;

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public int getBad() {
                return bad;
            }

            public void setBad(int bad) {
                this.bad = bad;
            }

            public int getPv() {
                return pv;
            }

            public void setPv(int pv) {
                this.pv = pv;
            }

            public String getLink() {
                return link;
            }

            public void setLink(String link) {
                this.link = link;
            }

            public String getBteamid() {
                return bteamid;
            }

            public void setBteamid(String bteamid) {
                this.bteamid = bteamid;
            }

            public String getSource() {
                return source;
            }

            public void setSource(String source) {
                this.source = source;
            }

            public int getStarttime() {
                return starttime;
            }

            public void setStarttime(int starttime) {
                this.starttime = starttime;
            }

            public VideoBeanXX getVideo() {
                return video;
            }

            public void setVideo(VideoBeanXX video) {
                this.video = video;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getHeadpic() {
                return headpic;
            }

            public void setHeadpic(String headpic) {
                this.headpic = headpic;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public FlvlivestreamBeanXXX getFlvlivestream() {
                return flvlivestream;
            }

            public void setFlvlivestream(FlvlivestreamBeanXXX flvlivestream) {
                this.flvlivestream = flvlivestream;
            }

            public int getLiveback() {
                return liveback;
            }

            public void setLiveback(int liveback) {
                this.liveback = liveback;
            }

            public String getIdentity() {
                return identity;
            }

            public void setIdentity(String identity) {
                this.identity = identity;
            }

            /**
             * The boolean getter is named isIs_hot, the is-prefix of a boolean getter plus the
             * field name. A getter-based serializer therefore derives the property is_hot, which
             * matches the field; a getter named isHot would yield hot instead.
             */
            public boolean isIs_hot() {
                return is_hot;
            }

            public void setIs_hot(boolean is_hot) {
                this.is_hot = is_hot;
            }

            public String getExtra() {
                return extra;
            }

            public void setExtra(String extra) {
                this.extra = extra;
            }

            public MedalBeanXX getMedal() {
                return medal;
            }

            public void setMedal(MedalBeanXX medal) {
                this.medal = medal;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTag() {
                return tag;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            public String getTagnames() {
                return tagnames;
            }

            public void setTagnames(String tagnames) {
                this.tagnames = tagnames;
            }

            public int getComcount() {
                return comcount;
            }

            public void setComcount(int comcount) {
                this.comcount = comcount;
            }

            public String getBteam() {
                return bteam;
            }

            public void setBteam(String bteam) {
                this.bteam = bteam;
            }

            public String getShorttitle() {
                return shorttitle;
            }

            public void setShorttitle(String shorttitle) {
                this.shorttitle = shorttitle;
            }

            /**
             * A span from this pair is endtime - starttime in int arithmetic. For example, 1000
             * and 400 give 600, and the result is negative if the payload sends them the other way
             * round.
             */
            public int getEndtime() {
                return endtime;
            }

            public void setEndtime(int endtime) {
                this.endtime = endtime;
            }

            public PhotoBeanXX getPhoto() {
                return photo;
            }

            public void setPhoto(PhotoBeanXX photo) {
                this.photo = photo;
            }

            public String getAdvertiseid() {
                return advertiseid;
            }

            public void setAdvertiseid(String advertiseid) {
                this.advertiseid = advertiseid;
            }

            public int getPraise() {
                return praise;
            }

            public void setPraise(int praise) {
                this.praise = praise;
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

            public String getSubtitle() {
                return subtitle;
            }

            public void setSubtitle(String subtitle) {
                this.subtitle = subtitle;
            }

            public int getStyle() {
                return style;
            }

            public void setStyle(int style) {
                this.style = style;
            }

            public String getLinkname() {
                return linkname;
            }

            public void setLinkname(String linkname) {
                this.linkname = linkname;
            }

            public String getTitlelogo() {
                return titlelogo;
            }

            public void setTitlelogo(String titlelogo) {
                this.titlelogo = titlelogo;
            }

            public int getShacount() {
                return shacount;
            }

            public void setShacount(int shacount) {
                this.shacount = shacount;
            }

            public List<PhotoListBeanXX> getPhotoList() {
                return photoList;
            }

            public void setPhotoList(List<PhotoListBeanXX> photoList) {
                this.photoList = photoList;
            }

            /**
             * Video attachment of a related item: three alternative URLs (url, url_hd, url_cd)
             * plus id, duration and subscript, all Strings. Each URL is set independently, so a
             * caller choosing one has to fall back when the preferred variant is null.
             */
            public static class VideoBeanXX {

                /**
                 * duration is text, not a number. Any arithmetic or formatting needs a parse that
                 * copes with null and with whatever format the payload uses.
                 */
                private String duration;
                private String id;
                private String subscript;
                private String url_cd;
                private String url_hd;
                private String url;

                public String getDuration() {
                    return duration;
                }

                public void setDuration(String duration) {
                    this.duration = duration;
                }

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getSubscript() {
                    return subscript;
                }

                public void setSubscript(String subscript) {
                    this.subscript = subscript;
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

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }
            }

            /**
             * Same three-URL shape as LivestreamBean and the other flv stream beans, but a
             * separate class. Values cannot be assigned across these types, so moving data between
             * them means copying each of the three strings.
             */
            public static class FlvlivestreamBeanXXX {

                private String url_cd;
                private String url_hd;
                private String url;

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

            /**
             * Three medal counters, each 0 when its key is missing. No total is stored; a caller
             * computes it, for example gold 2, silver 1 and bronze 3 give 6.
             */
            public static class MedalBeanXX {

                private int gold;
                private int silver;
                private int bronze;

                public int getGold() {
                    return gold;
                }

                public void setGold(int gold) {
                    this.gold = gold;
                }

                public int getSilver() {
                    return silver;
                }

                public void setSilver(int silver) {
                    this.silver = silver;
                }

                public int getBronze() {
                    return bronze;
                }

                public void setBronze(int bronze) {
                    this.bronze = bronze;
                }
            }

            /**
             * One image, with large and thumb URLs, a content string and its pixel size as ints.
             * An aspect ratio needs floating-point division: 640/360 in int arithmetic gives 1,
             * not 1.78. A missing height leaves 0, which makes int division throw
             * ArithmeticException.
             */
            public static class PhotoBeanXX {

                private String large;
                private String thumb;
                private int width;
                private String content;
                private int height;

                public String getLarge() {
                    return large;
                }

                public void setLarge(String large) {
                    this.large = large;
                }

                public String getThumb() {
                    return thumb;
                }

                public void setThumb(String thumb) {
                    this.thumb = thumb;
                }

                public int getWidth() {
                    return width;
                }

                public void setWidth(int width) {
                    this.width = width;
                }

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public int getHeight() {
                    return height;
                }

                public void setHeight(int height) {
                    this.height = height;
                }
            }

            /**
             * List-entry form of the photo bean: the same size and URL fields but without content,
             * so the content string exists only on the single photo, never on list entries.
             */
            public static class PhotoListBeanXX {

                private int width;
                private String large;
                private int height;
                private String thumb;

                public int getWidth() {
                    return width;
                }

                public void setWidth(int width) {
                    this.width = width;
                }

                public String getLarge() {
                    return large;
                }

                public void setLarge(String large) {
                    this.large = large;
                }

                public int getHeight() {
                    return height;
                }

                public void setHeight(int height) {
                    this.height = height;
                }

                public String getThumb() {
                    return thumb;
                }

                public void setThumb(String thumb) {
                    this.thumb = thumb;
                }
            }
        }

        /**
         * Element type of livegroup. Compared with the related and hotspot item beans, it adds
         * ifscreen, if4k and a screenlivestream holder. It keeps starttime and endtime as longs
         * like VideoliveBean, so times can move between a group entry and the event body without
         * narrowing.
         */
        public static class LivegroupBean {

            private String date;
            private int bad;
            private int pv;
            /**
             * ifscreen and if4k are Strings, as on VideoliveBean, so an entry's value and the
             * event body's value can be compared with equals directly.
             */
            private String ifscreen;
            private String if4k;
            private String link;
            private String bteamid;
            private String source;
            private long starttime;
            private VideoBean video;
            private String title;
            private String headpic;
            private String content;
            private FlvlivestreamBeanX flvlivestream;
            /**
             * Only this item type carries a second stream holder next to flvlivestream. Both are
             * null when absent, and neither depends on the other.
             */
            private ScreenlivestreamBeanX screenlivestream;
            private int liveback;
            private String identity;
            private boolean is_hot;
            private String extra;
            private MedalBean medal;
            private String nickname;
            private String id;
            private String tag;
            private int comcount;
            private String bteam;
            private String shorttitle;
            private long endtime;
            private PhotoBean photo;
            private String advertiseid;
            private int praise;
            private String ateamid;
            private String ateam;
            private String subtitle;
            private int style;
            private String linkname;
            private String titlelogo;
            private int shacount;
            private List<PhotoListBean> photoList;

            public String getIf4k() {
                return if4k;
            }

            public void setIf4k(String if4k) {
                this.if4k = if4k;
            }

            public String getIfscreen() {
                return ifscreen;
            }

            public void setIfscreen(String ifscreen) {
                this.ifscreen = ifscreen;
            }

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public int getBad() {
                return bad;
            }

            public void setBad(int bad) {
                this.bad = bad;
            }

            public int getPv() {
                return pv;
            }

            public void setPv(int pv) {
                this.pv = pv;
            }

            public String getLink() {
                return link;
            }

            public void setLink(String link) {
                this.link = link;
            }

            public String getBteamid() {
                return bteamid;
            }

            public void setBteamid(String bteamid) {
                this.bteamid = bteamid;
            }

            public String getSource() {
                return source;
            }

            public void setSource(String source) {
                this.source = source;
            }

            public long getStarttime() {
                return starttime;
            }

            public void setStarttime(long starttime) {
                this.starttime = starttime;
            }

            /**
             * Returns null when the entry has no video object. A present object may still have
             * null URLs, so both levels need checking before any URL is used.
             */
            public VideoBean getVideo() {
                return video;
            }

            public void setVideo(VideoBean video) {
                this.video = video;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getHeadpic() {
                return headpic;
            }

            public void setHeadpic(String headpic) {
                this.headpic = headpic;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public FlvlivestreamBeanX getFlvlivestream() {
                return flvlivestream;
            }

            public void setFlvlivestream(FlvlivestreamBeanX flvlivestream) {
                this.flvlivestream = flvlivestream;
            }

            public ScreenlivestreamBeanX getScreenlivestream() {
                return screenlivestream;
            }

            public void setScreenlivestream(ScreenlivestreamBeanX screenlivestream) {
                this.screenlivestream = screenlivestream;
            }

            public int getLiveback() {
                return liveback;
            }

            public void setLiveback(int liveback) {
                this.liveback = liveback;
            }

            public String getIdentity() {
                return identity;
            }

            public void setIdentity(String identity) {
                this.identity = identity;
            }

            public boolean isIs_hot() {
                return is_hot;
            }

            public void setIs_hot(boolean is_hot) {
                this.is_hot = is_hot;
            }

            public String getExtra() {
                return extra;
            }

            public void setExtra(String extra) {
                this.extra = extra;
            }

            public MedalBean getMedal() {
                return medal;
            }

            public void setMedal(MedalBean medal) {
                this.medal = medal;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTag() {
                return tag;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            public int getComcount() {
                return comcount;
            }

            public void setComcount(int comcount) {
                this.comcount = comcount;
            }

            public String getBteam() {
                return bteam;
            }

            public void setBteam(String bteam) {
                this.bteam = bteam;
            }

            public String getShorttitle() {
                return shorttitle;
            }

            public void setShorttitle(String shorttitle) {
                this.shorttitle = shorttitle;
            }

            /**
             * Both times are long here, so endtime - starttime stays exact for large values. For
             * example, 5000000000 - 2000000000 gives 3000000000, which an int result could not
             * hold.
             */
            public long getEndtime() {
                return endtime;
            }

            public void setEndtime(long endtime) {
                this.endtime = endtime;
            }

            public PhotoBean getPhoto() {
                return photo;
            }

            public void setPhoto(PhotoBean photo) {
                this.photo = photo;
            }

            public String getAdvertiseid() {
                return advertiseid;
            }

            public void setAdvertiseid(String advertiseid) {
                this.advertiseid = advertiseid;
            }

            public int getPraise() {
                return praise;
            }

            public void setPraise(int praise) {
                this.praise = praise;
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

            public String getSubtitle() {
                return subtitle;
            }

            public void setSubtitle(String subtitle) {
                this.subtitle = subtitle;
            }

            public int getStyle() {
                return style;
            }

            public void setStyle(int style) {
                this.style = style;
            }

            public String getLinkname() {
                return linkname;
            }

            public void setLinkname(String linkname) {
                this.linkname = linkname;
            }

            public String getTitlelogo() {
                return titlelogo;
            }

            public void setTitlelogo(String titlelogo) {
                this.titlelogo = titlelogo;
            }

            public int getShacount() {
                return shacount;
            }

            public void setShacount(int shacount) {
                this.shacount = shacount;
            }

            public List<PhotoListBean> getPhotoList() {
                return photoList;
            }

            public void setPhotoList(List<PhotoListBean> photoList) {
                this.photoList = photoList;
            }

            /**
             * Video attachment of a live-group entry. It has the same six String fields as
             * VideoBeanXX and VideoBeanX, declared in a different order, which does not change how
             * keys bind.
             */
            public static class VideoBean {

                private String id;
                private String duration;
                private String url_cd;
                private String subscript;
                private String url_hd;
                private String url;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getDuration() {
                    return duration;
                }

                public void setDuration(String duration) {
                    this.duration = duration;
                }

                public String getUrl_cd() {
                    return url_cd;
                }

                public void setUrl_cd(String url_cd) {
                    this.url_cd = url_cd;
                }

                public String getSubscript() {
                    return subscript;
                }

                public void setSubscript(String subscript) {
                    this.subscript = subscript;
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

            /**
             * flv stream URLs of a live-group entry. It is a type of its own, so it is not
             * interchangeable with the event-level FlvlivestreamBean even though its three fields
             * match.
             */
            public static class FlvlivestreamBeanX {

                private String url_cd;
                private String url_hd;
                private String url;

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

            /**
             * Screen stream URLs of one live-group entry, present only when the payload has a
             * screenlivestream object for that entry. The event-level ScreenlivestreamBean is not
             * linked to it in any way, so the two can hold different URLs at the same time.
             */
            public static class ScreenlivestreamBeanX {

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

            /**
             * getMedal() on the entry returns null when the payload has no medal object. A present
             * object with missing keys yields zeros instead, so the two cases need separate
             * handling.
             */
            public static class MedalBean {

                private int gold;
                private int silver;
                private int bronze;

                public int getGold() {
                    return gold;
                }

                public void setGold(int gold) {
                    this.gold = gold;
                }

                public int getSilver() {
                    return silver;
                }

                public void setSilver(int silver) {
                    this.silver = silver;
                }

                public int getBronze() {
                    return bronze;
                }

                public void setBronze(int bronze) {
                    this.bronze = bronze;
                }
            }

            /**
             * Single image of a live-group entry. Scaling to a target width uses height * target /
             * width: 640x360 scaled to 320 gives 360*320/640 = 180. Doing the multiplication first
             * matters, because 320/640 alone truncates to 0 in int arithmetic.
             */
            public static class PhotoBean {

                private String large;
                private int width;
                private String thumb;
                private String content;
                private int height;

                public String getLarge() {
                    return large;
                }

                public void setLarge(String large) {
                    this.large = large;
                }

                public int getWidth() {
                    return width;
                }

                public void setWidth(int width) {
                    this.width = width;
                }

                public String getThumb() {
                    return thumb;
                }

                public void setThumb(String thumb) {
                    this.thumb = thumb;
                }

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public int getHeight() {
                    return height;
                }

                public void setHeight(int height) {
                    this.height = height;
                }
            }

            /**
             * Entry of a live-group item's photoList. A missing width or height reads as 0, so
             * size-based layout has to guard against zero before dividing.
             */
            public static class PhotoListBean {

                private int width;
                private String large;
                private int height;
                private String thumb;

                public int getWidth() {
                    return width;
                }

                public void setWidth(int width) {
                    this.width = width;
                }

                public String getLarge() {
                    return large;
                }

                public void setLarge(String large) {
                    this.large = large;
                }

                public int getHeight() {
                    return height;
                }

                public void setHeight(int height) {
                    this.height = height;
                }

                public String getThumb() {
                    return thumb;
                }

                public void setThumb(String thumb) {
                    this.thumb = thumb;
                }
            }
        }

        /**
         * Element type of hotspotgroup. It implements BaseViewType through getViewType and also
         * Serializable, and every bean type it nests is Serializable too, since Java serialization
         * throws NotSerializableException on any reachable non-serializable value. No
         * serialVersionUID is declared, so the JVM computes one from the class shape. Adding,
         * removing or retyping a field changes that id, and data serialized earlier then fails to
         * read back with InvalidClassException.
         */
        public static class HotspotgroupBean implements Serializable ,BaseViewType{
            /**
             * Present only on hotspot items; related and live-group items have no such field, so
             * code shared across item types cannot read it from them.
             */
            private String iflookback;
            private String date;
            private int bad;
            private int pv;
            private String link;
            private String bteamid;
            private String source;
            private int starttime;
            private VideoBeanX video;
            private String title;
            private String headpic;
            private String content;
            private FlvlivestreamBeanXX flvlivestream;
            private int liveback;
            private String identity;
            private boolean is_hot;
            private String extra;
            private MedalBeanX medal;
            private String nickname;
            private String id;
            private String tag;
            private int comcount;
            private String bteam;
            private String shorttitle;
            /**
             * starttime and endtime are ints on this Serializable class. Widening them to long
             * changes the computed serialVersionUID, so instances stored before such a change no
             * longer deserialize.
             */
            private int endtime;
            private PhotoBeanX photo;
            private String advertiseid;
            private int praise;
            private String ateamid;
            private String ateam;
            private String subtitle;
            /**
             * style feeds getViewType, so the value the payload sends here decides the item's view
             * type directly. Any change in how style is set or stored changes that type as well.
             */
            private int style;
            private String linkname;
            private String titlelogo;
            private int shacount;
            private List<PhotoListBeanX> photoList;

            public String getIflookback() {
                return iflookback;
            }

            public void setIflookback(String iflookback) {
                this.iflookback = iflookback;
            }

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public int getBad() {
                return bad;
            }

            public void setBad(int bad) {
                this.bad = bad;
            }

            public int getPv() {
                return pv;
            }

            public void setPv(int pv) {
                this.pv = pv;
            }

            public String getLink() {
                return link;
            }

            public void setLink(String link) {
                this.link = link;
            }

            public String getBteamid() {
                return bteamid;
            }

            public void setBteamid(String bteamid) {
                this.bteamid = bteamid;
            }

            public String getSource() {
                return source;
            }

            public void setSource(String source) {
                this.source = source;
            }

            public int getStarttime() {
                return starttime;
            }

            public void setStarttime(int starttime) {
                this.starttime = starttime;
            }

            public VideoBeanX getVideo() {
                return video;
            }

            public void setVideo(VideoBeanX video) {
                this.video = video;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getHeadpic() {
                return headpic;
            }

            public void setHeadpic(String headpic) {
                this.headpic = headpic;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public FlvlivestreamBeanXX getFlvlivestream() {
                return flvlivestream;
            }

            public void setFlvlivestream(FlvlivestreamBeanXX flvlivestream) {
                this.flvlivestream = flvlivestream;
            }

            public int getLiveback() {
                return liveback;
            }

            public void setLiveback(int liveback) {
                this.liveback = liveback;
            }

            public String getIdentity() {
                return identity;
            }

            public void setIdentity(String identity) {
                this.identity = identity;
            }

            public boolean isIs_hot() {
                return is_hot;
            }

            public void setIs_hot(boolean is_hot) {
                this.is_hot = is_hot;
            }

            public String getExtra() {
                return extra;
            }

            public void setExtra(String extra) {
                this.extra = extra;
            }

            public MedalBeanX getMedal() {
                return medal;
            }

            public void setMedal(MedalBeanX medal) {
                this.medal = medal;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTag() {
                return tag;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            public int getComcount() {
                return comcount;
            }

            public void setComcount(int comcount) {
                this.comcount = comcount;
            }

            public String getBteam() {
                return bteam;
            }

            public void setBteam(String bteam) {
                this.bteam = bteam;
            }

            public String getShorttitle() {
                return shorttitle;
            }

            public void setShorttitle(String shorttitle) {
                this.shorttitle = shorttitle;
            }

            public int getEndtime() {
                return endtime;
            }

            public void setEndtime(int endtime) {
                this.endtime = endtime;
            }

            public PhotoBeanX getPhoto() {
                return photo;
            }

            public void setPhoto(PhotoBeanX photo) {
                this.photo = photo;
            }

            public String getAdvertiseid() {
                return advertiseid;
            }

            public void setAdvertiseid(String advertiseid) {
                this.advertiseid = advertiseid;
            }

            public int getPraise() {
                return praise;
            }

            public void setPraise(int praise) {
                this.praise = praise;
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

            public String getSubtitle() {
                return subtitle;
            }

            public void setSubtitle(String subtitle) {
                this.subtitle = subtitle;
            }

            public int getStyle() {
                return style;
            }

            public void setStyle(int style) {
                this.style = style;
            }

            public String getLinkname() {
                return linkname;
            }

            public void setLinkname(String linkname) {
                this.linkname = linkname;
            }

            public String getTitlelogo() {
                return titlelogo;
            }

            public void setTitlelogo(String titlelogo) {
                this.titlelogo = titlelogo;
            }

            public int getShacount() {
                return shacount;
            }

            public void setShacount(int shacount) {
                this.shacount = shacount;
            }

            public List<PhotoListBeanX> getPhotoList() {
                return photoList;
            }

            public void setPhotoList(List<PhotoListBeanX> photoList) {
                this.photoList = photoList;
            }

            /**
             * Returns style unchanged: an item with style 3 reports view type 3, and one without a
             * style key reports 0. fastjson serializes getter-only properties too, so toString
             * output for each hotspot item also contains a viewType entry equal to style. Binding
             * ignores a viewType key, because there is no setter for it.
             */
            @Override
            public int getViewType() {
                return getStyle();
            }

            /**
             * Serializable variant of the video shape, so a hotspot item's video can be written
             * and read back by Java serialization together with the item.
             */
            public static class VideoBeanX implements Serializable{

                private String duration;
                private String id;
                private String subscript;
                private String url_cd;
                private String url_hd;
                private String url;

                public String getDuration() {
                    return duration;
                }

                public void setDuration(String duration) {
                    this.duration = duration;
                }

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getSubscript() {
                    return subscript;
                }

                public void setSubscript(String subscript) {
                    this.subscript = subscript;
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

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }
            }

            /**
             * Serializable for the same reason: without it, writing a hotspot item whose
             * flvlivestream is non-null would throw NotSerializableException.
             */
            public static class FlvlivestreamBeanXX implements Serializable{

                private String url_cd;
                private String url_hd;
                private String url;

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

            /**
             * Medal counts of a hotspot item. The three ints are written by Java serialization as
             * they are, and they default to 0 when the payload omits them.
             */
            public static class MedalBeanX implements Serializable{

                private int gold;
                private int silver;
                private int bronze;

                public int getGold() {
                    return gold;
                }

                public void setGold(int gold) {
                    this.gold = gold;
                }

                public int getSilver() {
                    return silver;
                }

                public void setSilver(int silver) {
                    this.silver = silver;
                }

                public int getBronze() {
                    return bronze;
                }

                public void setBronze(int bronze) {
                    this.bronze = bronze;
                }
            }

            /**
             * Single image of a hotspot item, Serializable so the item's photo goes along when the
             * item is serialized. A missing width or height still reads as 0.
             */
            public static class PhotoBeanX implements Serializable{

                private String large;
                private int width;
                private String thumb;
                private String content;
                private int height;

                public String getLarge() {
                    return large;
                }

                public void setLarge(String large) {
                    this.large = large;
                }

                public int getWidth() {
                    return width;
                }

                public void setWidth(int width) {
                    this.width = width;
                }

                public String getThumb() {
                    return thumb;
                }

                public void setThumb(String thumb) {
                    this.thumb = thumb;
                }

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public int getHeight() {
                    return height;
                }

                public void setHeight(int height) {
                    this.height = height;
                }
            }

            /**
             * Entry of a hotspot item's photoList. setPhotoList accepts any List, and serializing
             * the item also requires that List's own implementation to be serializable; ArrayList
             * is.
             */
            public static class PhotoListBeanX implements Serializable{

                private int width;
                private String large;
                private int height;
                private String thumb;

                public int getWidth() {
                    return width;
                }

                public void setWidth(int width) {
                    this.width = width;
                }

                public String getLarge() {
                    return large;
                }

                public void setLarge(String large) {
                    this.large = large;
                }

                public int getHeight() {
                    return height;
                }

                public void setHeight(int height) {
                    this.height = height;
                }

                public String getThumb() {
                    return thumb;
                }

                public void setThumb(String thumb) {
                    this.thumb = thumb;
                }
            }
        }

        /**
         * Main stream holder of the event body, reached through getLivestream(). url, url_hd and
         * url_cd are independent Strings, and none of them is guaranteed present.
         */
        public static class LivestreamBean {

            private String url_cd;
            private String url_hd;
            private String url;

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

        /**
         * Screen stream URLs of the event body. LivegroupBean entries carry their own
         * ScreenlivestreamBeanX, a different type, so a helper written for this one does not
         * accept theirs.
         */
        public static class ScreenlivestreamBean {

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

        /**
         * flv stream holder of the event body, with the same structure as LivestreamBean. The
         * classes share no interface, so a helper that picks a URL has to be written for each
         * type, or take the three getter results as arguments.
         */
        public static class FlvlivestreamBean {

            private String url_cd;
            private String url_hd;
            private String url;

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

        /**
         * One entry of listSchedule: a name and a url, either of which may be null. Two entries
         * with the same name stay as separate list items, because nothing here removes duplicates.
         */
        public static class ListScheduleBean {
            private String name;
            private String url;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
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
