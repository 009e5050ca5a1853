/*
 * Holds one match or live programme entry as a Serializable bean. Most members are plain fields
 * with getters and setters. relateother keeps related entries as a fastjson JSONArray, and an
 * xUtils @Id lets a database table key stored rows by id. The only derived value is getHeaderName,
 * which passes starttime through TimeUtils to build a list header string. It compares that start
 * time with the current time to decide whether to prefix 今天. The nested RelateBean and
 * LivestreamBean are separate plain holders; OrderEntity stores its related entries only as raw
 * JSON.
 */
package com.pelvania.cctv5ultimate.entity;

import com.alibaba.fastjson.JSONArray;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

/**
 * 已预约实体类
 */
public class OrderEntity implements Serializable{
    /**
     * Fixed version for Java serialization: data written with this value reads back only into a
     * class declaring the same value, so changing it makes earlier serialized OrderEntity data
     * unreadable.
     */
    private static final long serialVersionUID = 5376032320907925060L;
    /**
     * 比赛播放地址
     */
    private String liveback;

    public String getLiveback() {
        return liveback;
    }

    public void setLiveback(String liveback) {
        this.liveback = liveback;
    }

    /**
     * 比赛回看时间
     */
    private long playtime;

    public long getPlaytime() {
        return playtime;
    }

    public void setPlaytime(long playtime) {
        this.playtime = playtime;
    }

    /**
     * 比赛播放时间
     */
    private String match_time;

    public String getMatch_time() {
        return match_time;
    }

    public void setMatch_time(String match_time) {
        this.match_time = match_time;
    }

    private String advertiseid;

    public String getAdvertiseid() {
        return advertiseid;
    }

    public void setAdvertiseid(String advertiseid) {
        this.advertiseid = advertiseid;
    }

    private String ateamid;

    public void setAteamid(String ateamid) {
        this.ateamid = ateamid;
    }

    public String getAteamid() {
        return ateamid;
    }

    private String bteamid;

    public void setBteamid(String bteamid) {
        this.bteamid = bteamid;
    }

    public String getBteamid() {
        return bteamid;
    }

    /**
     * 是否已经弹窗
     */
    private boolean ifShownDialog=false;

    /**
     * ifShownDialog starts false on each new instance and changes only through setIfShownDialog;
     * nothing in this class resets it.
     */
    public boolean isIfShownDialog() {
        return ifShownDialog;
    }

    public void setIfShownDialog(boolean ifShownDialog) {
        this.ifShownDialog = ifShownDialog;
    }
    /**
     * 比赛直播类型； channel： 直播；match：比赛
     */
    private String channeltype;

    public String getChanneltype() {
        return channeltype;
    }

    public void setChanneltype(String channeltype) {
        this.channeltype = channeltype;
    }

    private String streamtype;

    public String getStreamtype() {
        return streamtype;
    }

    public void setStreamtype(String streamtype) {
        this.streamtype = streamtype;
    }

    /**
     * 栏目标题,短标题名
     */
    private String shorttitle;

    public String getShorttitle() {
        return shorttitle;
    }

    public void setShorttitle(String shorttitle) {
        this.shorttitle = shorttitle;
    }


    /**
     * 识别是否能够点赞
     * 0能点赞 1不能点赞
     */
    private int ifdz;

    public int getIfdz() {
        return ifdz;
    }

    /**
     * The setter stores any int, so values outside the two listed in the field's Javadoc are not
     * rejected.
     */
    public void setIfdz(int ifdz) {
        this.ifdz = ifdz;
    }


    /**
     * 首页列表比赛竞猜是否开启
     * 1开启 0关闭
     */
    private String ifguess;

    /**
     * ifguess is a String, so checks must compare against the strings "1" and "0", not ints.
     */
    public String getIfguess() {
        return ifguess;
    }

    public void setIfguess(String ifguess) {
        this.ifguess = ifguess;
    }

