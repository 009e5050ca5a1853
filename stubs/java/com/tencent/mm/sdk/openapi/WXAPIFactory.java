package com.tencent.mm.sdk.openapi;

import android.content.Context;

/*
 * Stand-in for the old WeChat SDK factory (com.tencent.mm.sdk, not served): the handle it gives
 * answers that WeChat is not installed.
 */
public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                return false;
            }
        };
    }
}
