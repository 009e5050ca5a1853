/*
 * Gathers player helpers: a static builder for catch-up query parameters, a static URL path
 * extractor, and an instance flow that exchanges a video URL for an encrypted stream URL. A caller
 * creates PlayerUtils with a Context, registers an OnEncryptionStreamUrlCallback and calls
 * playerURL. setEncrypting hands the URL to SelvezoEncryptPlay, bound to a lifecycle obtained from
 * that Context, and passes any non-empty result to the callback. The callback field is read only
 * when the result arrives, so it must be set before then.
 */
package com.pelvania.cctv5ultimate.player.utils;

import android.content.Context;
import android.text.TextUtils;

import com.pelvania.cctvplayer.utils.LogUtils;
import com.pelvania.cctvplayer.utils.TimeUtils;
import com.selvezo.encryptplay.SelvezoEncryptPlay;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * 播放相关的工具类
 */
public final class PlayerUtils {

    public static final String SHIFT_DOMAIN = "http://shift.example";
    private Context mContext;
    private OnEncryptionStreamUrlCallback mOnEncryptionStreamUrlCallback;

    public PlayerUtils(Context context) {
        this.mContext = context;
    }

    public interface OnEncryptionStreamUrlCallback {
        void result(String url);
    }

    public void setOnEncryptionStreamUrlCallback(OnEncryptionStreamUrlCallback onEncryptionStreamUrlCallback) {
        mOnEncryptionStreamUrlCallback = onEncryptionStreamUrlCallback;
    }

    /**
     * 拼接回看参数，start 格式为 yyyyMMddHHmmss
     */
    public static String generateCatchUpParams(long timeMillis) {
        String start = TimeUtils.format(timeMillis, "yyyyMMddHHmmss");
        return "fmt=local&start=" + start;
    }

    // ===================================== 防盗链功能 ==================================

    /**
     * 防盗链接口，使用默认接口地址
     */
    public void playerURL(String url, boolean isDlna) {
        playerURL("https://stream.example/rest/videoliveUrl/getstream", url, isDlna);
    }

    /**
     * 防盗链接口
     *
     * @param interfaceURL 接口地址
     * @param videoURL     原视频地址
     * @param isDlna       是否是投屏地址
     */
    public void playerURL(String interfaceURL, String videoURL, boolean isDlna) {
        // If either address is empty, no request is made and the callback is never invoked; both
        // values are only logged.
        if (TextUtils.isEmpty(interfaceURL) || TextUtils.isEmpty(videoURL)) {
            LogUtils.i("防盗链接口地址：" + interfaceURL);
            LogUtils.i("原视频地址为空：" + videoURL);
        } else {
            setEncrypting(interfaceURL, videoURL);
        }
    }

    private void setEncrypting(final String interfaceURL, final String videoURL) {
        new SelvezoEncryptPlay()
                .playUrl(videoURL)
                .dlna(interfaceURL.endsWith("/getscreenstream"))
                .bindLifecycle(com.pelvania.cctv5ultimate.utils.CommonUtils.getLifeCycle(mContext))
                .execute(new SelvezoEncryptPlay.OnEncryptListener() {
                    @Override
                    public void onResult(String result) {
                        try {
                            // An empty result is dropped, and any exception thrown by the callback
                            // is caught and printed so it does not propagate into the library's
                            // listener.
                            if (mOnEncryptionStreamUrlCallback != null && !TextUtils.isEmpty(result)) {
                                mOnEncryptionStreamUrlCallback.result(result);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 返回地址的路径部分，地址无法解析时返回 SHIFT_DOMAIN
     */
    public static String getPath(String mURL) {
        try {
            URL obj = new URL(mURL);
            // Only the path is returned, without scheme, host or query: an address ending in
            // /live/a.m3u8?x=1 yields /live/a.m3u8.
            return obj.getPath();
        } catch (MalformedURLException e) {
            return SHIFT_DOMAIN;
        }
    }
}
