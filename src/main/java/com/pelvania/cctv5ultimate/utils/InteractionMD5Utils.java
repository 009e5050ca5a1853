/*
 * Builds a lowercase MD5 signature from a news ID, a timestamp and a fixed key string, joined in
 * that order.
 */
package com.pelvania.cctv5ultimate.utils;

import android.text.TextUtils;

public class InteractionMD5Utils
{
    /**
     * 拼接字符串（参数：新闻ID+时间戳+密钥）
     * 
     */
    public static String getMD5(String news_id, long timestamp)
    {
        String mdd5 = Md5Utils.md5(news_id + timestamp + "MD5_SALT_PLACEHOLDER").toLowerCase();
        
        if (!TextUtils.isEmpty(mdd5)) return  mdd5;
        
        return "";
    }
    
}
