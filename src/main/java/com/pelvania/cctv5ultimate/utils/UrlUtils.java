package com.pelvania.cctv5ultimate.utils;

import android.net.Uri;
import android.text.TextUtils;

/**
 * 地址参数
 */
public class UrlUtils {

    /**
     * 在地址后追加参数；地址或值为空时原样返回
     */
    public static String uriAppendParams(String url, String key, String value) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(value)) {
            return url;
        }
        return Uri.parse(url).buildUpon().appendQueryParameter(key, value).build().toString();
    }
}
