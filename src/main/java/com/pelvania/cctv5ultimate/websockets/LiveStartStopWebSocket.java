/*
 * Holds a websocket to a fixed plain ws address and passes through the message listener, connect
 * and disconnect.
 */
package com.pelvania.cctv5ultimate.websockets;

import com.selvezo.websocket.SelvezoWebSocket;
import com.selvezo.websocket.listener.OnMsgListener;

public class LiveStartStopWebSocket {

    private SelvezoWebSocket webSocket;

    public LiveStartStopWebSocket(){
        if (webSocket == null){
            webSocket = new SelvezoWebSocket();
        }
        // The address is set once. Connecting happens only when connect is called.
        webSocket.setUrl("ws://203.0.113.10:1000/ws");
    }

    public void setListener(OnMsgListener onMsgListener) {
        // Set this before connect so that no early message goes unhandled.
        webSocket.setOnMsgListener(onMsgListener);
    }

    public void connect() {
        webSocket.connect();
    }

    public void disconnect() {
        webSocket.disconnect();
    }
}
