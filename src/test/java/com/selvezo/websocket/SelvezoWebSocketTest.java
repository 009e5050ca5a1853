package com.selvezo.websocket;

import android.app.Application;
import android.os.Looper;

import com.selvezo.websocket.listener.OnConnectListener;
import com.selvezo.websocket.listener.OnMsgListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SelvezoWebSocketTest {

    private final List<String> events = new ArrayList<>();

    private SelvezoWebSocket open(final String name) {
        SelvezoWebSocket socket = new SelvezoWebSocket();
        // the fixed IP the app names: rewritten to the local server
        socket.setUrl("ws://203.0.113.10:1000/ws");
        socket.setOnMsgListener(new OnMsgListener() {
            @Override
            public void onMessage(String message) {
                events.add(name + " got " + message);
            }
        });
        socket.setOnConnectListener(new OnConnectListener() {
            @Override
            public void onStatus(ConnectStatus status) {
                events.add(name + " " + status);
            }
        });
        socket.connect();
        return socket;
    }

    private void await(String event) throws InterruptedException {
        for (int i = 0; i < 3000 && !events.contains(event); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(events.toString(), true, events.contains(event));
    }

    @Test
    public void aMessageGoesBothWays() throws Exception {
        LocalServer server = LocalServer.startForApp();
        try {
            SelvezoWebSocket a = open("a");
            SelvezoWebSocket b = open("b");
            await("a SUCCESS");
            await("b SUCCESS");
            a.send("{\"nr\":\"hi\"}");
            await("b got {\"nr\":\"hi\"}");
            server.push("/ws", "{\"type\":\"1\"}");
            await("a got {\"type\":\"1\"}");
            a.disconnect();
            b.disconnect();
        } finally {
            server.stop();
        }
    }
}
