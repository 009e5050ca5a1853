/*
 * Tracks one playback session: callers fill the public fields, report each player event through
 * setStatus, and call endPlayer to turn the collected operations into one record saved under the
 * video node. Before handing a status to Data together with this tracker's operateArray, setStatus
 * fills a missing rate or URL from earlier calls. Every tracker that has reported a status sits in
 * a static list, so endPlayerAll can flush all of them at once. Nothing here is synchronized, so
 * instances and the shared list are not guarded against calls from several threads.
 */
package com.pelvania.analysis.sdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 记录单次播放信息实体类（线程不安全）
 */
public class CCTVPlayerTracker {

    /** 用户ID */
    public String userId;
    /** 节目ID */
    public String contentId;
    /** 视频ID */
    public String id;
    /** 视频集合ID */
    public String parentid;
    /** 名称 */
    public String name;
    /** 播放地址 */
    public String url;
    /** 类型 */
    public String type;
    /** 时长 */
    public long duration;
    /** 网络类型 */
    String networkType;
    /** 发生时间 */
    String occurTime;
    /** 清晰度 */
    public String rate;

    /** 播放过程中的操作记录 */
    JSONArray operateArray = new JSONArray();

    /**
     * Kept so that setStatus and endPlayer can save data after construction. The static list keeps
     * it reachable until endPlayerAll runs.
     */
    private Context mContext;

    /** 一级导航栏名称 */
    public String firstNavigation;
    /** 二级导航栏名称 */
    public String secondNavigation;
    /** 底部导航栏名称 */
    public String bottomNavigation;
    /** 当前播放器实例集合 */
    private static ArrayList<CCTVPlayerTracker> mList = new ArrayList<>(5);

    /**
     * Last non-empty rate and URL seen by setStatus, used to fill later statuses that arrive
     * without them.
     */
    private String prevRate;
    private String prevUrl;

    /**
     * 构造方法
     *
     * @param context Context 上下文对象
     */
    public CCTVPlayerTracker(Context context) {
        // Network type and occurrence time are read once here, so they describe when the tracker
        // was created, not when endPlayer runs.
        this.mContext = context;
        this.networkType = CommonUtils.getNetworkType(context);
        this.occurTime = CommonUtils.getCurTime();
    }

    /**
     * 播放器相关操作
     *
     * @param status PlayerStatus 播放器操作状态
     * @param cctvPlayerStatus CCTVPlayerStatus 播放器状态实体类
     */
    public void setStatus(CCTVC.PlayerStatus status, CCTVPlayerStatus cctvPlayerStatus) {
        if (cctvPlayerStatus == null) {
            return;
        }
        // Removing before adding keeps one entry per tracker and moves it to the end, so repeated
        // calls never grow the list.
        mList.remove(this);
        mList.add(this);

        // Example: tracker.rate is "720P" and the first status has no rate, so status.rate and
        // prevRate both become "720P". A later status carrying "1080P" replaces prevRate, and an
        // empty one after that gets "1080P".
        if (TextUtils.isEmpty(cctvPlayerStatus.getRate())) {
            if (!TextUtils.isEmpty(prevRate)) {
                cctvPlayerStatus.rate = prevRate;
            } else {
                prevRate = cctvPlayerStatus.rate = rate;
            }
        } else {
            prevRate = cctvPlayerStatus.getRate();
        }

        if (TextUtils.isEmpty(cctvPlayerStatus.getUrl())) {
            if (!TextUtils.isEmpty(prevUrl)) {
                cctvPlayerStatus.url = prevUrl;
            } else {
                prevUrl = cctvPlayerStatus.url = url;
            }
        } else {
            prevUrl = cctvPlayerStatus.getUrl();
        }

        Data.setPlayerStatus(status, cctvPlayerStatus, this.operateArray, this.mContext);
    }

    /**
     * 结束播放器统计
     */
    public void endPlayer() {
        // With no recorded operations nothing is saved and the array is left as it is.
        if (operateArray.length() < 1) {
            return;
        }
        try {
            JSONObject playerInfo = Data.getPlayerInfo(this);
            // A null record returns before the reset below, so the operations stay for a later
            // endPlayer call.
            if (playerInfo == null) {
                return;
            }
            Data.saveDataToFile(this.mContext, Config.JSON_PLAYER_NODE, playerInfo);
        } catch (Exception e) {
            LogUtils.e("存储音视频播放信息异常：", e);
            try {
                JSONObject sdkError = Data.getSdkError(this.mContext, CommonUtils.getExceptionStack(e));
                Data.saveDataToFile(this.mContext, Config.JSON_SDK_ERROR_NODE, sdkError);
            } catch (Exception e1) {
                LogUtils.e(e1);
            }
        }
        // Also reached after a failed save, so a batch that could not be stored is dropped rather
        // than kept for a retry.
        operateArray = new JSONArray();
    }

    /**
     * 停止所有播放器统计
     */
    public static void endPlayerAll() {
        // endPlayer never touches mList, so this iteration is not disturbed. Clearing afterwards
        // releases every tracker and its Context.
        for (CCTVPlayerTracker playerTracker : mList) {
            playerTracker.endPlayer();
        }
        mList.clear();
        mList.trimToSize();
    }

    /**
     * These getters turn null into an empty string, so a built record never carries null for these
     * fields.
     */
    public String getUserId() {
        return this.userId == null ? "" : this.userId;
    }

    public String getContentId() {
        return this.contentId == null ? "" : this.contentId;
    }

    public String getId() {
        return this.id == null ? "" : this.id;
    }

    public String getParentid() {
        return this.parentid == null ? "" : this.parentid;
    }

    public String getName() {
        return this.name == null ? "" : this.name;
    }

    public String getUrl() {
        return this.url == null ? "" : this.url;
    }

    public String getType() {
        return this.type == null ? "" : this.type;
    }

    public long getDuration() {
        return this.duration;
    }

    /**
     * Unlike the other getters, a null value here is replaced by a fresh reading of the current
     * network type or time.
     */
    public String getNetworkType() {
        return this.networkType == null ? CommonUtils.getNetworkType(mContext) : this.networkType;
    }

    public String getOccurTime() {
        return this.occurTime == null ? CommonUtils.getCurTime() : this.occurTime;
    }

    public String getRate() {
        return this.rate == null ? "" : this.rate;
    }

    public JSONArray getOperateArray() {
        return this.operateArray == null ? new JSONArray() : this.operateArray;
    }

    public Context getContext() {
        return mContext;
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
}