    /**
     * 关联比赛类
     */
    private JSONArray relateother;

    /**
     * The getter returns the stored JSONArray itself, so changes made through it show up in this
     * entity; each element is untyped JSON that callers must read or convert.
     */
    public JSONArray getRelateother() {
        return relateother;
    }

    public void setRelateother(JSONArray relateother) {
        this.relateother = relateother;
    }
    /**
     * 比赛直播类型
     */
    private int livetype;

    public int getLivetype() {
        return livetype;
    }

    public void setLivetype(int livetype) {
        this.livetype = livetype;
    }
    /**
     * 赛程赛果
     */
    private String bteamscore;

    /**
     * Scores are kept as Strings, so any arithmetic or numeric comparison needs parsing first.
     */
    public String getBteamscore() {
        return bteamscore;
    }

    public void setBteamscore(String bteamscore) {
        this.bteamscore = bteamscore;
    }

    /**
     * 赛程赛果
     */
    private String ateamscore;

    public String getAteamscore() {
        return ateamscore;
    }

    public void setAteamscore(String ateamscore) {
        this.ateamscore = ateamscore;
    }
    /**
     * 解说员
     */
    private String commentator;

    public String getCommentator() {
        return commentator;
    }

    public void setCommentator(String commentator) {
        this.commentator = commentator;
    }
    /**
     * 大类型ID
     */
    private String bigitemid;

    public String getBigitemid() {
        return bigitemid;
    }

    public void setBigitemid(String bigitemid) {
        this.bigitemid = bigitemid;
    }
    /**
     * 是否横幅显示
     */
    private boolean isbanner;

    /**
     * Named getIsbanner rather than isIsbanner, unlike isIshot and isIfShownDialog in this class;
     * callers must use this exact name.
     */
    public boolean getIsbanner() {
        return isbanner;
    }

    public void setIsbanner(boolean isbanner) {
        this.isbanner = isbanner;
    }

    /**
     * 人气值
     */
    private String pv;

    public String getPv() {
        return pv;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    /**
     * 解说
     */
    private String jieshuo;

    public String getJieshuo() {
        return jieshuo;
    }

    public void setJieshuo(String jieshuo) {
        this.jieshuo = jieshuo;
    }

    /**
     * 节目或直播ID
     */
    @Id(column = "id")
    private String id;
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * 结束时间
     */
    private long endtime;

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }
    /**
     * 开始时间
     */
    private long starttime;

    /**
     * getHeaderName passes starttime to the same TimeUtils.dayForWeeks method it uses for
     * System.currentTimeMillis(), so both are treated as the same kind of timestamp.
     */
    public long getStarttime() {
        return starttime;
    }

    public void setStarttime(long starttime) {
        this.starttime = starttime;
    }

    /**
     * 标签
     */
    private String tag;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * 客队
     */
    private String bteam;

    public String getBteam() {
        return bteam;
    }

    public void setBteam(String bteam) {
        this.bteam = bteam;
    }
    /**
     * 主队支持数
     */
    private int asupport;

    public int getAsupport() {
        return asupport;
    }

    public void setAsupport(int asupport) {
        this.asupport = asupport;
    }
    /**
     * 客队支持数
     */
    private int bsupport;

    public int getBsupport() {
        return bsupport;
    }

    public void setBsupport(int bsupport) {
        this.bsupport = bsupport;
    }

    /**
     * 主队logo
     */
    private String alogo;

    public String getAlogo() {
        return alogo;
    }

    public void setAlogo(String alogo) {
        this.alogo = alogo;
    }

    /**
     * 客队logo
     */
    private String blogo;

    public String getBlogo() {
        return blogo;
    }

    public void setBlogo(String blogo) {
        this.blogo = blogo;
    }

    /**
     * 标题
     */
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 主队
     */
    private String ateam;

    public String getAteam() {
        return ateam;
    }

    public void setAteam(String ateam) {
        this.ateam = ateam;
    }

