package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

/*
 * Stand-in for ShareSDK's QQ platform, which is not served. Its service is not available (see Platform).
 */
public class QQ extends Platform {

    public static final String NAME = "QQ";

    @Override
    public String getName() {
        return NAME;
    }
}
