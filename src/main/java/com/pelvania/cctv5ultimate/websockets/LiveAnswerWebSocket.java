/*
 * Wraps a websocket for a live answer session. The constructor builds a signed connection URL from
 * the stored session id, a timestamp, the stored user token and the device id. Callers attach
 * listeners and then call connect, send messages, and finally disconnect.
 */
package com.pelvania.cctv5ultimate.websockets;

import com.pelvania.cctv5ultimate.MyApplication;
import com.pelvania.cctv5ultimate.entity.event.SendLogHelper;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.Md5Utils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.selvezo.websocket.SelvezoWebSocket;
import com.selvezo.websocket.listener.OnConnectListener;
import com.selvezo.websocket.listener.OnMsgListener;

public class LiveAnswerWebSocket {

    private SelvezoWebSocket webSocket;

    public LiveAnswerWebSocket(){
        if (webSocket == null){
            webSocket = new SelvezoWebSocket();
        }
        String url = buildStartUrl();
        // The URL is fixed at construction. A later change to the stored id or token needs a new
        // instance.
        webSocket.setUrl(url);
        // 日志中不带用户令牌
        SendLogHelper.sendLog("socket连接地址 -- " + url.substring(0, url.indexOf("&usertoken=")));
    }

    private String buildStartUrl() {
        // Empty when no session id is stored, and the signature is then built over the timestamp
        // and salt alone.
        String liveAnswerId =
                SharedPreferences.getInstance().getString(MyApplication.getInstance(), "LIVE_ANSWER_DATA_KEY", "");
        String timeSeconds = TimeUtils.getTenTimestamp();
        String userToken =
                SharedPreferences.getInstance().getString(MyApplication.getInstance(), "USERTOKEN_KEY", "");
        String deviceId = DeviceUtils.getDeviceId(MyApplication.getInstance());
        String baseToken = "YOUR_SIGN_SALT";
        // The signature is the MD5 of the id, then the time, then the salt, in that order.
        // Example: id "7" and time t hash the string "7" + t + salt.
        String sign = liveAnswerId + timeSeconds + baseToken;
        String signMd5 = Md5Utils.md5(sign);
        // Only id and time are covered by the signature. The token and device id are sent
        // alongside it unsigned.
        return "wss://exam.example/c5ws/channel" + "?id=" + liveAnswerId + "&sign=" + signMd5 + "&time=" + timeSeconds + "&usertoken=" + userToken + "&udid=" + deviceId;
    }

    public void setListener(OnMsgListener onMsgListener) {
        // Incoming messages go to this listener.
        webSocket.setOnMsgListener(onMsgListener);
    }

    public void setOnConnectListener(OnConnectListener onConnectListener){
        webSocket.setOnConnectListener(onConnectListener);
    }

    public void sendMsg(String msg) {
        // Hands the message to the socket, then logs the message text.
        webSocket.send(msg);
        LogUtils.d("LiveAnswerWebSocket","sendMsg -- "+msg);
    }

    public void connect() {
        webSocket.connect();
        LogUtils.d("LiveAnswerWebSocket","connect -- ");
    }

    public void disconnect() {
        webSocket.disconnect();
        LogUtils.d("LiveAnswerWebSocket","disconnect -- ");
    }
}