    /**
     * 链接地址
     */
    private String link;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * 提醒时间
     */
    private long remindTime;

    public long getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(long remindTime) {
        this.remindTime = remindTime;
    }

    /**
     * 是否是热门推荐
     */
    private boolean ishot;

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    private String brief;

    public boolean isIshot() {
        return ishot;
    }

    public void setIshot(boolean ishot) {
        this.ishot = ishot;
    }

    /**
     * 首页列表比赛logo
     */
    private String photo;

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    /**
     * 返回列表头部名称，如"今天  7月1日 周一"
     */
    public String getHeaderName() {
        // Takes the formatted start time up to the first space and splits it on "-", using ymd[0]
        // as month and ymd[1] as day; without a "-" before the space, ymd[1] throws
        // ArrayIndexOutOfBoundsException.
        String[] ymd = TimeUtils.getStampToString(getStarttime()).split(" ")[0].split("-");
        // Drops one leading zero by keeping only the second character: "07" gives "7", while "10"
        // stays "10".
        String month = ymd[0].substring(0, 1).equals("0") ? ymd[0].substring(1, 2) : ymd[0];
        // Week-day strings for now and for the start time; newDate is also appended after 周, and
        // their equality is the first half of the 今天 test.
        String cureentDate = TimeUtils.dayForWeeks(System.currentTimeMillis());
        String newDate = TimeUtils.dayForWeeks(getStarttime());
        // endTime holds formatTime of the start time, not of endtime; it is compared with
        // TimeUtils.getTodayDate() as the second half of the 今天 test.
        String endTime = TimeUtils.formatTime(getStarttime());
        String currentTime = TimeUtils.getTodayDate();
        // Same leading-zero strip for the day, using substring(1): "01" gives "1", "21" stays
        // "21".
        String day = ymd[1].startsWith("0") ? ymd[1].substring(1, ymd[1].length()) : ymd[1];
        // Both checks must hold, so a start time with the same week-day string fails unless
        // formatTime also equals getTodayDate; for ymd ["07","01"] a match gives "今天  7月1日 周" plus
        // newDate, with two spaces after 今天.
        if (cureentDate.equals(newDate) && endTime.equals(currentTime)) {
            return "今天  " + month + "月" + day + "日 周" + newDate;
        }
        // Any other start time gets only month, day and week day, e.g. "7月1日 周" plus newDate for
        // ymd ["07","01"].
        return month + "月" + day + "日 周" + newDate;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    /**
     * 关联实体类
     */
    public static class RelateBean {
        /**
         * RelateBean is static, so it can be created without an OrderEntity; unlike the enclosing
         * class, it does not implement Serializable.
         */
        private long starttime;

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

        /**
         * livestream is typed as
         * WorldcupLiveListEntity.VideolivelistBean.RelateBean.LivestreamBean, not as the
         * LivestreamBean nested below, so only that other type can be set here.
         */
        public WorldcupLiveListEntity.VideolivelistBean.RelateBean.LivestreamBean getLivestream() {
            return livestream;
        }

        public void setLivestream(WorldcupLiveListEntity.VideolivelistBean.RelateBean.LivestreamBean livestream) {
            this.livestream = livestream;
        }

        private long endtime;

        private String id;
        private String title;
        private String link;
        private WorldcupLiveListEntity.VideolivelistBean.RelateBean.LivestreamBean livestream;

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

        public static class LivestreamBean {
            /**
             * Static holder for three stream URL strings, url, url_cd and url_hd, each null until
             * its setter runs.
             */
            private String url_cd;

            public String getUrl_cd() {
                return url_cd;
            }

            public void setUrl_cd(String url_cd) {
                this.url_cd = url_cd;
            }
            private String url_hd;

            public String getUrl_hd() {
                return url_hd;
            }

            public void setUrl_hd(String url_hd) {
                this.url_hd = url_hd;
            }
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
