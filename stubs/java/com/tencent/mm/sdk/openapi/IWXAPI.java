package com.tencent.mm.sdk.openapi;

/*
 * Stand-in for the old WeChat SDK API handle (com.tencent.mm.sdk, not served; only the newer
 * opensdk package is): WeChat is not available here.
 */
public interface IWXAPI {
    boolean isWXAppInstalled();
}
