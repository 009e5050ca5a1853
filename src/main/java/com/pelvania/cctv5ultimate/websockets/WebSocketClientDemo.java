/*
 * Opens a WebSocketClient to a fixed ws address with one extra Cookie header. It logs each
 * listener callback: connect, text or binary messages, disconnect code and reason, and errors.
 * go() calls connect, send and disconnect back to back on the same client.
 */
package com.pelvania.cctv5ultimate.websockets;

import com.pelvania.cctv5ultimate.utils.LogUtils;

import java.net.URI;
import java.util.Arrays;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class WebSocketClientDemo {
    private static final String TAG = WebSocketClientDemo.class.getSimpleName();

    /**
     * The header list is handed to the WebSocketClient constructor as its third argument.
     */
    private List<BasicNameValuePair> extraHeaders = Arrays.asList(new BasicNameValuePair("Cookie", "session=abcd"));

    private WebSocketClient client = new WebSocketClient(URI.create("ws://192.168.168.105:1000/ws"), new WebSocketClient.Listener() {
        @Override
        public void onConnect() {
            LogUtils.d(TAG, "Connected!");
        }

        @Override
        public void onMessage(String message) {
            LogUtils.d(TAG, String.format("Got string message! %s", message));
        }

        @Override
        public void onMessage(byte[] data) {
            // Calling toString on a byte array logs its type and identity hash, not its bytes.
            LogUtils.d(TAG, String.format("Got binary message! %s", data.toString()));
        }

        @Override
        public void onDisconnect(int code, String reason) {
            LogUtils.d(TAG, String.format("Disconnected! Code: %d Reason: %s", code, reason));
        }

        @Override
        public void onError(Exception error) {
            LogUtils.e(TAG, "Error!", error);
        }
    }, extraHeaders);

    /**
     * All three calls run in sequence on the caller's thread, with no wait between them in this
     * method.
     */
    public void go() {
        client.connect();
        client.send("hello!");
        client.disconnect();
    }
}
