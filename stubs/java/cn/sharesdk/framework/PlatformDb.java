package cn.sharesdk.framework;

import java.util.HashMap;

/*
 * Stand-in for ShareSDK's PlatformDb, which is not served: the account data of a platform. No account is
 * ever signed in here, so every value is null.
 */
public class PlatformDb {

    private final HashMap<String, String> values = new HashMap<String, String>();

    public String get(String key) {
        return values.get(key);
    }

    public String getUserId() {
        return values.get("userID");
    }

    public String getUserName() {
        return values.get("nickname");
    }

    public String getUserIcon() {
        return values.get("icon");
    }

    public String getToken() {
        return values.get("token");
    }

    void removeAccount() {
        values.clear();
    }
}
