package com.igexin.sdk;

import android.content.Context;

/*
 * Stand-in for the Getui push SDK's PushManager, which is not served. The push service is not available here:
 * the device never registers, so it has no client id, and turning push on or off only records the choice.
 */
public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private boolean pushOn = true;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * The id the push service gave this device: none, as it never registers.
     */
    public String getClientid(Context context) {
        return null;
    }

    public void turnOnPush(Context context) {
        pushOn = true;
    }

    public void turnOffPush(Context context) {
        pushOn = false;
    }
}
