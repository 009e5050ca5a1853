package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

/*
 * Stand-in for ShareSDK's WechatMoments platform, which is not served. Its service is not available (see Platform).
 */
public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";

    @Override
    public String getName() {
        return NAME;
    }
}
