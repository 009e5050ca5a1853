package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

/*
 * Stand-in for ShareSDK's one-key-share callback, which is not served: lets the caller adjust the
 * content sent to one platform.
 */
public interface ShareContentCustomizeCallback {
    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
