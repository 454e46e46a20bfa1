// Stand-in for the game's account server (dialog.php): answers the library's user_act and user_sign requests on 127.0.0.1.
package accountserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * GET &lt;url&gt;?parm=&lt;URL-encoded JSON&gt;, a JSON reply. Keeps every request it received (as JSON text)
 * and the accounts registered with it.
 */
public class AccountServer {
	public final List<String> received = Collections.synchronizedList(new ArrayList<String>());
	private final Map<String, String> accounts = new HashMap<String, String>();
	private final HttpServer server;

	public AccountServer(int port) throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) {
				try {
					String parm = "";
					String query = exchange.getRequestURI().getRawQuery();
					for (String pair : (query == null ? "" : query).split("&")) {
						if (pair.startsWith("parm=")) {
							parm = URLDecoder.decode(pair.substring(5), "UTF-8");
						}
					}
					received.add(parm);
					byte[] body = answer(new JSONObject(parm)).toString().getBytes("UTF-8");
					exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
					exchange.sendResponseHeaders(200, body.length);
					OutputStream out = exchange.getResponseBody();
					out.write(body);
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
					try {
						exchange.sendResponseHeaders(400, -1);
					} catch (Exception ignored) {
					}
				} finally {
					exchange.close();
				}
			}
		});
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/dialog.php";
	}

	public void stop() {
		server.stop(0);
	}

	synchronized JSONObject answer(JSONObject req) throws Exception {
		JSONObject reply = new JSONObject();
		String app = req.optString("app");
		if ("user_sign".equals(req.optString("mod"))) {
			String username = req.getString("username");
			boolean isNew = !accounts.containsKey(username);
			if (isNew) {
				accounts.put(username, req.getString("password"));
			}
			reply.put("status", 1).put("flag", isNew ? 1 : 0);
			if (!isNew) {
				reply.put("msg_code", "用户名" + username + "已被注册");
			}
		} else if (!"user_act".equals(req.optString("mod"))) {
			reply.put("status", 2);
		} else if (req.has("username")) {
			String username = req.getString("username");
			boolean known = req.optString("password").equals(accounts.get(username));
			reply.put("status", 1).put("token", known ? hash(app, req.optString("appid"), username) : JSONObject.NULL);
		} else if (req.has("ac_token") && req.has("id")) {
			reply.put("status", 1).put("ac_token", hash("ac", req.getString("ac_token"))).put("sns_id", req.getInt("id"));
		} else if (req.optString("appid").isEmpty() || req.optString("appkey").isEmpty() || req.optString("token").isEmpty()) {
			reply.put("status", 4);
		} else {
			String token = req.getString("token");
			reply.put("status", 1).put("token", hash(app, req.getString("appid"), token)).put("ac_token", hash("ac", app, token))
					.put("sns_id", Math.abs((app + token).hashCode() % 1000000));
		}
		return reply;
	}

	private static String hash(String... parts) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(String.join("|", parts).getBytes("UTF-8"))) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}

	/** Runs until stopped: java accountserver.AccountServer [port], default 8080. */
	public static void main(String[] args) throws Exception {
		AccountServer server = new AccountServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("account server at " + server.url());
	}
}
