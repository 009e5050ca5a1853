package localserver;

import okhttp3.WebSocket;

/**
 * Local server (stand-in for the app's servers): what a websocket path does with a message a client sends.
 * A socket data file ({@code <path>.ws.json}) names it with {"$handler": "localserver.part.ClassName"}.
 * Without one, every message is relayed to the other clients on the same path.
 */
public interface SocketHandler {

    /**
     * @param from   the socket that sent the message (answer it with {@code from.send(...)})
     * @param server the server ({@link LocalServer#push} sends to every client of a path)
     */
    void onMessage(LocalServer server, String path, WebSocket from, String message) throws Exception;
}
