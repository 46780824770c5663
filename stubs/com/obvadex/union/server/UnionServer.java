/*
 * 替身（stand-in）：联运服务器。本机上的一个小 HTTP 服务器，监听配置中 server_url 的地址，
 * 按每个命令的字段作答，不做真正的渠道验证：
 * 901 令牌验证在 token 非空时成功，答复 userid 与用户名；902 角色上报在 userid 与 role 都有时成功。
 */
package com.obvadex.union.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnionServer {

	private final HttpServer mServer;
	private final List<JSONObject> mCommands = new ArrayList<JSONObject>();

	private UnionServer(String serverUrl) throws IOException {
		URL url = new URL(serverUrl);
		mServer = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
		mServer.createContext(url.getPath(), new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				byte[] reply;
				int status = 200;
				try {
					JSONArray commands = new JSONArray(read(exchange.getRequestBody()));
					JSONArray answers = new JSONArray();
					for (int i = 0; i < commands.length(); i++) {
						JSONObject command = commands.getJSONObject(i);
						synchronized (mCommands) {
							mCommands.add(command);
						}
						answers.put(answer(command));
					}
					reply = answers.toString().getBytes("UTF-8");
				} catch (JSONException e) {
					status = 400;
					reply = ("请求不是命令数组: " + e.getMessage()).getBytes("UTF-8");
				}
				exchange.sendResponseHeaders(status, reply.length);
				OutputStream out = exchange.getResponseBody();
				out.write(reply);
				out.close();
			}
		});
	}

	/** 在给定地址上启动 */
	public static UnionServer start(String serverUrl) throws IOException {
		UnionServer server = new UnionServer(serverUrl);
		server.mServer.start();
		return server;
	}

	public void stop() {
		mServer.stop(0);
	}

	/** 已收到的全部命令 */
	public List<JSONObject> getCommands() {
		synchronized (mCommands) {
			return new ArrayList<JSONObject>(mCommands);
		}
	}

	private static JSONObject answer(JSONObject command) throws JSONException {
		int cmd = command.optInt("cmd");
		JSONObject answer = new JSONObject();
		answer.put("cmd", cmd);
		String missing;
		switch (cmd) {
			case 901:
				missing = command.optString("token").isEmpty() ? "token" : null;
				if (missing == null) {
					answer.put("userid", command.optString("userid"));
					answer.put("username", "玩家" + command.optString("game_uin"));
				}
				break;
			case 902:
				missing = command.optString("userid").isEmpty() ? "userid"
						: command.optString("role").isEmpty() ? "role" : null;
				break;
			default:
				answer.put("code", -1);
				answer.put("message", "未知命令: " + cmd);
				return answer;
		}
		answer.put("code", missing == null ? 1 : 2);
		answer.put("message", missing == null ? "" : "缺少 " + missing);
		return answer;
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			body.write(buffer, 0, len);
		}
		return body.toString("UTF-8");
	}
}
