/*
 * Sends a text body to a URL with an HTTP POST and returns the response body, with its lines
 * joined and their line breaks removed. Any failure, including a status other than 200, yields an
 * empty string instead of an exception. The finally block closes whichever streams were opened and
 * disconnects the connection.
 */
package com.selvezo.analysis.sdk;

import android.content.Context;

import com.selvezo.network.SelvezoHttp;
import com.selvezo.sdk.Config;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络工具类
 */
class NetworkUtility {

	public static String post(String url, String output, Context context) {

		HttpURLConnection conn = null;
		BufferedWriter writer = null;
		InputStream urlStream = null;
		BufferedReader reader = null;
		StringBuffer temp = new StringBuffer(20);

		try {
			// The URL is passed through SelvezoHttp.rewriteUrl before the connection is opened.
			URL server = new URL(SelvezoHttp.rewriteUrl(url));

			conn = (HttpURLConnection) server.openConnection();
			conn.setRequestProperty("Content-type", "text/html; charset=UTF-8");
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			// Only the connect timeout is set here; reading the response uses the connection's
			// default.
			conn.setConnectTimeout(12000);
			conn.connect();

			writer = new BufferedWriter(new OutputStreamWriter(conn.getOutputStream(), "UTF-8"));
			writer.write(output);
			writer.flush();
			writer.close();

			int code = conn.getResponseCode();
			// A non-200 status returns the still-empty buffer, which sendToServer treats as a
			// failed send, so the cache file is kept.
			if (code != 200) {
				Config.log("[SelvezoAgent]HTTP请求状态异常：" + code, context);
				return temp.toString();
			}

			urlStream = conn.getInputStream();

			reader = new BufferedReader(new InputStreamReader(urlStream, "UTF-8"));

			String result = reader.readLine();

			// readLine removes line terminators, so a reply spread over several lines is joined
			// into one string.
			while (result != null) {
				temp.append(result);
				result = reader.readLine();
			}

		} catch (Exception e) {
			Config.log("[SelvezoAgent]HTTP请求异常：" + e, context);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					
				}
			}
			if (null != urlStream) {
				try {
					urlStream.close();
				} catch (IOException e) {
					
				}
			}
			if (null != writer) {
				try {
					writer.close();
				} catch (IOException e) {
					
				}
			}
			if (null != conn) {
				conn.disconnect();
			}
			temp.trimToSize();
		}
		return temp.toString();
	}

}
