/*
 * Receives callbacks from the push SDK's intent service and turns them into logs and local
 * notifications. Each incoming transmitted message is acknowledged to the SDK and logged, and its
 * payload is decoded to text and handed to NotificationConfig, which builds and posts the
 * notification. Command results are dispatched by action code to one of four handlers; three of
 * them parse a numeric result code and translate it into a string resource used only in a log
 * line. The service PID, online state and SDK notification callbacks are empty.
 */
package com.pelvania.cctv5ultimate.push;

import android.content.Context;
import android.util.Log;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.igexin.sdk.message.UnBindAliasCmdMessage;

import org.json.JSONException;

public class MyIntentService extends GTIntentService {
    /**
     * Android creates services through a public no-argument constructor, so this constructor must
     * remain.
     */
    public MyIntentService() {

    }


    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        // Only logs the client id given by the SDK; it is not stored here.
        LogUtils.i("个推："+clientid);
    }
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();
        // 第三方回执调用接口
        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
        Log.d("GTIntentService", "call sendFeedbackMessage = " + (result ? "success" : "failed"));
        Log.d("GTIntentService", "onReceiveMessageData -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = "
                + pkg + "\ncid = " + cid);
        // A null payload only produces an error log, and no notification is shown.
        if (payload == null) {
            Log.e("GTIntentService", "receiver payload = null");

        } else {
            // new String(byte[]) decodes with the platform default charset. A JSONException from
            // malformed payload text is printed and swallowed, so that message is dropped without
            // a notification.
            String data = new String(payload);
            Log.d("GTIntentService", "receiver payload = " + data);
            try {
                NotificationConfig.initNotification(data,context);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        // Each action code routes to the handler whose message subclass it is cast to, and any
        // other action is ignored.
        int action = cmdMessage.getAction();

        if (action == 10009) {
            setTagResult((SetTagCmdMessage) cmdMessage);
        } else if ((action == 10006)) {
            feedbackResult((FeedbackCmdMessage) cmdMessage);
        } else if (action==10010) {
            bindAliasResult((BindAliasCmdMessage) cmdMessage);
        } else if (action==10011) {
            unbindAliasResult((UnBindAliasCmdMessage) cmdMessage);
        }
    }
    /**
     * Both notification callbacks are no-ops; notifications posted by NotificationConfig carry
     * their own PendingIntent for taps.
     */
    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {
    }

    /**
     * Builds the settag log line. The SDK's code string is parsed as an int and matched to a
     * string resource, starting from the unknown-exception text so that unlisted codes keep it.
     * For example, code "20003" selects add_tag_error_repeat, while "20007" falls to the default.
     * The service itself is the Context whose resources resolve the text.
     */
    private void setTagResult(SetTagCmdMessage setTagCmdMsg) {
        String sn = setTagCmdMsg.getSn();
        String code = setTagCmdMsg.getCode();

        int text = R.string.add_tag_unknown_exception;
        switch (Integer.valueOf(code)) {
            case 0:
                text = R.string.add_tag_success;
                break;

            case 20001:
                text = R.string.add_tag_error_count;
                break;

            case 20002:
                text = R.string.add_tag_error_frequency;
                break;

            case 20003:
                text = R.string.add_tag_error_repeat;
                break;

            case 20004:
                text = R.string.add_tag_error_unbind;
                break;

            // 20005 is listed explicitly but selects the same text as the default.
            case 20005:
                text = R.string.add_tag_unknown_exception;
                break;

            case 20006:
                text = R.string.add_tag_error_null;
                break;

            case 20008:
                text = R.string.add_tag_error_not_online;
                break;

            case 20009:
                text = R.string.add_tag_error_black_list;
                break;

            case 20010:
                text = R.string.add_tag_error_exceed;
                break;

            default:
                break;
        }

        Log.d("GTIntentService", "settag result sn = " + sn + ", code = " + code + ", text = " + getResources().getString(text));
    }
    /**
     * Logs every field of a feedback result and does nothing else.
     */
    private void feedbackResult(FeedbackCmdMessage feedbackCmdMsg) {
        String appid = feedbackCmdMsg.getAppid();
        String taskid = feedbackCmdMsg.getTaskId();
        String actionid = feedbackCmdMsg.getActionId();
        String result = feedbackCmdMsg.getResult();
        long timestamp = feedbackCmdMsg.getTimeStamp();
        String cid = feedbackCmdMsg.getClientId();

        Log.d("GTIntentService", "onReceiveCommandResult -> "
                + "appid = " + appid
                + "\ntaskid = " + taskid
                + "\nactionid = " + actionid
                + "\nresult = " + result
                + "\ncid = " + cid
                + "\ntimestamp = " + timestamp);
    }
    /**
     * Follows the same pattern as setTagResult with the alias code table. 30004 has no case, so
     * "30004" or any other unlisted code logs bind_alias_unknown_exception.
     */
    private void bindAliasResult(BindAliasCmdMessage bindAliasCmdMessage) {
        String sn = bindAliasCmdMessage.getSn();
        String code = bindAliasCmdMessage.getCode();
        int text = R.string.bind_alias_unknown_exception;
        switch (Integer.valueOf(code)) {
            case 0:
                text = R.string.bind_alias_success;
                break;
            case 30001:
                text = R.string.bind_alias_error_frequency;
                break;
            case 30002:
                text = R.string.bind_alias_error_param_error;
                break;
            case 30003:
                text = R.string.bind_alias_error_request_filter;
                break;
            case 30005:
                text = R.string.bind_alias_error_cid_lost;
                break;
            case 30006:
                text = R.string.bind_alias_error_connect_lost;
                break;
            case 30007:
                text = R.string.bind_alias_error_alias_invalid;
                break;
            case 30008:
                text = R.string.bind_alias_error_sn_invalid;
                break;
            default:
                break;

        }

        Log.d("GTIntentService", "bindAlias result sn = " + sn + ", code = " + code + ", text = " + getResources().getString(text));
    }

    /**
     * Mirrors bindAliasResult, using the unbind string resources and the same set of codes.
     */
    private void unbindAliasResult(UnBindAliasCmdMessage unbindAliasCmdMessage) {
        String sn = unbindAliasCmdMessage.getSn();
        String code = unbindAliasCmdMessage.getCode();
        int text = R.string.unbind_alias_unknown_exception;
        switch (Integer.valueOf(code)) {
            case 0:
                text = R.string.unbind_alias_success;
                break;
            case 30001:
                text = R.string.unbind_alias_error_frequency;
                break;
            case 30002:
                text = R.string.unbind_alias_error_param_error;
                break;
            case 30003:
                text = R.string.unbind_alias_error_request_filter;
                break;
            case 30005:
                text = R.string.unbind_alias_error_cid_lost;
                break;
            case 30006:
                text = R.string.unbind_alias_error_connect_lost;
                break;
            case 30007:
                text = R.string.unbind_alias_error_alias_invalid;
                break;
            case 30008:
                text = R.string.unbind_alias_error_sn_invalid;
                break;
            default:
                break;
        }
        Log.d("GTIntentService", "unbindAlias result sn = " + sn + ", code = " + code + ", text = " + getResources().getString(text));
    }

}
