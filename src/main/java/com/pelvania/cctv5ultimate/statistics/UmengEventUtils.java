/*
 * Builds Umeng analytics events from app screens and sends them through MobclickAgent. Navigation
 * context lives in static UmEvent fields shared by every instance: the top bar, second bar, bottom
 * bar, card id, and previous page name and id. The setters write to it. The page and column events
 * read it, report it, then clear the bar fields and record the current page as the source for the
 * next event. onPause snapshots that shared context into instance fields and onResume restores it,
 * so a screen coming back to the foreground reports with the context it had when it left. Every
 * event passes through onNewUmengEvent, which pairs keys with values by index, drops the whole
 * event if any value is null, and logs the map before sending it.
 */
package com.pelvania.cctv5ultimate.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.pelvania.analysis.sdk.CCTVC;
import com.pelvania.cctv5ultimate.Config.UmEvent;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class UmengEventUtils {
    /**
     * Context used both for sending events and for reading the stored login id in ifLogin.
     */
    private Context mContext;
    /**
     * Snapshot of the shared UmEvent navigation fields, taken in onPause; beforeSecNAV,
     * beforeDownNAV and beforeName are written only there.
     */
    private String beforeUpNAV;
    private String beforeSecNAV;
    private String beforeDownNAV;
    private String beforeId;
    private String beforeName;

    public UmengEventUtils(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 栏目页上一页UPNAV
     */
    public void setUpNAV(String upNAV) {
        // Writes a static field, so the value is seen by every instance and is consumed and
        // cleared by the next page or column event.
        UmEvent.UPNAV = upNAV;
    }

    /**
     * 栏目页上二页SECNAV
     */
    public void setSecNAV(String secNAV) {
        UmEvent.SECNAV = secNAV;
    }

    /**
     * 栏目页cardId
     */
    public void setCardId(String cardId) {
        UmEvent.CARDID = cardId;
    }

    /**
     * 栏目页下一页downNav
     */
    public void setDownNAV(String downNAV) {
        UmEvent.DOWNNAV = downNAV;
    }

    /**
     * 栏目页前一页pagename
     */
    public void setSourceNAME(String sourceNAME) {
        UmEvent.SOURCENAME = sourceNAME;
    }

    /**
     * 栏目页前一页cctvid
     */
    public void setSourceID(String sourceID) {
        UmEvent.SOURCEID = sourceID;
    }

    /**
     * Lets a caller preset the top bar value that onResume puts back, without waiting for an
     * onPause.
     */
    public void setBeforeUpNAV(String beforeUpNAV) {
        this.beforeUpNAV = beforeUpNAV;
    }

    public void setBeforeId(String beforeId) {
        this.beforeId = beforeId;
    }

    public void onResume() {
        // Empty snapshots are skipped, so a blank value does not wipe context another screen set
        // in the meantime.
        if(!TextUtils.isEmpty(beforeUpNAV)) {
            UmEvent.UPNAV = beforeUpNAV;
        }
        if(!TextUtils.isEmpty(beforeSecNAV)) {
            UmEvent.SECNAV = beforeSecNAV;
        }
        if(!TextUtils.isEmpty(beforeDownNAV)) {
            UmEvent.DOWNNAV = beforeDownNAV;
        }
        // Only a null check here, so an empty id is still restored, unlike the name and bar
        // fields.
        if(beforeId != null) {
            UmEvent.SOURCEID = beforeId;
        }
        if(!TextUtils.isEmpty(beforeName)) {
            UmEvent.SOURCENAME = beforeName;
        }
    }

    public void onPause() {
        // Captured before other screens' events clear or overwrite the shared fields, so onResume
        // can put them back.
        beforeUpNAV = UmEvent.UPNAV;
        beforeSecNAV = UmEvent.SECNAV;
        beforeDownNAV = UmEvent.DOWNNAV;
        beforeId = UmEvent.SOURCEID;
        beforeName = UmEvent.SOURCENAME;
    }

    /**
     * 统计运营数据
     *
     * @param version 版本名称
     * @param name    安装来源
     */
    public void onVerSetupEvent(String version, String name) {
        onNewUmengEvent("operational_statistics", new String[]{"versioncode", "channel", "statisticsname"}, new Object[]{version, name, "版本安装"});
    }

    public void onDolbyEvent(boolean isDolby, String pageType, String title, String cctvId) {
        // When isDolby is false nothing is reported.
        if (isDolby) {
            onNewUmengEvent("dolby", new String[]{"type", "title", "cctvid"}, new Object[]{pageType, title, cctvId});
        }
    }

    /**
     * 点击进入某一项
     *
     * @param pageType
     * @param title
     * @param id
     */
    public void onVideoClickEvent(String pageType, String title, String id, String tag, String sourcetype, int position) {
    }

    /**
     * 页面浏览统计
     *
     * @param title
     * @param id
     * @param pageType
     * @param isDolby
     * @param isDlna
     * @param is4K
     */
    public void onUMPageEvent(String title, String id, String pageType, String isDolby, String isDlna, String is4K, String isVertical) {
        String UPNAV = UmEvent.UPNAV;
        String SECNAV = UmEvent.SECNAV;
        // Joins the two bars with a hyphen, e.g. UPNAV "home" and SECNAV "football" give topbar
        // "home-football"; an empty SECNAV leaves UPNAV unchanged.
        if (!TextUtils.isEmpty(SECNAV)) UPNAV = UPNAV + "-" + SECNAV;
        String DOWNNAV = UmEvent.DOWNNAV;
        String SOURCENAME = UmEvent.SOURCENAME;
        String SOURCEID = UmEvent.SOURCEID;

        // Keys and values pair by index; a null title, id, isVertical or UmEvent field drops the
        // whole event, while ifLogin and ifTrueFalse never return null.
        onNewUmengEvent("page", new String[]{"type", "title", "topbar", "prepagename", "prepageid", "belowbar", "cardid", "cctvid", "islogin", "sourcetype", "isdolby", "isverticascreen", "isdlna", "is4k", "sourcechannel","tag"}
                , new Object[]{pageType, title, UPNAV, SOURCENAME, SOURCEID, DOWNNAV, UmEvent.CARDID
                        , id, ifLogin(), Forward.getRelevant(), ifTrueFalse(isDolby), isVertical, ifTrueFalse(isDlna), ifTrueFalse(is4K), UmEvent.SOURCECHANNEL,UmEvent.TAG});
        // Runs even when the event was dropped, because onNewUmengEvent returns silently; this
        // page becomes prepagename and prepageid for the next event.
        UmEvent.UPNAV = "";
        UmEvent.SECNAV = "";
        UmEvent.DOWNNAV = "";
        UmEvent.SOURCENAME = title;
        UmEvent.SOURCEID = id;

    }

    /**
     * Only "1" maps to yes; "0", null or anything else, such as "true", maps to no.
     */
    private String ifTrueFalse(String result) {
        String yesNo = "否";
        if ("0".equals(result)) {
            yesNo = "否";
        } else if ("1".equals(result)) {
            yesNo = "是";
        } else {
            yesNo = "否";
        }
        return yesNo;
    }

    /**
     * 页面浏览时长统计
     *
     * @param title
     * @param id
     * @param pageType
     * @param isDolby
     * @param isDlna
     * @param is4K
     */
    public void onUMPageStopEvent(String title, String id, String pageType, String isDolby, String isDlna, String is4K, String isVertical,long stayTime) {
        // Same context handling as onUMPageEvent; stayTime is boxed as a Long, so it can never be
        // the null that drops the event.
        String UPNAV = UmEvent.UPNAV;
        String SECNAV = UmEvent.SECNAV;
        if (!TextUtils.isEmpty(SECNAV)) UPNAV = UPNAV + "-" + SECNAV;
        String DOWNNAV = UmEvent.DOWNNAV;
        String SOURCENAME = UmEvent.SOURCENAME;
        String SOURCEID = UmEvent.SOURCEID;

        onNewUmengEvent("page_browse", new String[]{"type", "title", "topbar", "prepagename", "prepageid", "belowbar", "cardid", "cctvid", "islogin", "sourcetype", "isdolby", "isverticascreen", "isdlna", "is4k", "sourcechannel","tag","staytime"}
                , new Object[]{pageType, title, UPNAV, SOURCENAME, SOURCEID, DOWNNAV, UmEvent.CARDID
                        , id, ifLogin(), Forward.getRelevant(), ifTrueFalse(isDolby), isVertical, ifTrueFalse(isDlna), ifTrueFalse(is4K), UmEvent.SOURCECHANNEL,UmEvent.TAG,stayTime});
        UmEvent.UPNAV = "";
        UmEvent.SECNAV = "";
        UmEvent.DOWNNAV = "";
        UmEvent.SOURCENAME = title;
        UmEvent.SOURCEID = id;
    }

    /**
     * 栏目页面浏览统计
     *
     * @param pageName   栏目页页面名称
     * @param id
     * @param sourceType 来源
     */
    public void onUMColmunPageEvent(String pageName, String id, String sourceType) {
        // Column pages record pageName rather than a title as the next event's source name.
        String UPNAV = UmEvent.UPNAV;
        String SECNAV = UmEvent.SECNAV;
        if (!TextUtils.isEmpty(SECNAV)) UPNAV = UPNAV + "-" + SECNAV;
        String DOWNNAV = UmEvent.DOWNNAV;
        String SOURCENAME = UmEvent.SOURCENAME;
        String SOURCEID = UmEvent.SOURCEID;

        onNewUmengEvent("column_page", new String[]{"pagename", "topbar", "prepagename", "prepageid", "belowbar", "cardid", "cctvid", "islogin", "sourcetype"}
                , new Object[]{pageName, UPNAV, SOURCENAME, SOURCEID, DOWNNAV, UmEvent.CARDID, id, ifLogin(), sourceType});
        UmEvent.UPNAV = "";
        UmEvent.SECNAV = "";
        UmEvent.DOWNNAV = "";
        UmEvent.SOURCENAME = pageName;
        UmEvent.SOURCEID = id;
    }

    /**
     * 栏目页面浏览统计
     *
     * @param pageName   栏目页页面名称
     * @param id
     * @param sourceType 来源
     */
    public void onUMColmunPageEvent(String pageName, String id, String keyvalue, String extra, String sourceType) {
        String UPNAV = UmEvent.UPNAV;
        String SECNAV = UmEvent.SECNAV;
        if (!TextUtils.isEmpty(SECNAV)) UPNAV = UPNAV + "-" + SECNAV;
        String DOWNNAV = UmEvent.DOWNNAV;
        String SOURCENAME = UmEvent.SOURCENAME;
        String SOURCEID = UmEvent.SOURCEID;
        // The caller picks one key name (keyvalue) for extra; if it repeats an earlier key such as
        // "cctvid", the later put wins, so extra replaces that value in the map.
        onNewUmengEvent("column_page", new String[]{"pagename", "topbar", "prepagename", "prepageid", "belowbar", "cardid", "cctvid", keyvalue, "islogin", "来源sourcetype类型"}
                , new Object[]{pageName, UPNAV, SOURCENAME, SOURCEID, DOWNNAV, UmEvent.CARDID, id, extra, ifLogin(), sourceType});
        UmEvent.UPNAV = "";
        UmEvent.SECNAV = "";
        UmEvent.DOWNNAV = "";
        UmEvent.SOURCENAME = pageName;
        UmEvent.SOURCEID = id;
    }

    /**
     * 搜索
     *
     * @param value
     */
    public void onUMSearchEvent(String value) {
        onNewUmengEvent("search", new String[]{"keyword"}, new Object[]{value});
    }

    /**
     * 视频播放
     *
     * @param pageType 页面类型 直播、点播、图文
     * @param name     标题
     * @param id       视频id
     * @param time     视频时长
     * @param layout   布局
     * @param rate     码率
     * @param tag      标签
     */
    public void onVideoPlayEvent(String pageType, String name, String id, long time, String layout, String rate, String tag) {       tag=TextUtils.isEmpty(tag)?"":tag;
        onNewUmengEvent("video_play", new String[]{"type", "title", "cctvid", "drution", "angle", "coderate","tag","isLogin"}, new Object[]{pageType, name, id, time, layout, rate,tag,ifLogin()});
    }

    /**
     * 分享
     *
     * @param platform
     * @param name
     * @param id
     * @param url
     */
    public void onUMShareEvent(CCTVC.EventType platform, String name, String id, String url) {
        // Stays empty when the url is null or empty; otherwise the url prefix picks the content
        // type, e.g. a url starting with the video prefix gives 点播, and any unmatched url gives
        // H5外链.
        String type = "";
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("https://vod.example/share/article/article.html?id=")) {
                type = "图文";
            } else if (url.startsWith("https://vod.example/share/video/video.html?id=")) {
                type = "点播";
            } else if (url.startsWith("https://vod.example/share/videolive/videolive.html?id=")) {
                type = "直播";
            } else if (url.startsWith("https://vod.example/share/photo/photo.html?id=")) {
                type = "图集";
            } else {
                type = "H5外链";
            }
        }

        // platform is put into the map as the enum object itself.
        onNewUmengEvent("share", new String[]{"type", "title", "cctvid", "shareplat"}, new Object[]{type, name, id, platform});
    }

    /**
     * 广告事件
     *
     * @param type
     * @param name
     * @param id
     * @param url
     */
    public void onUMADEvent(String type, String name, String id, String url) {
        // Plain pass-through with no shared navigation context; a null url or id drops the event.
        onNewUmengEvent("start_ad", new String[]{"type", "adtitle", "adid", "adurl"}, new Object[]{type, name, id, url});
    }

    /**
     * 注册成功事件
     *
     * @param id
     * @param phone
     */
    public void onUMRegEvent(String id, String phone) {
        onNewUmengEvent("register_suc", new String[]{"userid", "phone"}, new Object[]{id, phone});
    }

    /**
     * 设置事件
     *
     * @param status 开始关闭
     */
    public void onUMSetEvent(String status) {
        // status is reported as given, with no mapping.
        onNewUmengEvent("setting", new String[]{"status"}, new Object[]{status});
    }

    /**
     * 栏目页操作行为统计
     *
     * @param content
     */
    public void onUMColEvent(String content) {
        // Both the event name and the key are non-ASCII strings, unlike the other events.
        onNewUmengEvent("栏目页操作", new String[]{"操作类型"}, new Object[]{content});
    }

    /**
     * 功能按钮点击
     *
     * @param value
     */
    public void onUMSheetEvent(String value) {
        onNewUmengEvent("function", new String[]{"buttonname"}, new Object[]{value});
    }

    /**
     * 页面按钮点击
     *
     * @param type
     * @param buttonName
     * @param name
     * @param id
     */
    public void onUMPageBtnEvent(String type, String buttonName, String name, String id) {
        onNewUmengEvent("page_button", new String[]{"buttonname", "type", "title", "cctvid"}, new Object[]{type, buttonName, name, id});
    }

    /**
     * 上报统计事件，任一属性值为null时不上报
     */
    private void onNewUmengEvent(String event ,String[] keys ,Object[] value) {
        // Capacity 1 is only an initial size; the map grows as keys are added. value must have at
        // least keys.length entries, or indexing throws; extra values are ignored.
        Map<String, Object> map = new HashMap<>(1);
        for(int i=0;i<keys.length;i++) {
            if(value[i] == null) {
                // One null value abandons the whole event, even if earlier pairs were already put.
                return;
            }
            Object obj = value[i] == null? "" : value[i];
            map.put(keys[i],obj);
        }
        LogUtils.d("UmengCollection", map.toString());
        // The SDK receives the map object with the same keys that were logged.
        MobclickAgent.onEventObject(mContext,event,map);
    }

    /**
     *
     * @return 是否登陆
     */
    public String ifLogin() {
        // Counts as logged in when the stored LOGIN_UID is non-empty; a missing key reads as the
        // "" default and gives 否.
        if (TextUtils.isEmpty(SharedPreferences.getInstance().getString(mContext, "LOGIN_UID", ""))) {
            return "否";
        }
        return "是";
    }

    /**
     * @return 是否杜比
     */
    public String ifDoiby(int type) {
        // 1 maps to yes; 0 and any other int map to no.
        String result = "";
        if (type == 0) {
            result = "否";
        } else if (type == 1) {
            result = "是";
        } else {
            result = "否";
        }
        return result;
    }

    /**
     * 内容类型：1直播、2点播、3图文、6图集，其它为null
     */
    public String getPageType(String type) {
        // Codes other than 1, 2, 3 and 6, e.g. "4" or null, return null, and a null passed on as
        // an event value drops that event.
        if ("1".equals(type)) {
            return "直播";
        }
        if ("2".equals(type)) {
            return "点播";
        }
        if ("3".equals(type)) {
            return "图文";
        }
        if ("6".equals(type)) {
            return "图集";
        }
        return null;
    }

    /**
     * 导航事件
     */
    public void onNavEvent(String pageType,String id,String title) {
        // Uses no shared navigation context and resets nothing.
        onNewUmengEvent("navigation",new String[]{"type","name","cctvid"},new Object[]{pageType,id,title});
    }

    //栏目页数据加载
    public void onColumnLoadEvent(String pageName ,String id ,String sourceType ,String pageSize) {
        // Same flow as onUMColmunPageEvent with pagesize added; a null pageSize drops the event,
        // but the context is still reset below.
        String UPNAV = UmEvent.UPNAV;
        String SECNAV = UmEvent.SECNAV;
        if (!TextUtils.isEmpty(SECNAV)) UPNAV = UPNAV + "-" + SECNAV;
        String DOWNNAV = UmEvent.DOWNNAV;
        String SOURCENAME = UmEvent.SOURCENAME;
        String SOURCEID = UmEvent.SOURCEID;

        onNewUmengEvent("column_page", new String[]{"pagename", "topbar", "prepagename", "prepageid", "belowbar", "cardid", "cctvid", "islogin", "sourcetype", "pagesize"}
                , new Object[]{pageName, UPNAV, SOURCENAME, SOURCEID, DOWNNAV, UmEvent.CARDID, id, ifLogin(), sourceType, pageSize});
        UmEvent.UPNAV = "";
        UmEvent.SECNAV = "";
        UmEvent.DOWNNAV = "";
        UmEvent.SOURCENAME = pageName;
        UmEvent.SOURCEID = id;
    }

}
