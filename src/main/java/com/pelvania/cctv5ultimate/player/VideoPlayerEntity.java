/*
 * Holds one playable item's metadata, its stream URLs for up to three qualities and its live or
 * on-demand flag, filled from a card JSON object by set. set writes each display value twice, into
 * a current field and an "init" twin. The getters for title, image and the two video IDs fall back
 * to the twin or to a link-derived ID when the current value is empty, and they store what they
 * return. setDefaultRate chooses rate from the URLs that are present, and getCurUrl, getRateName
 * and getRateNameList read from those URLs and that rate.
 */
package com.pelvania.cctv5ultimate.player;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频播放器实体类
 *
 */

public class VideoPlayerEntity {
    private static final String TAG = VideoPlayerEntity.class.getSimpleName();
    private String videoId;//视频ID(点播)
    private boolean live;//直播/点播
    private String url;//视频URL
    private String hdUrl;//高清视频URL
    private String cdUrl;//超清视频URL
    /**
     * Defaults to 0 until setDefaultRate or setRate runs; getCurUrl and getRateName treat 0 or any
     * value other than 2 or 3 as standard definition.
     */
    private int rate;//当前清晰度；1：标清，2：高清，3：超清
    private boolean showTopView;//显示头部视图
    private String imgUrl;//封面
    private String title;//标题
    private String subTitle;
    private String duration;//时长
    private String shiyiUrl;//时移的直播流URL
    private long liveStartTime;//直播开始时间点
    private long liveEndTime;//直播结束时间点
    private String link;//直播地址
    /**
     * The init fields keep the values that set() first read, so the getters can fall back to them
     * after the current values are changed or cleared.
     */
    private String initVideoId;
    private String initLink;//最初直播地址，防止切换后丢失值
    private String initImgUrl;
    private String initTitle;
    private String initSubTitle;
    private String source;
    private String initSource;

    /**
     * The result is resolved lazily and stored in the field: the stored value, else an ID derived
     * from initLink, else the raw videoId field (not getVideoId), else an ID derived from link.
     * Once it is non-empty it is returned as is, even if the links change later.
     */
    public String getInitVideoId() {
        if (TextUtils.isEmpty(initVideoId) && !TextUtils.isEmpty(initLink)) {
            initVideoId = CardGroups.linkToId(initLink);
        }
        if (TextUtils.isEmpty(initVideoId))
            initVideoId = this.videoId;
        if (TextUtils.isEmpty(initVideoId) && !TextUtils.isEmpty(link))
            initVideoId = CardGroups.linkToId(link);
        return initVideoId;
    }

