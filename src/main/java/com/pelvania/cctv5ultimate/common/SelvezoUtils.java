/*
 * Static helpers that forward the signed-in user id and video media info to the SelvezoAgent
 * analytics SDK.
 */
package com.pelvania.cctv5ultimate.common;

import android.text.TextUtils;

import com.selvezo.analysis.sdk.SelvezoAgent;
import com.selvezo.analysis.sdk.SelvezoContentInfo;
import com.selvezo.analysis.sdk.SelvezoUserInfo;

/**
 * Ctvit监控统计工具类
 * 
 */
public class SelvezoUtils {

    /**
     * 设置用户信息
     * 
     * @param userId
     */
    public static void setUserInfo(String userId) {
        // A null or empty id passes null to SelvezoAgent instead of a user info with a blank id.
        if (!TextUtils.isEmpty(userId)) {
            SelvezoUserInfo selvezoUserInfo = new SelvezoUserInfo();
            selvezoUserInfo.setUserId(userId);
            SelvezoAgent.setUserInfo(selvezoUserInfo);
        } else {
            SelvezoAgent.setUserInfo(null);
        }
    }

    /**
     * 添加视频媒资信息
     * 
     * @param selvezoContentInfo
     */
    public static void setContentInfo(SelvezoContentInfo selvezoContentInfo) {
        // Passes the media info straight through to SelvezoAgent.
        SelvezoAgent.setContentInfo(selvezoContentInfo);
    }
}
