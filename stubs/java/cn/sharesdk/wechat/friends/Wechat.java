package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

/*
 * Stand-in for ShareSDK's Wechat platform, which is not served. Its service is not available (see Platform).
 */
public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    @Override
    public String getName() {
        return NAME;
    }
}
