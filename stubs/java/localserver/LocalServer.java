package localserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.selvezo.network.SelvezoHttp;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.internal.ws.RealWebSocket;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.ByteString;
import okio.Okio;

/**
 * Local server: a small stand-in for all the servers behind the app's URLs (HTTP and websockets on one port).
 * It routes by URL path (hosts are ignored: {@link SelvezoHttp#rewriteUrl} sends every request here), answers
 * from the data files under stubs/data and keeps what the app sends in a {@link Store}. DEVELOPERS.md
 * ("Local server") describes the data files.
 */
public class LocalServer {

    public static final int DEFAULT_PORT = 8090;
    private static final Pattern PLACEHOLDER = Pattern.compile("\\{(\\$?[A-Za-z0-9_.]+)\\}");

    private final File dataDir;
    private final Store store = new Store();
    private final Map<String, List<WebSocket>> rooms = new HashMap<>();
    private final Set<Socket> connections = ConcurrentHashMap.newKeySet();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "localserver");
        thread.setDaemon(true);
        return thread;
    });
    private ServerSocket serverSocket;

    public LocalServer(File dataDir) {
        this.dataDir = dataDir;
    }

    /**
     * Starts a server on a free port with stubs/data (or the folder in -Dlocalserver.data) and points the app at
     * it (system property {@value SelvezoHttp#SERVER_PROPERTY}).
     */
    public static LocalServer startForApp() throws IOException {
        LocalServer server = new LocalServer(new File(System.getProperty("localserver.data", "stubs/data"))).start(0);
        System.setProperty(SelvezoHttp.SERVER_PROPERTY, server.getUrl());
        return server;
    }

    /**
     * Args: [port (default 8090)] [data folder (default stubs/data)].
     */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File data = new File(args.length > 1 ? args[1] : "stubs/data");
        LocalServer server = new LocalServer(data).start(port);
        System.out.println("local server on " + server.getUrl() + " serving " + data.getAbsolutePath());
        Thread.currentThread().join();
    }

    /**
     * @param port 0 for a free port
     */
    public LocalServer start(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        pool.execute(() -> {
            while (!serverSocket.isClosed()) {
                try {
                    final Socket socket = serverSocket.accept();
                    try {
                        pool.execute(() -> serve(socket));
                    } catch (java.util.concurrent.RejectedExecutionException e) {
                        // accepted just as the server stopped
                        socket.close();
                        return;
                    }
                } catch (IOException e) {
                    return;
                }
            }
        });
        return this;
    }

    public void stop() throws IOException {
        serverSocket.close();
        for (Socket socket : connections) {
            socket.close();
        }
        pool.shutdownNow();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public Store getStore() {
        return store;
    }

    /**
     * Sends a message to every client connected on a websocket path.
     */
    public void push(String path, String message) {
        for (WebSocket socket : room(path)) {
            socket.send(message);
        }
    }

    private List<WebSocket> room(String path) {
        synchronized (rooms) {
            List<WebSocket> room = rooms.get(path);
            if (room == null) {
                room = new CopyOnWriteArrayList<>();
                rooms.put(path, room);
            }
            return room;
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(Socket socket) {
        connections.add(socket);
        try (Socket s = socket) {
            BufferedSource in = Okio.buffer(Okio.source(s));
            BufferedSink out = Okio.buffer(Okio.sink(s));
            while (true) {
                String line = in.readUtf8Line();
                if (line == null) {
                    return;
                }
                if (line.isEmpty()) {
                    continue;
                }
                String[] requestLine = line.split(" ");
                Map<String, String> headers = new HashMap<>();
                for (String header = in.readUtf8LineStrict(); !header.isEmpty(); header = in.readUtf8LineStrict()) {
                    int colon = header.indexOf(':');
                    headers.put(header.substring(0, colon).trim().toLowerCase(), header.substring(colon + 1).trim());
                }
                if ("websocket".equalsIgnoreCase(headers.get("upgrade"))) {
                    webSocket(s, in, out, requestLine[1], headers);
                    return;
                }
                byte[] body = readBody(in, headers);
                byte[] reply;
                String status = "200 OK";
                String type = "application/json; charset=utf-8";
                try {
                    Object[] answer = answer(requestLine[0], requestLine[1], headers, body);
                    if (answer == null) {
                        status = "404 Not Found";
                        reply = ("{\"succeed\":\"0\",\"error_desc\":\"no data for " + requestLine[1] + "\"}")
                                .getBytes(StandardCharsets.UTF_8);
                    } else {
                        type = (String) answer[0];
                        reply = (byte[]) answer[1];
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    status = "500 Internal Server Error";
                    reply = ("{\"succeed\":\"0\",\"error_desc\":" + JSON.toJSONString(String.valueOf(e)) + "}")
                            .getBytes(StandardCharsets.UTF_8);
                }
                out.writeUtf8("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: "
                        + reply.length + "\r\n\r\n");
                out.write(reply);
                out.flush();
                if ("close".equalsIgnoreCase(headers.get("connection"))) {
                    return;
                }
            }
        } catch (IOException ignored) {
            // the client went away
        } finally {
            connections.remove(socket);
        }
    }

    private static byte[] readBody(BufferedSource in, Map<String, String> headers) throws IOException {
        if (headers.containsKey("content-length")) {
            return in.readByteArray(Long.parseLong(headers.get("content-length")));
        }
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            okio.Buffer body = new okio.Buffer();
            for (long size = chunkSize(in); size > 0; size = chunkSize(in)) {
                in.readFully(body, size);
                in.readUtf8LineStrict();
            }
            while (!in.readUtf8LineStrict().isEmpty()) {
                // trailers
            }
            return body.readByteArray();
        }
        return new byte[0];
    }

    private static long chunkSize(BufferedSource in) throws IOException {
        String line = in.readUtf8LineStrict();
        int semicolon = line.indexOf(';');
        return Long.parseLong((semicolon < 0 ? line : line.substring(0, semicolon)).trim(), 16);
    }

    /**
     * @return {content type, bytes}, or null when nothing answers the path
     */
    private Object[] answer(String method, String target, Map<String, String> headers, byte[] body) throws Exception {
        int query = target.indexOf('?');
        String path = query < 0 ? target : target.substring(0, query);
        Map<String, String> params = new LinkedHashMap<>();
        if (query >= 0) {
            decodeForm(target.substring(query + 1), params);
        }
        String contentType = headers.get("content-type");
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            decodeForm(new String(body, StandardCharsets.UTF_8), params);
        }
        for (Map.Entry<String, String> entry : new ArrayList<>(params.entrySet())) {
            if (entry.getValue().startsWith("{")) {
                try {
                    flatten("", JSON.parseObject(entry.getValue()), params);
                } catch (Exception ignored) {
                    // not JSON
                }
            }
        }
        List<String> routes = routes(path);
        for (String route : routes) {
            File file = new File(dataDir, route);
            if (file.isFile() && !route.endsWith(".ws.json")) {
                String name = file.getName();
                String type = name.endsWith(".json") ? "application/json; charset=utf-8"
                        : name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg"
                        : name.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
                return new Object[]{type, Files.readAllBytes(file.toPath())};
            }
        }
        JSONObject data = findData(routes, params, ".json");
        if (data == null) {
            return null;
        }
        Call call = new Call(this, method, path, params, headers, body);
        Object result = run(data, call);
        if (result == null || result instanceof Object[]) {
            return (Object[]) result;
        }
        // a request changes a stored record in place only while holding the store, so the answer is written holding it
        String text;
        synchronized (store) {
            text = result instanceof String ? (String) result : JSON.toJSONString(result);
        }
        return new Object[]{"application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8)};
    }

    private static void decodeForm(String form, Map<String, String> params) throws IOException {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void flatten(String prefix, JSONObject json, Map<String, String> params) {
        for (Map.Entry<String, Object> entry : json.entrySet()) {
            String key = prefix + entry.getKey();
            Object value = entry.getValue();
            if (!params.containsKey(key)) {
                params.put(key, value instanceof String ? (String) value : value == null ? "" : JSON.toJSONString(value));
            }
            if (value instanceof JSONObject) {
                flatten(key + ".", (JSONObject) value, params);
            }
        }
    }

    /**
     * The path and its tails, longest first: /a/b/c gives a/b/c, b/c, c.
     */
    private static List<String> routes(String path) {
        List<String> segments = new ArrayList<>();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty() && !segment.equals("..") && !segment.equals(".")) {
                segments.add(segment);
            }
        }
        List<String> routes = new ArrayList<>();
        for (int i = 0; i < segments.size(); i++) {
            routes.add(String.join("/", segments.subList(i, segments.size())));
        }
        return routes;
    }

    /**
     * The data file of the first route that has one: {@code <route><suffix>}, or the variant
     * {@code <route>@key=value[@key=value...]<suffix>} whose conditions all hold and are the most.
     */
    private JSONObject findData(List<String> routes, Map<String, String> params, String suffix) throws IOException {
        for (String route : routes) {
            File base = new File(dataDir, route);
            String[] names = base.getParentFile().list();
            if (names == null) {
                continue;
            }
            Arrays.sort(names);
            File best = null;
            int bestCount = -1;
            for (String name : names) {
                if (!name.endsWith(suffix) || (suffix.equals(".json") && name.endsWith(".ws.json"))) {
                    continue;
                }
                String stem = name.substring(0, name.length() - suffix.length());
                int count = -1;
                if (stem.equals(base.getName())) {
                    count = 0;
                } else if (stem.startsWith(base.getName() + "@")) {
                    String[] conditions = stem.substring(base.getName().length() + 1).split("@");
                    count = conditions.length;
                    for (String condition : conditions) {
                        int eq = condition.indexOf('=');
                        String key = eq < 0 ? condition : condition.substring(0, eq);
                        if (!params.containsKey(key) || (eq >= 0 && !condition.substring(eq + 1).equals(params.get(key)))) {
                            count = -1;
                            break;
                        }
                    }
                }
                if (count > bestCount) {
                    best = new File(base.getParentFile(), name);
                    bestCount = count;
                }
            }
            if (best != null) {
                return JSON.parseObject(new String(Files.readAllBytes(best.toPath()), StandardCharsets.UTF_8), Feature.OrderedField);
            }
        }
        return null;
    }

    /**
     * Runs the directives of a data file ($add, $remove, $list, $handler) and fills its placeholders.
     */
    private Object run(JSONObject data, Call call) throws Exception {
        Map<String, String> vars = new HashMap<>(call.params);
        vars.put("$id", store.nextId());
        vars.put("$time", String.valueOf(System.currentTimeMillis() / 1000));
        String handler = (String) data.remove("$handler");
        JSONObject add = (JSONObject) data.remove("$add");
        JSONObject remove = (JSONObject) data.remove("$remove");
        JSONObject list = (JSONObject) data.remove("$list");
        if (remove != null) {
            store.remove(remove.getString("from"), match(remove, vars));
        }
        if (add != null) {
            JSONObject record = add.containsKey("record") ? (JSONObject) fill(add.getJSONObject("record"), vars)
                    : new JSONObject(new LinkedHashMap<String, Object>(call.params));
            store.add(add.getString("to"), record);
        }
        JSONObject result = (JSONObject) fill(data, vars);
        if (list != null) {
            List<JSONObject> records = store.find(list.getString("from"), match(list, vars));
            if (list.containsKey("count")) {
                result.put(list.getString("count"), records.size());
            }
            int size = parseInt(vars.get(list.getString("size")), records.size());
            int page = parseInt(vars.get(list.getString("page")), 1);
            int from = Math.min(records.size(), Math.max(0, (page - 1) * size));
            result.put(list.getString("into"), new JSONArray(new ArrayList<Object>(
                    records.subList(from, Math.min(records.size(), from + size)))));
        }
        call.data = result;
        if (handler != null) {
            return ((Handler) Class.forName(handler).getDeclaredConstructor().newInstance()).handle(call);
        }
        return result;
    }

    private static Map<String, String> match(JSONObject directive, Map<String, String> vars) {
        Map<String, String> match = new HashMap<>();
        JSONArray fields = directive.getJSONArray("match");
        if (fields != null) {
            for (int i = 0; i < fields.size(); i++) {
                String field = fields.getString(i);
                int eq = field.indexOf('=');
                String value = vars.get(eq < 0 ? field : field.substring(eq + 1));
                match.put(eq < 0 ? field : field.substring(0, eq), value == null ? "" : value);
            }
        }
        return match;
    }

    private static int parseInt(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return fallback;
        }
    }

    /**
     * A copy of a JSON value with each {name} in its strings replaced by the request field of that name.
     */
    private static Object fill(Object value, Map<String, String> vars) {
        if (value instanceof JSONObject) {
            JSONObject copy = new JSONObject(true);
            for (Map.Entry<String, Object> entry : ((JSONObject) value).entrySet()) {
                copy.put(entry.getKey(), fill(entry.getValue(), vars));
            }
            return copy;
        }
        if (value instanceof JSONArray) {
            JSONArray copy = new JSONArray();
            for (Object item : (JSONArray) value) {
                copy.add(fill(item, vars));
            }
            return copy;
        }
        if (value instanceof String) {
            Matcher matcher = PLACEHOLDER.matcher((String) value);
            StringBuffer sb = new StringBuffer();
            while (matcher.find()) {
                String replacement = vars.get(matcher.group(1));
                matcher.appendReplacement(sb, Matcher.quoteReplacement(replacement == null ? "" : replacement));
            }
            matcher.appendTail(sb);
            return sb.toString();
        }
        return value;
    }

    // ---------------------------------------------------------------- websockets

    private void webSocket(final Socket socket, BufferedSource in, BufferedSink out, String target,
                           Map<String, String> headers) throws IOException {
        String accept = ByteString.encodeUtf8(headers.get("sec-websocket-key") + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11")
                .sha1().base64();
        out.writeUtf8("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n");
        out.flush();
        int query = target.indexOf('?');
        final String path = query < 0 ? target : target.substring(0, query);
        JSONObject data = findData(routes(path), new HashMap<String, String>(), ".ws.json");
        final SocketHandler handler;
        try {
            handler = data != null && data.containsKey("$handler")
                    ? (SocketHandler) Class.forName(data.getString("$handler")).getDeclaredConstructor().newInstance()
                    : null;
        } catch (Exception e) {
            throw new IOException(e);
        }
        final List<WebSocket> room = room(path);
        RealWebSocket webSocket = new RealWebSocket(new Request.Builder().url("http://127.0.0.1" + target).build(),
                new WebSocketListener() {
                    @Override
                    public void onMessage(WebSocket from, String text) {
                        if (handler != null) {
                            try {
                                handler.onMessage(LocalServer.this, path, from, text);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return;
                        }
                        for (WebSocket other : room) {
                            if (other != from) {
                                other.send(text);
                            }
                        }
                    }

                    @Override
                    public void onClosing(WebSocket from, int code, String reason) {
                        from.close(code, null);
                    }
                }, new SecureRandom(), 0);
        webSocket.initReaderAndWriter("localserver " + path, new RealWebSocket.Streams(false, in, out) {
            @Override
            public void close() throws IOException {
                socket.close();
            }
        });
        room.add(webSocket);
        if (data != null && data.getJSONArray("open") != null) {
            for (Object message : data.getJSONArray("open")) {
                webSocket.send(message instanceof String ? (String) message : JSON.toJSONString(message));
            }
        }
        try {
            webSocket.loopReader();
        } catch (IOException e) {
            webSocket.failWebSocket(e, null);
        } finally {
            room.remove(webSocket);
        }
    }
}
