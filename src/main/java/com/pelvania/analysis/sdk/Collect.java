/*
 * Drives the page statistics cycle: startPage stamps a page start time and opens a session,
 * endPage stamps the end time and stores a page record, and sendToServer uploads stored data on a
 * new thread. endAndStart chains end, upload and start on the shared single-thread executor, so
 * successive cycles run one after another. The upload itself runs alongside the next startPage.
 * Failures are logged and stored as SDK error records instead of being thrown.
 */
package com.pelvania.analysis.sdk;

import android.content.Context;

import org.json.JSONObject;

/**
 * 收集页面及事件等数据
 *
 */
final class Collect {

    /**
     * 收集新增页面数据
     *
     * @param context Context 上下文
     */
    public static void startPage(Context context) {
        try {
            Config.START_PAGE = true;
            CommonUtils.setPageStartTime(context);
            long pageStartTime = CommonUtils.getPageStartTime(context);
            long pageEndTime = CommonUtils.getPageEndTime(context);
            // Example: a start of 10000 ms and a stored end of 9000 ms give a difference of 1000,
            // so the start becomes 9000. With no stored end (0) the difference equals the start,
            // and the start is left unchanged.
            long difference = pageStartTime - pageEndTime;
            if (pageStartTime > difference) {
                // 存在上次结束时间时，将开始时间调整为该结束时间
                CommonUtils.setPageStartTime(context, (pageStartTime - difference));
            }
            CommonUtils.createSession();
        } catch (Exception e) {
            // If building or saving the error record also fails, the original exception is only
            // logged.
            try {
                LogUtils.e(e);
                JSONObject sdkError = Data.getSdkError(context, CommonUtils.getExceptionStack(e));
                Data.saveDataToFile(context, Config.JSON_SDK_ERROR_NODE, sdkError);
            } catch (Exception e1) {
                LogUtils.e(e);
            }
        }
    }

    /**
     * 结束页面数据收集
     *
     * @param context Context 上下文
     */
    public static void endPage(Context context) {
        try {
            CommonUtils.setPageEndTime(context);
            JSONObject pageInfo = Data.getPageInfo(context);
            Data.saveDataToFile(context, Config.JSON_PAGE_NODE, pageInfo);
        } catch (Exception e) {
            try {
                LogUtils.e(e);
                JSONObject sdkError = Data.getSdkError(context, CommonUtils.getExceptionStack(e));
                Data.saveDataToFile(context, Config.JSON_SDK_ERROR_NODE, sdkError);
            } catch (Exception e1) {
                LogUtils.e(e);
            }
        }
    }

    /**
     * 发送到服务器
     *
     * @param context Context 上下文
     */
    public static void sendToServer(Context context) {
        // A separate thread lets the caller return at once, and exceptions from the upload are
        // only logged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Data.sendToServer(context);
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            }
        }).start();

    }

    /**
     * 上传数据并进行下一次启动页面统计
     *
     * @param context Context 上下文对象
     */
    public static void endAndStart(final Context context) {
        Config.singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Collect.endPage(context);
                Collect.sendToServer(context);
                Collect.startPage(context);
            }
        });
    }
}
