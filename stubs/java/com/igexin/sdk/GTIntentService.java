package com.igexin.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.io.Serializable;

/*
 * Stand-in for the Getui push SDK's GTIntentService (com.igexin.sdk, not served): the app's service that the
 * push SDK hands its messages to. A message arrives as an Intent whose extra EXTRA_MESSAGE holds it, and goes to
 * the callback for its kind: a transmitted message to onReceiveMessageData, a command result to
 * onReceiveCommandResult. No push service runs here, so only messages handed in this way arrive.
 */
public abstract class GTIntentService extends IntentService {

    public static final String EXTRA_MESSAGE = "message";

    public GTIntentService() {
        super("GTIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Serializable message = intent == null ? null : intent.getSerializableExtra(EXTRA_MESSAGE);
        if (message instanceof GTTransmitMessage) {
            onReceiveMessageData(this, (GTTransmitMessage) message);
        } else if (message instanceof GTCmdMessage) {
            onReceiveCommandResult(this, (GTCmdMessage) message);
        }
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage msg);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage msg);
}
