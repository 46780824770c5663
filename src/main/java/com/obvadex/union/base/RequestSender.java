/*
 * Sends one batch of commands synchronously on the calling thread. It posts them as a UTF-8 JSON
 * array to server_url, reads the whole answer into memory and stores it in the parser. Calling
 * parse is left to the caller.
 */
package com.obvadex.union.base;

import com.obvadex.union.core.UnionSdk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;

/**
 * 把命令列表以 JSON 数组 POST 到配置中的联运服务器，应答交给解析器
 */
public class RequestSender {

	/**
	 * Milliseconds, applied to both connecting and reading.
	 */
	private static final int TIMEOUT = 10000;

	/**
	 * 网络错误或 HTTP 错误时抛出异常
	 */
	public static void send(BaseRequest request, ResponseParser parser) throws IOException {
		URL url = new URL(UnionSdk.getConfig().optString("server_url"));
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(new JSONArray(request.getParams()).toString().getBytes("UTF-8"));
			out.close();
			int code = conn.getResponseCode();
			// Only 200 counts; any other status, other 2xx codes included, throws before the body
			// is read.
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("联运服务器返回 HTTP " + code);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				body.write(buffer, 0, len);
			}
			in.close();
			parser.setResponse(body.toString("UTF-8"));
		} finally {
			// Runs on success and on every exception path.
			conn.disconnect();
		}
	}
}
