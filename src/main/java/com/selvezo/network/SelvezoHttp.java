package com.selvezo.network;

import com.selvezo.network.cache.DiskCache;
import com.selvezo.network.request.GetRequest;
import com.selvezo.network.request.PostRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 网络请求入口
 * <p>
 * 所有请求与 WebSocket 都发往系统属性 {@value #SERVER_PROPERTY} 所指的服务器（默认 {@value #DEFAULT_SERVER}）：
 * 地址中的 scheme、主机与端口被换成该服务器的，路径与查询参数保持不变，见 {@link #rewriteUrl(String)}。
 */
public final class SelvezoHttp {

    public static final String SERVER_PROPERTY = "selvezo.server";
    public static final String DEFAULT_SERVER = "http://127.0.0.1:8090";

    private static OkHttpClient okHttpClient;

    private SelvezoHttp() {
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    /**
     * 请求缓存所占字节数
     */
    public static long getCacheSize() {
        return DiskCache.size();
    }

    public static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return okHttpClient;
    }

    /**
     * 把 http/https/ws/wss 地址的 scheme、主机与端口换成所配置服务器的（ws 对应 http，wss 对应 https），
     * 保留路径与查询参数；其它地址原样返回。
     */
    public static String rewriteUrl(String url) {
        if (url == null) {
            return null;
        }
        String trimmed = url.trim();
        int schemeEnd = trimmed.indexOf("://");
        if (schemeEnd <= 0) {
            return url;
        }
        String scheme = trimmed.substring(0, schemeEnd).toLowerCase();
        boolean socket = scheme.equals("ws") || scheme.equals("wss");
        if (!socket && !scheme.equals("http") && !scheme.equals("https")) {
            return url;
        }
        int pathStart = trimmed.length();
        for (char c : new char[]{'/', '?', '#'}) {
            int i = trimmed.indexOf(c, schemeEnd + 3);
            if (i >= 0 && i < pathStart) {
                pathStart = i;
            }
        }
        String server = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER).trim();
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        if (socket) {
            server = server.replaceFirst("^(?i)http", "ws");
        }
        return server + trimmed.substring(pathStart);
    }
}
