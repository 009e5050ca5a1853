/*
 * Carries one user event for CCTVAgent.onEvent, which hands it to Data.getEvent before saving it
 * under "event". Fields are public and assigned directly. Getters turn null Strings into "" and
 * resolve id and type, letting the free-form eventIdStr and eventTypeStr override the enums.
 */
package com.pelvania.analysis.sdk;

import android.content.Context;
import android.text.TextUtils;

public class CCTVEvent {

    private Context mContext;

    public CCTVEvent(Context context) {
        mContext = context;
    }

    /**
     * 事件ID
     */
    public CCTVC.EventId eventId;

    /**
     * 内容的id
     */
    public String contentId;

    /**
     * 事件的类型
     */
    public CCTVC.EventType eventType;

    /**
     * 当前页面的url
     */
    public String url;

    /**
     * 事件次数
     */
    public int eventNum = 1;

    /**
     * 父级id
     */
    public String parentid;

    public String name;

    /**
     * 一级导航
     */
    public String firstNavigation;

    /**
     * 二级导航
     */
    public String secondNavigation;

    /**
     * 底部导航
     */
    public String bottomNavigation;

    /**
     * 事件自定义id
     */
    public String eventIdStr;
    /**
     * 事件自定义类型
     */
    public String eventTypeStr;

    /**
     * A non-empty eventIdStr wins, then the enum's name, then "SUM". For example, eventId PRAISE
     * with eventIdStr "" gives "PRAISE", and both unset gives "SUM".
     */
    public String getEventId() {
        if (!TextUtils.isEmpty(getEventIdStr())) {
            return getEventIdStr();
        } else {
            if (this.eventId == null) {
                return CCTVC.EventId.SUM.toString();
            } else {
                return this.eventId.toString();
            }
        }
    }

    public String getContentId() {
        return contentId == null ? "" : contentId;
    }

    /**
     * Uses the same precedence as getEventId, but with neither value set it returns "" rather than
     * a default.
     */
    public String getEventType() {
        if (!TextUtils.isEmpty(getEventTypeStr())) {
            return getEventTypeStr();
        } else {
            if (this.eventType == null) {
                return "";
            } else {
                return this.eventType.toString();
            }
        }
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    /**
     * Starts at 1, so an event counts once unless a caller changes it; no range check applies, so
     * 0 or negative values pass through.
     */
    public int getEventNum() {
        return eventNum;
    }

    public String getParentid() {
        return parentid == null ? "" : parentid;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getFirstNavigation() {
        return firstNavigation == null ? "" : firstNavigation;
    }

    public String getSecondNavigation() {
        return secondNavigation == null ? "" : secondNavigation;
    }

    public String getBottomNavigation() {
        return bottomNavigation == null ? "" : bottomNavigation;
    }

    /**
     * Returns the raw field, possibly null; getEventId handles that through TextUtils.isEmpty.
     */
    public String getEventIdStr() {
        return eventIdStr;
    }

    public String getEventTypeStr() {
        return eventTypeStr;
    }
}
