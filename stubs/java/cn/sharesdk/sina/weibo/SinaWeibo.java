package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

/*
 * Stand-in for ShareSDK's SinaWeibo platform, which is not served. Its service is not available (see Platform).
 */
public class SinaWeibo extends Platform {

    public static final String NAME = "SinaWeibo";

    @Override
    public String getName() {
        return NAME;
    }
}
