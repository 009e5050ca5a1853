/*
 * Groups five user-agent token constants in a nested UserAgent class; each is a plain string of
 * the kind SelvezoWebView.setUA appends to the agent string.
 */
package com.selvezo.browser;

public final class C {

    public static class UserAgent {
        public static final String UA_CCTV = "cctv_app_phone_cctvpoint";
        public static final String UA_CCTV5 = "cctv_app_phone_cctv5";
        public static final String UA_CHILDREN = "cctv_app_phone_cctvchild";
        public static final String UA_MUSIC = "cctv_app_phone_cctvmusic";
        public static final String UA_TRADITIONAL = "cctv_app_phone_cctvxiqu";
    }

}
