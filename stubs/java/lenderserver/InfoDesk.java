package lenderserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.talvarex.creditloan.utils.Des3;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Part of the lender server stand-in (see LenderServer): the app's version check and its APK download, feedback, and
 * the logout some screens send Des3-encoded. Settings (system properties): lender.version, the latest version;
 * lender.minVersion, the oldest that may stay (older ones must update: flag 0013); lender.apk, the APK file of the
 * latest version, served at /download/creditloan-<version>.apk. Operator command: GET /operator/feedback?phone=P
 * lists the feedback the user sent. */
class InfoDesk extends LenderServer.Desk {

	final String latest = System.getProperty("lender.version", "1.0");
	final String oldest = System.getProperty("lender.minVersion", latest);
	final File apk = new File(System.getProperty("lender.apk", "target/resources.ap_"));

	InfoDesk(LenderServer lender) {
		super(lender);
	}

	String apkName() {
		return "creditloan-" + latest + ".apk";
	}

	@Override
	boolean serve(HttpExchange exchange, String path, String body) throws IOException {
		if (path.equals("/download/" + apkName())) {
			if (!apk.isFile()) {
				exchange.sendResponseHeaders(404, -1);
				return true;
			}
			exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
			exchange.sendResponseHeaders(200, apk.length());
			try (OutputStream out = exchange.getResponseBody()) {
				Files.copy(apk.toPath(), out);
			}
			return true;
		}
		if (path.equals("/operator/feedback")) {
			String query = exchange.getRequestURI().getQuery();
			LenderServer.User user = lender.users.get(query == null ? "" : query.replace("phone=", ""));
			JsonArray list = new JsonArray();
			if (user != null && user.data.get("feedback") != null) {
				for (Object text : (List<?>) user.data.get("feedback")) {
					list.add(text.toString());
				}
			}
			JsonObject result = new JsonObject();
			result.add("feedback", list);
			LenderServer.send(exchange, result);
			return true;
		}
		if (path.endsWith("/logout/logout.jhtml") && !body.isEmpty() && !body.startsWith("{") && !body.contains("juid=")) {
			JsonObject form;
			try {
				form = JsonParser.parseString(Des3.decode(body)).getAsJsonObject();
			} catch (Exception e) {
				return false;
			}
			String token = form.has("token") && !form.get("token").isJsonNull() ? form.get("token").getAsString() : "";
			LenderServer.User user = lender.tokenUser(token);
			JsonObject answer;
			if (user == null) {
				answer = LenderServer.answer("0003", "登录已失效，请重新登录", null);
			} else {
				lender.sessions.remove(user.juid);
				answer = LenderServer.answer("0000", "已退出登录", null);
			}
			LenderServer.sendDes3(exchange, answer);
			return true;
		}
		return false;
	}

	@Override
	JsonObject open(String route, Map<String, String> form) {
		if (route.equals("appcommon/checkVersion.jhtml")) {
			String version = form.get("app_version_");
			if (version == null || compare(version, latest) >= 0) {
				return LenderServer.answer("0000", "当前已是最新版本", null);
			}
			return LenderServer.answer(compare(version, oldest) < 0 ? "0013" : "0012", "发现新版本 " + latest,
					new com.google.gson.JsonPrimitive("https://h5.lender.example:" + LenderServer.PORT + "/download/" + apkName()));
		}
		return null;
	}

	@Override
	JsonObject route(String route, Map<String, String> form, LenderServer.User user) {
		if (route.equals("common/saveFeedBack.jhtml")) {
			String content = form.get("content_");
			if (content == null || content.trim().isEmpty()) {
				return LenderServer.answer("0001", "请输入反馈信息", null);
			}
			user.data.putIfAbsent("feedback", new CopyOnWriteArrayList<String>());
			@SuppressWarnings("unchecked")
			List<String> feedback = (List<String>) user.data.get("feedback");
			feedback.add(content.trim());
			return LenderServer.answer("0000", "感谢您的反馈", null);
		}
		return null;
	}

	/** Compares dotted version names number by number. */
	static int compare(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? number(x[i]) : 0, q = i < y.length ? number(y[i]) : 0;
			if (p != q) {
				return Integer.compare(p, q);
			}
		}
		return 0;
	}

	static int number(String part) {
		String digits = part.replaceAll("\\D", "");
		return digits.isEmpty() ? 0 : Integer.parseInt(digits);
	}
}
