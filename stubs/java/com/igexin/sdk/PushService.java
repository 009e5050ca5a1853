package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/*
 * Stand-in for the Getui push SDK's PushService (com.igexin.sdk, not served): the service that would hold the
 * connection to the push server. The push service is not available here: it connects to nothing and offers no
 * binding.
 */
public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
