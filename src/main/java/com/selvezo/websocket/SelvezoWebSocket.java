package com.selvezo.websocket;

import android.os.Handler;
import android.os.Looper;

import com.selvezo.network.SelvezoHttp;
import com.selvezo.utils.content.SelvezoLogUtils;
import com.selvezo.websocket.listener.OnConnectListener;
import com.selvezo.websocket.listener.OnMsgListener;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * WebSocket 连接；地址经 {@link SelvezoHttp#rewriteUrl(String)} 指向所配置的服务器，回调在主线程
 */
public class SelvezoWebSocket {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String url;
    private OnMsgListener onMsgListener;
    private OnConnectListener onConnectListener;
    private WebSocket webSocket;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setOnMsgListener(OnMsgListener onMsgListener) {
        this.onMsgListener = onMsgListener;
    }

    public void setOnConnectListener(OnConnectListener onConnectListener) {
        this.onConnectListener = onConnectListener;
    }

    /**
     * 建立连接；已有连接时先关闭旧连接
     */
    public synchronized void connect() {
        if (webSocket != null) {
            webSocket.cancel();
        }
        Request request = new Request.Builder().url(SelvezoHttp.rewriteUrl(url)).build();
        webSocket = SelvezoHttp.getOkHttpClient().newWebSocket(request, new Listener());
    }

    public synchronized void disconnect() {
        if (webSocket != null) {
            webSocket.close(1000, null);
            webSocket = null;
        }
    }

    /**
     * 发送文本；未连接时丢弃
     */
    public synchronized boolean send(String msg) {
        return webSocket != null && webSocket.send(msg);
    }

    private synchronized boolean isCurrent(WebSocket socket) {
        return socket == webSocket;
    }

    private void status(final WebSocket socket, final OnConnectListener.ConnectStatus status) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // 已断开或被新连接替换的连接不再回调
                if (onConnectListener != null && isCurrent(socket)) {
                    onConnectListener.onStatus(status);
                }
            }
        });
    }

    private void message(final WebSocket socket, final String text) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onMsgListener != null && isCurrent(socket)) {
                    onMsgListener.onMessage(text);
                }
            }
        });
    }

    private class Listener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            status(webSocket, OnConnectListener.ConnectStatus.SUCCESS);
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            message(webSocket, text);
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            message(webSocket, bytes.utf8());
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
            status(webSocket, OnConnectListener.ConnectStatus.CLOSING);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            status(webSocket, OnConnectListener.ConnectStatus.CLOSED);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            SelvezoLogUtils.e("websocket " + url, t);
            status(webSocket, OnConnectListener.ConnectStatus.FAILURE);
        }
    }
}
