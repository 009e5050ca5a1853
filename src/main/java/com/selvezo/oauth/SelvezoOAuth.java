package com.selvezo.oauth;

import com.selvezo.network.request.PostRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * OAuth 1.0（HMAC-SHA1）签名：consumer key 为请求参数 client_id，无 consumer secret 与 token。
 * 签名覆盖请求地址与全部请求参数。
 */
public class SelvezoOAuth<T> {

    private final boolean inHeader;
    private final String consumerSecret = "";

    private SelvezoOAuth(boolean inHeader) {
        this.inHeader = inHeader;
    }

    /**
     * @param inHeader true 时 OAuth 参数放在 Authorization 头中，否则随表单发送
     */
    public static <T> SelvezoOAuth<T> oauth10(boolean inHeader) {
        return new SelvezoOAuth<>(inHeader);
    }

    /**
     * 为请求签名，返回同一请求
     */
    public PostRequest<T> postRequest(PostRequest<T> request) {
        Map<String, String> oauth = new TreeMap<>();
        String consumerKey = request.getParams().urlParamsMap.get("client_id");
        oauth.put("oauth_consumer_key", consumerKey == null ? "" : consumerKey);
        oauth.put("oauth_nonce", Long.toHexString(new SecureRandom().nextLong()));
        oauth.put("oauth_signature_method", "HMAC-SHA1");
        oauth.put("oauth_timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        oauth.put("oauth_version", "1.0");

        List<String> pairs = new ArrayList<>();
        for (Map.Entry<String, String> e : request.getParams().urlParamsMap.entrySet()) {
            pairs.add(encode(e.getKey()) + "=" + encode(e.getValue()));
        }
        for (Map.Entry<String, String> e : oauth.entrySet()) {
            pairs.add(encode(e.getKey()) + "=" + encode(e.getValue()));
        }
        Collections.sort(pairs, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                int ia = a.indexOf('=');
                int ib = b.indexOf('=');
                int c = a.substring(0, ia).compareTo(b.substring(0, ib));
                return c != 0 ? c : a.substring(ia + 1).compareTo(b.substring(ib + 1));
            }
        });
        StringBuilder normalized = new StringBuilder();
        for (String pair : pairs) {
            if (normalized.length() > 0) {
                normalized.append('&');
            }
            normalized.append(pair);
        }
        String url = request.getUrl();
        int query = url.indexOf('?');
        String baseUrl = query < 0 ? url : url.substring(0, query);
        String baseString = "POST&" + encode(baseUrl) + "&" + encode(normalized.toString());
        oauth.put("oauth_signature", hmacSha1(encode(consumerSecret) + "&", baseString));

        if (inHeader) {
            StringBuilder header = new StringBuilder("OAuth ");
            for (Map.Entry<String, String> e : oauth.entrySet()) {
                if (header.length() > 6) {
                    header.append(", ");
                }
                header.append(encode(e.getKey())).append("=\"").append(encode(e.getValue())).append('"');
            }
            request.headers("Authorization", header.toString());
        } else {
            for (Map.Entry<String, String> e : oauth.entrySet()) {
                request.params(e.getKey(), e.getValue());
            }
        }
        return request;
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8")
                    .replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hmacSha1(String key, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
            return android.util.Base64.encodeToString(mac.doFinal(data.getBytes("UTF-8")), android.util.Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
