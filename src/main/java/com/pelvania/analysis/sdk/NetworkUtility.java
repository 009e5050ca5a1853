package com.pelvania.analysis.sdk;

import android.content.Context;

import com.selvezo.network.SelvezoHttp;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 统计数据的提交与策略的读取
 */
class NetworkUtility {

    /**
     * 提交表单数据，返回响应内容
     */
    public static String post(String serverUrl, String data) throws Exception {
        HttpURLConnection con = open(serverUrl);
        try {
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            Writer writer = new OutputStreamWriter(con.getOutputStream(), "UTF-8");
            writer.write(data);
            writer.close();
            return read(con);
        } finally {
            con.disconnect();
        }
    }

    /**
     * 读取地址的内容，失败时返回""
     */
    public static String get(String serverUrl, Context context) {
        HttpURLConnection con = null;
        try {
            con = open(serverUrl);
            return read(con);
        } catch (Exception e) {
            LogUtils.e(e);
            return "";
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }

    private static HttpURLConnection open(String serverUrl) throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL(SelvezoHttp.rewriteUrl(serverUrl)).openConnection();
        con.setConnectTimeout(12 * 1000);
        con.setReadTimeout(12 * 1000);
        return con;
    }

    private static String read(HttpURLConnection con) throws Exception {
        int code = con.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
            return "error：服务端状态错误" + code;
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
        try {
            StringBuilder sb = new StringBuilder();
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                sb.append(line);
            }
            return sb.toString();
        } finally {
            in.close();
        }
    }
}
