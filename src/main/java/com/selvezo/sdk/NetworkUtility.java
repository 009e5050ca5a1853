package com.selvezo.sdk;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络工具类
 * 
 */
class NetworkUtility {

	/**
	 * Posts the body as UTF-8 with a 12 s connect timeout and returns the response body. A non-200
	 * status returns an "error：" text plus the code instead of throwing.
	 */
	public static String post(String serverUrl, String strJSON) throws Exception {
		HttpURLConnection con = null;
		BufferedWriter bw = null;
		InputStream is = null;
		BufferedReader in = null;
		StringBuffer sBuffer = new StringBuffer(20);
		URL url = null;
		try {
			url = new URL(serverUrl);
			con = (HttpURLConnection) NBSInstrumentation.openConnection(url
					.openConnection());
			con.setRequestProperty("Content-type", "text/html; charset=UTF-8");
			con.setRequestMethod("POST");
			con.setRequestProperty("Charset", "UTF-8");
			con.setDoOutput(true);
			con.setDoInput(true);
			con.setUseCaches(false);
			con.setConnectTimeout(12 * 1000);
			con.connect();
			bw = new BufferedWriter(new OutputStreamWriter(
					con.getOutputStream(), "UTF-8"));
			bw.write(strJSON);
			bw.flush();
			// The body is finished before the status is read. The finally block closes the writer
			// again.
			bw.close();

			// 判断服务器响应情况
			final int code = con.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				sBuffer.append("error：服务端状态错误" + code);
				return sBuffer.toString();
			}
			
			is = con.getInputStream();
			in = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			String inputLine; 
			// readLine drops line breaks, so a multi-line reply is joined into one string.
			for (inputLine = in.readLine(); inputLine != null; inputLine = in.readLine() ) {
				sBuffer.append(inputLine);
			}
			
		} catch (Exception e) {
			throw e;
		} finally {
			if (in != null) {
				in.close();
			}
			if (is != null) {
				is.close();
			}
			if (bw != null) {
				bw.close();
			}
			if (con != null) {
				con.disconnect();
			}
		}
		sBuffer.trimToSize();
		return sBuffer.toString();
	}
}
