package cn.sharesdk.system.email;

import cn.sharesdk.framework.Platform;

/*
 * Stand-in for ShareSDK's Email platform, which is not served. Its service is not available (see Platform).
 */
public class Email extends Platform {

    public static final String NAME = "Email";

    @Override
    public String getName() {
        return NAME;
    }
}