    public void setInitVideoId(String initVideoId) {
        this.initVideoId = initVideoId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * The preference order is HD, then standard, then super-clear; for example, with only url and
     * cdUrl set the rate becomes 1. With all three URLs empty the rate is left unchanged.
     */
    public void setDefaultRate() {
        if (!TextUtils.isEmpty(hdUrl)) {//高清
            setRate(2);
        } else if (!TextUtils.isEmpty(url)) {//标清
            setRate(1);
        } else if (!TextUtils.isEmpty(cdUrl)) {//超清
            setRate(3);
        }
    }

    private int page;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    private String uuid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    private JSONArray relatedVodList;//关联点播视频

    public JSONArray getRelatedVodList() {
        return relatedVodList;
    }

    public void setRelatedVodList(JSONArray relatedVodList) {
        this.relatedVodList = relatedVodList;
    }

    private JSONArray relatedLiveList;//关联直播视频

    public JSONArray getRelatedLiveList() {
        return relatedLiveList;
    }

    public void setRelatedLiveList(JSONArray relatedLiveList) {
        this.relatedLiveList = relatedLiveList;
    }

    private boolean autoPlayer;

    public boolean isAutoPlayer() {
        return autoPlayer;
    }

    public void setAutoPlayer(boolean autoPlayer) {
        this.autoPlayer = autoPlayer;
    }

    /**
     * Works like getInitVideoId with the order link, raw initVideoId, initLink; the first
     * non-empty result is stored in videoId and reused.
     */
    public String getVideoId() {
        if (TextUtils.isEmpty(videoId) && !TextUtils.isEmpty(link)) {
            videoId = CardGroups.linkToId(link);
        }
        if (TextUtils.isEmpty(videoId)) {
            videoId = initVideoId;
        }
        if (TextUtils.isEmpty(videoId) && !TextUtils.isEmpty(initLink)) {
            videoId = CardGroups.linkToId(initLink);
        }
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public boolean isLive() {
        return live;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    private List<String> rateNameList = new ArrayList<>(4);

    /**
     * The list is built once, with "name,rate" entries from highest quality down; for example,
     * hdUrl and url set gives "高清,2" then "标清,1". A non-empty list is not rebuilt when the URLs
     * change later, while an empty one is retried on each call.
     */
    public List<String> getRateNameList() {
        if (rateNameList.size() > 0) return rateNameList;
        if (!TextUtils.isEmpty(cdUrl)) {//超清
            rateNameList.add("超清,3");
        }
        if (!TextUtils.isEmpty(hdUrl)) {//高清
            rateNameList.add("高清,2");
        }
        if (!TextUtils.isEmpty(url)) {//标清
            rateNameList.add("标清,1");
        }
        return rateNameList;
    }

    public String getCurUrl() {
        // A non-empty time-shift URL takes priority over the selected quality and is returned
        // without going through PlayerUtils.playerURL.
        if (!TextUtils.isEmpty(getShiyiUrl())) {
            return getShiyiUrl();
        }
        String curUrl;
        // Each branch passes the raw URL for that quality through PlayerUtils.playerURL; the
        // default branch covers rate 1, the unset 0 and any out-of-range value.
        switch (getRate()) {
            case 2:
                LogUtils.i(TAG, "getCurUrl=高清");
                curUrl = PlayerUtils.playerURL(this.hdUrl);
                break;
            case 3:
                LogUtils.i(TAG, "getCurUrl=超清");
                curUrl = PlayerUtils.playerURL(this.cdUrl);
                break;
            default:
                LogUtils.i(TAG, "getCurUrl=标清");
                curUrl = PlayerUtils.playerURL(this.url);
                break;
        }
        return curUrl;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public boolean isShowTopView() {
        return showTopView;
    }

    public void setShowTopView(boolean showTopView) {
        this.showTopView = showTopView;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        // Trimming turns a whitespace-only URL into an empty string, so setDefaultRate and
        // getRateNameList, which only test for emptiness, do not offer it.
        this.url = url != null ? url.trim() : url;
    }

    public String getHdUrl() {
        return hdUrl;
    }

    public void setHdUrl(String hdUrl) {
        this.hdUrl = hdUrl != null ? hdUrl.trim() : hdUrl;
    }

    public String getCdUrl() {
        return cdUrl;
    }

    public void setCdUrl(String cdUrl) {
        this.cdUrl = cdUrl != null ? cdUrl.trim() : cdUrl;
    }

    public String getImgUrl() {
        // An empty image falls back to initImgUrl, and the fallback is stored so later calls
        // return it directly.
        if (TextUtils.isEmpty(imgUrl))
            imgUrl = initImgUrl;
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        // Newlines are replaced with spaces and the result is stored; an empty title is then
        // replaced by initTitle.
        if (!TextUtils.isEmpty(title))
            title = title.replace("\n", " ");
        if (TextUtils.isEmpty(title))
            title = initTitle;
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * Stays -1 until setLayoutNo is called.
     */
    private int layoutNo = -1;

    public int getLayoutNo() {
        return this.layoutNo;
    }

    public void setLayoutNo(int layoutNo) {
        this.layoutNo = layoutNo;
    }

    private View view;

    public View getView() {
        return this.view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public long getLiveStartTime() {
        return liveStartTime;
    }

    public void setLiveStartTime(long liveStartTime) {
        this.liveStartTime = liveStartTime;
    }

    public long getLiveEndTime() {
        return liveEndTime;
    }

    public void setLiveEndTime(long liveEndTime) {
        this.liveEndTime = liveEndTime;
    }

    public String getShiyiUrl() {
        return shiyiUrl;
    }

    public void setShiyiUrl(String shiyiUrl) {
        this.shiyiUrl = shiyiUrl;
    }

    public String getRateName() {
        String rateName;
        switch (getRate()) {
            case 2:
                rateName = "高清";
                break;
            case 3:
                rateName = "超清";
                break;
            default:
                rateName = "标清";
                break;
        }
        return rateName;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getInitLink() {
        return initLink;
    }

    public void setInitLink(String initLink) {
        this.initLink = initLink;
    }

    public String getInitImgUrl() {
        return initImgUrl;
    }

    public void setInitImgUrl(String initImgUrl) {
        this.initImgUrl = initImgUrl;
    }

    public String getInitTitle() {
        return initTitle;
    }

    public void setInitTitle(String initTitle) {
        this.initTitle = initTitle;
    }

    public String getInitSubTitle() {
        return initSubTitle;
    }

    public void setInitSubTitle(String initSubTitle) {
        this.initSubTitle = initSubTitle;
    }

    public String getInitSource() {
        return initSource;
    }

    public void setInitSource(String initSource) {
        this.initSource = initSource;
    }

    /**
     * Returns false when the object has neither a livestream block nor a video block with at least
     * one non-empty URL. By then, link, title, image, source and subtitle have already been stored
     * in both the current and init fields, so a false result still leaves them changed.
     */
    public boolean set(JSONObject jsonObj) {
        String title = jsonObj.getString("title");
        String imgUrl = CardGroups.getImgUrl(jsonObj);
        String source = jsonObj.getString("source");
        String link = jsonObj.getString("link");
        String subtitle = jsonObj.getString("subtitle");
        setLink(link);
        setInitLink(link);
        setTitle(title);
        setInitTitle(title);
        setImgUrl(imgUrl);
        setInitImgUrl(imgUrl);
        setSource(source);
        setInitSource(source);
        setSubTitle(subtitle);
        setInitSubTitle(subtitle);
        JSONObject jsonObj2 = null;
        String url = "";
        String url_hd = "";
        String url_cd = "";
        // Starts as on-demand; only a non-empty livestream block with at least one non-empty URL
        // switches it to live.
        setLive(false);
        jsonObj2 = jsonObj.getJSONObject("livestream");
        if (jsonObj2 != null && !jsonObj2.isEmpty()) {
            url = jsonObj2.getString("url");
            url_hd = jsonObj2.getString("url_hd");
            url_cd = jsonObj2.getString("url_cd");
            if (!TextUtils.isEmpty(url) || !TextUtils.isEmpty(url_hd)
                    || !TextUtils.isEmpty(url_cd)) {
                setLive(true);
            }
        }
        // live is reset above, so the video block is read whenever this JSON has no usable
        // livestream.
        if (!isLive()) {
            jsonObj2 = jsonObj.getJSONObject("video");
            if (jsonObj2 == null || jsonObj2.isEmpty()) {
                // A missing or empty video block means there is nothing to play.
                return false;
            } else {
                url = jsonObj2.getString("url");
                url_hd = jsonObj2.getString("url_hd");
                url_cd = jsonObj2.getString("url_cd");
                if (TextUtils.isEmpty(url) && TextUtils.isEmpty(url_hd)
                        && TextUtils.isEmpty(url_cd)) {
                    return false;
                }
                setLive(false);
            }

        }
        // jsonObj2 is whichever block supplied the URLs, so duration and id come from livestream
        // for a live item and from video otherwise. For example, livestream {url:""} with video
        // {url:"a", id:"v1"} gives a non-live item with id v1.
        String duration = jsonObj2.getString("duration");
        String videoId = jsonObj2.getString("id");
        setUrl(url);
        setHdUrl(url_hd);
        setCdUrl(url_cd);
        setDuration(duration);
        setVideoId(videoId);
        setInitVideoId(videoId);
        // Runs after the three URLs are stored, so the chosen rate matches them.
        setDefaultRate();
        return true;
    }

}
