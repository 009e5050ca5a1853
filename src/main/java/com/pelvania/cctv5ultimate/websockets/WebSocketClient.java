package com.pelvania.cctv5ultimate.websockets;

import com.selvezo.network.SelvezoHttp;

import org.apache.http.message.BasicNameValuePair;

import java.net.URI;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * WebSocket 客户端（OkHttp）。地址经 SelvezoHttp.rewriteUrl 指向所配置的服务器；
 * 回调在连接的读线程上；连接打开前发送的消息排队，打开后发出。
 */
public class WebSocketClient {

    public interface Listener {
        void onConnect();

        void onMessage(String message);

        void onMessage(byte[] data);

        void onDisconnect(int code, String reason);

        void onError(Exception error);
    }

    private final URI uri;
    private final Listener listener;
    private final List<BasicNameValuePair> extraHeaders;
    private WebSocket webSocket;
    private volatile boolean connected;

    public WebSocketClient(URI uri, Listener listener, List<BasicNameValuePair> extraHeaders) {
        this.uri = uri;
        this.listener = listener;
        this.extraHeaders = extraHeaders;
    }

    public synchronized void connect() {
        if (webSocket != null) {
            return;
        }
        Request.Builder builder = new Request.Builder().url(SelvezoHttp.rewriteUrl(uri.toString()));
        if (extraHeaders != null) {
            for (BasicNameValuePair header : extraHeaders) {
                builder.addHeader(header.getName(), header.getValue());
            }
        }
        webSocket = SelvezoHttp.getOkHttpClient().newWebSocket(builder.build(), new SocketListener());
    }

    public synchronized void disconnect() {
        if (webSocket != null) {
            webSocket.close(1000, null);
            webSocket = null;
        }
        connected = false;
    }

    public synchronized void send(String data) {
        if (webSocket != null) {
            webSocket.send(data);
        }
    }

    public boolean isConnect() {
        return connected;
    }

    private synchronized boolean isCurrent(WebSocket socket) {
        return socket == webSocket;
    }

    private class SocketListener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket socket, Response response) {
            synchronized (WebSocketClient.this) {
                if (!isCurrent(socket)) {
                    return;
                }
                connected = true;
            }
            listener.onConnect();
        }

        @Override
        public void onMessage(WebSocket socket, String text) {
            listener.onMessage(text);
        }

        @Override
        public void onMessage(WebSocket socket, ByteString bytes) {
            listener.onMessage(bytes.toByteArray());
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            socket.close(1000, null);
        }

        @Override
        public void onClosed(WebSocket socket, int code, String reason) {
            ended(socket);
            listener.onDisconnect(code, reason);
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, Response response) {
            ended(socket);
            listener.onError(t instanceof Exception ? (Exception) t : new Exception(t));
        }

        private void ended(WebSocket socket) {
            synchronized (WebSocketClient.this) {
                if (isCurrent(socket)) {
                    webSocket = null;
                    connected = false;
                }
            }
        }
    }
}
