package com.pelvania.cctv5ultimate.entity;

import java.io.Serializable;
import java.util.List;

public class VideoDetailsEntity implements Serializable {
    private List<CardgroupsBean> cardgroups;
    private int succeed;

    public List<CardgroupsBean> getCardgroups() {
        return cardgroups;
    }

    public void setCardgroups(List<CardgroupsBean> cardgroups) {
        this.cardgroups = cardgroups;
    }

    public int getSucceed() {
        return succeed;
    }

    public void setSucceed(int succeed) {
        this.succeed = succeed;
    }

    public static class CardgroupsBean implements Serializable {
        private List<CardsBean> cards;

        public List<CardsBean> getCards() {
            return cards;
        }

        public void setCards(List<CardsBean> cards) {
            this.cards = cards;
        }

        public static class CardsBean implements Serializable {
            private String link;
            private String subtitle;
            private String title;
            private PhotoBeanX photo;
            private VideoBean video;
            private String source;
            private String id;
            private String starttime;
            private String endtime;
            private String ifscreen;
            private String if4k;
            private String ateam;
            private String bteam;
            private String tagnames;
            private String advertiseid;
            private String date;
            private String ifdolby;
            private String ifhighscr;
            private String parentid;
            private ScreenlivestreamBean screenlivestream;
            private String ifvr;
            private String tag;

            public String getLink() {
                return link;
            }

            public void setLink(String link) {
                this.link = link;
            }

            public String getSubtitle() {
                return subtitle;
            }

            public void setSubtitle(String subtitle) {
                this.subtitle = subtitle;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public PhotoBeanX getPhoto() {
                return photo;
            }

            public void setPhoto(PhotoBeanX photo) {
                this.photo = photo;
            }

            public VideoBean getVideo() {
                return video;
            }

            public void setVideo(VideoBean video) {
                this.video = video;
            }

            public String getSource() {
                return source;
            }

            public void setSource(String source) {
                this.source = source;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getStarttime() {
                return starttime;
            }

            public void setStarttime(String starttime) {
                this.starttime = starttime;
            }

            public String getEndtime() {
                return endtime;
            }

            public void setEndtime(String endtime) {
                this.endtime = endtime;
            }

            public String getIfscreen() {
                return ifscreen;
            }

            public void setIfscreen(String ifscreen) {
                this.ifscreen = ifscreen;
            }

            public String getIf4k() {
                return if4k;
            }

            public void setIf4k(String if4k) {
                this.if4k = if4k;
            }

            public String getAteam() {
                return ateam;
            }

            public void setAteam(String ateam) {
                this.ateam = ateam;
            }

            public String getBteam() {
                return bteam;
            }

            public void setBteam(String bteam) {
                this.bteam = bteam;
            }

            public String getTagnames() {
                return tagnames;
            }

            public void setTagnames(String tagnames) {
                this.tagnames = tagnames;
            }

            public String getAdvertiseid() {
                return advertiseid;
            }

            public void setAdvertiseid(String advertiseid) {
                this.advertiseid = advertiseid;
            }

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public String getIfdolby() {
                return ifdolby;
            }

            public void setIfdolby(String ifdolby) {
                this.ifdolby = ifdolby;
            }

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

            public ScreenlivestreamBean getScreenlivestream() {
                return screenlivestream;
            }

            public void setScreenlivestream(ScreenlivestreamBean screenlivestream) {
                this.screenlivestream = screenlivestream;
            }

            public String getIfvr() {
                return ifvr;
            }

            public void setIfvr(String ifvr) {
                this.ifvr = ifvr;
            }

            public String getTag() {
                return tag;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            public static class PhotoBeanX implements Serializable {
                private String thumb;

                public String getThumb() {
                    return thumb;
                }

                public void setThumb(String thumb) {
                    this.thumb = thumb;
                }

            }

            public static class VideoBean implements Serializable {
                private String duration;
                private String url_hd;
                private String url_cd;
                private String url;

                public String getDuration() {
                    return duration;
                }

                public void setDuration(String duration) {
                    this.duration = duration;
                }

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

            public static class ScreenlivestreamBean implements Serializable {
                private String url;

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
