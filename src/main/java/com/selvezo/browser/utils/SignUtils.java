/*
 * Builds a request signature as the MD5 digest of the inputs joined together.
 */
package com.selvezo.browser.utils;

import android.text.TextUtils;

import com.selvezo.utils.security.SelvezoDigestUtils;

/**
 * describe: sign签名算法
 */
public class SignUtils {

    public static String sign(String id, long timeStamp, String key) {
        // The order is id, timestamp, fixed literal, key; id "7" with timeStamp 15 gives "715",
        // then the literal, then the key.
        String jsonString = id + timeStamp + "SIGN_SALT_PLACEHOLDER" + key;
        String md5Str = SelvezoDigestUtils.md5(jsonString);
        if (!TextUtils.isEmpty(md5Str)) {
            return md5Str;
        }
        // An empty or null digest becomes an empty string.
        return "";
    }
}
