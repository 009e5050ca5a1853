/*
 * Builds signed playback URLs. playerURL collapses a doubled "/cms//" segment and takes the server
 * time in seconds minus two minutes as wsTime. It then appends wsSecret, the MD5 of the URL's path
 * followed by wsTime and SECRET_KEY, together with wsTime as query parameters. netURI gets the
 * path from java.net.URL and falls back to subURI when the URL is malformed. seekBarMax gives the
 * span from a start timestamp to the current server time.
 */
package com.pelvania.cctv5ultimate.player;

import android.content.Context;
import android.text.TextUtils;

import com.pelvania.cctv5ultimate.MyApplication;
import com.pelvania.cctv5ultimate.utils.Md5Utils;
import com.pelvania.cctv5ultimate.utils.TimeUtils;

import java.net.MalformedURLException;
import java.net.URL;

/** 翻译URL */
public class PlayerUtils {

    /**
     * Appended last before hashing, so changing it changes every generated wsSecret.
     */
    private static String SECRET_KEY = "YOUR_SECRET_KEY";

    /** 得到URL中的路径部分 */
    private static String netURI(String url) {
        String s;
        try {
            URL u = new URL(url);
            s = u.getPath();
        } catch (MalformedURLException e) {
            s = subURI(url);
        }
        return s;
    }

    /** 手动获取URI */
    private static String subURI(String s) {
        String r;
        if (TextUtils.isEmpty(s)) {
            r = "";
        } else {
            // Adding 3 to the index of ".cn/" lands on its slash: in "host.cn/live/a.m3u8", ".cn/"
            // is at 4, so substring(7) gives "/live/a.m3u8". ".com/" uses +4 for the same reason.
            int idx = s.indexOf(".cn/");
            if (idx > -1) {
                idx += 3;
            } else {
                idx = s.indexOf(".com/");
                if (idx > -1) {
                    idx += 4;
                }
            }
            // With neither host ending found, the whole string is used as the path; an empty input
            // yields "".
            if (idx < 0) {
                idx = 0;
            }
            r = s.substring(idx);
        }
        return r;
    }

    /** 返回服务器的时间戳（秒），提前两分钟 */
    private static String wsTime() {
        Context context = MyApplication.getInstance().getApplicationContext();
        long time = TimeUtils.getServerTimeStamp(context) / 1000;
        // Example: a server time of 5000000 ms gives 5000 s, minus 120 s → "4880".
        return String.valueOf(time - 2 * 60);
    }

    /** 计算签名 */
    private static String wsSecret(String originalUrl, String wsTime) {
        String url = netURI(originalUrl);
        StringBuilder sb = new StringBuilder();
        // Only the path is signed, so the host and any scheme do not change the signature; the
        // order is path, then time, then key.
        sb.append(url).append(wsTime).append(SECRET_KEY);
        return Md5Utils.md5(sb.toString());
    }

    /**
     * 得到带签名参数的播放器地址
     */
    public static String playerURL(String playUrl) {
        String resultURL;
        if(TextUtils.isEmpty(playUrl)) {
            resultURL = "";
        } else {
            // The path is normalised before signing, so the signed path is the same one sent in
            // the URL.
            playUrl = playUrl.replace("/cms//", "/cms/");
            String wsTime = wsTime();
            resultURL = playUrl + "?wsSecret=" + wsSecret(playUrl, wsTime) + "&wsTime=" + wsTime;
        }
        return resultURL;
    }

    /** 回播时，计算进度条最大值 */
    public static long seekBarMax(long startTime) {
        // 结束时间戳
        Context context = MyApplication.getInstance().getApplicationContext();
        long endTime = TimeUtils.getServerTimeStamp(context);
        // Server timestamps are in milliseconds (wsTime divides them by 1000), so the result is a
        // millisecond span and is negative if startTime is later than server now.
        return endTime - startTime;
    }
}
