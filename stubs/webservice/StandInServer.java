/*
 * Stand-in for the app's web-service server (erapp/web_service/client.php), which is not
 * available here. For local runs and tests only. It answers the four methods the app's
 * webservice classes send (register_user, login, like_app, like_app_data) and keeps the
 * users in memory.
 */
package webservice;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class StandInServer {

	private static class User {
		String id, email, firstName, lastName, zipCode, mailchimp, rateAppFlag, remark;
	}

	private static final String JSON_FIELD = "post_data_string";

	private final HttpServer server;
	private final Map<String, User> usersByEmail = new HashMap<>();
	private final Map<String, User> usersById = new HashMap<>();
	private int lastId = 0;

	private StandInServer(HttpServer server) {
		this.server = server;
	}

	public static StandInServer start(int port) throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		StandInServer standIn = new StandInServer(http);
		http.createContext("/", standIn::handle);
		http.start();
		return standIn;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		int status = 400;
		JSONObject answer;
		try {
			Map<String, String> fields = readFields(exchange);
			answer = answer(fields);
			if (answer == null) {
				answer = error("Unknown method: " + fields.get("method"));
			} else {
				status = 200;
			}
		} catch (JSONException | IllegalArgumentException e) {
			answer = error("Malformed request: " + e.getMessage());
		}
		byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/*
	 * Form fields, URL-decoded, and for a post_data_string field the method and the values in
	 * body[0]. The app's HttpClient encodes the plain fields in ISO-8859-1, and the JSON in UTF-8.
	 */
	private static Map<String, String> readFields(HttpExchange exchange) throws IOException, JSONException {
		String body;
		try (InputStream in = exchange.getRequestBody()) {
			body = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
		}
		Map<String, String> fields = new HashMap<>();
		for (String pair : body.trim().split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.ISO_8859_1),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.ISO_8859_1));
			}
		}
		String data = fields.remove(JSON_FIELD);
		if (data != null) {
			JSONObject json = new JSONObject(new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			fields.put("method", json.getString("method"));
			JSONObject values = json.getJSONArray("body").getJSONObject(0);
			for (Iterator<String> keys = values.keys(); keys.hasNext();) {
				String key = keys.next();
				fields.put(key, values.optString(key));
			}
		}
		return fields;
	}

	private synchronized JSONObject answer(Map<String, String> fields) throws JSONException {
		String method = fields.getOrDefault("method", "");
		JSONObject answer = new JSONObject();
		if (method.equals("register_user")) {
			String email = fields.getOrDefault("emailid", "").trim();
			String key = email.toLowerCase(Locale.ROOT);
			if (usersByEmail.containsKey(key)) {
				return answer.put("result", 0).put("message", "This e-mail address is already registered.");
			}
			User user = new User();
			user.id = String.valueOf(++lastId);
			user.email = email;
			user.firstName = fields.getOrDefault("firstname", "");
			user.lastName = fields.getOrDefault("lastname", "");
			user.zipCode = fields.getOrDefault("zipcode", "");
			user.mailchimp = fields.getOrDefault("mailchimp", "");
			usersByEmail.put(key, user);
			usersById.put(user.id, user);
			return answer.put("result", 1).put("message", "Thank you for registering.").put("user_data", user.id);
		} else if (method.equals("login")) {
			User user = usersByEmail.get(fields.getOrDefault("email", "").trim().toLowerCase(Locale.ROOT));
			if (user == null) {
				return answer.put("result", 0);
			}
			return answer.put("result", 1).put("user_id", user.id).put("first_name", user.firstName)
					.put("last_name", user.lastName).put("email", user.email);
		} else if (method.equals("like_app") || method.equals("like_app_data")) {
			User user = usersById.get(fields.getOrDefault("userid", "").trim());
			if (user != null && method.equals("like_app")) {
				user.rateAppFlag = fields.getOrDefault("rate_app_flag", "");
			} else if (user != null) {
				user.remark = fields.getOrDefault("rate_app_remark", "");
			}
			return answer.put("result", user != null);
		}
		return null;
	}

	private static JSONObject error(String message) {
		try {
			return new JSONObject().put("result", 0).put("message", message);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void main(String[] args) throws IOException {
		StandInServer standIn = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Stand-in web service on http://127.0.0.1:" + standIn.getPort()
				+ "/erapp/web_service/client.php");
	}
}
