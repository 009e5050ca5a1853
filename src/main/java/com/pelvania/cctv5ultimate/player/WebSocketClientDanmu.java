/*
 * Relays bullet-comment messages between a fixed WebSocket endpoint and a Danmu instance. Incoming
 * text and binary frames go through danmu.getMsg, and any non-empty result is handed to
 * danmu.sendText. After the client reports a connection, a Handler on the main looper sends an
 * empty frame every Config.SOCKET_TIMER milliseconds. disconnect cancels that loop before closing
 * the client.
 */
package com.pelvania.cctv5ultimate.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.pelvania.cctv5ultimate.Config;
import com.pelvania.cctv5ultimate.common.Danmu;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.websockets.WebSocketClient;

import java.net.URI;

public class WebSocketClientDanmu {
    private Danmu danmu;
    private Context context;

    public WebSocketClientDanmu(Danmu danmu, Context context) {
        this.danmu = danmu;
        this.context = context;
    }

    /**
     * The listener uses handler and runnable, which are initialized after this field; that works
     * because callbacks only fire after connect(), when construction has finished.
     */
    private WebSocketClient client = new WebSocketClient(URI.create("ws://203.0.113.10:1000/ws"), new WebSocketClient.Listener() {
        @Override
        public void onConnect() {
            LogUtils.println("弹幕SOCKET onConnect：" + client.hashCode());
            handler.postDelayed(runnable, Config.SOCKET_TIMER);
        }

        @Override
        public void onMessage(String message) {
            receiveMsg(message);
        }

        @Override
        public void onMessage(byte[] data) {
            // Binary frames are decoded with the platform default charset and then handled the
            // same way as text frames.
            final String message = new String(data);
            receiveMsg(message);
        }

        @Override
        public void onDisconnect(int code, String reason) {
            LogUtils.println("弹幕onDisconnect：" + "code=" + code + " | reason=" + reason);
        }

        @Override
        public void onError(Exception error) {
            LogUtils.println("弹幕onError：" + error);
        }
    }, null);

    private void receiveMsg(String message) {
        LogUtils.println("弹幕消息：" + message);
        if (!TextUtils.isEmpty(message)) {
            // Only a non-empty getMsg result is passed on, with false as the second argument to
            // sendText.
            String msgStr = danmu.getMsg(message);
            if (!TextUtils.isEmpty(msgStr)) {
                danmu.sendText(msgStr, false);
            }
        }
    }

    private Handler handler = new Handler(Looper.getMainLooper());

    // Periodic keep-alive while connected
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            LogUtils.println(isConnect() + " | 弹幕SOCKET定时..." + runnable.hashCode());
            // Sends an empty frame, then reschedules itself, so it repeats until disconnect
            // removes it.
            client.send("");
            handler.postDelayed(runnable, Config.SOCKET_TIMER);
        }
    };

    public void send(String str) {
        client.send(str);
    }

    public void connect() {
        client.connect();
    }

    public boolean isConnect() {
        return client.isConnect();
    }

    public void disconnect() {
        LogUtils.println("弹幕SOCKET disconnect：" + client.hashCode());
        // The pending keep-alive is removed first so the loop does not keep sending after the
        // client is closed.
        handler.removeCallbacks(runnable);
        client.disconnect();
    }
}
