package com.igexin.sdk;

import android.app.Service;
import android.content.Context;

/*
 * Stand-in for the Getui push SDK's PushManager, which is not served. The push service is not available here:
 * the device never registers, so it has no client id, no receipt reaches a server, and turning push on or off
 * only records the choice. The app's push service and the intent service that takes its messages are named at
 * start; no message comes from a server to hand on.
 */
public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private boolean pushOn = true;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the push SDK with the app's push service: not available here, it connects to nothing.
     */
    public void initialize(Context context, Class<? extends Service> userServiceClass) {
    }

    /**
     * Names the app's service that takes the push messages (see GTIntentService).
     */
    public void registerPushIntentService(Context context, Class<? extends GTIntentService> userIntentServiceClass) {
    }

    /**
     * A receipt for a message: it reaches no server, so it is never sent.
     */
    public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
        return false;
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
