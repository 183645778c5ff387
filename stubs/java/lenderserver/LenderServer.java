/* Stand-in for the lender's server, which cannot be had here: one plain Java program (JDK HttpsServer, with the key
 * of the https stand-ins) on 127.0.0.1:8020 (the address is the setting lender.address). It routes on the path after "/esb/" whatever the host and context (and "esb//"), keeps its state
 * (users, passwords, devices, sessions, SMS codes) in memory and computes every answer from it, in the envelope
 * {flag, msg, result}: "0000" ok, "0001" refused, "0003" session ended, "0004" new device, "0005" SMS code needed.
 * Its SMS gateway is a stand-in too: each code it sends is printed with the phone number, and appended to
 * target/lender-sms.log, where a tester reads it. The loan, profile, reward and information calls are its desks
 * (the *Desk classes beside it). It also starts the https stand-ins (HttpsStandIns) on the same address.
 * Run: java -cp <classes and Gson> lenderserver.LenderServer */
package lenderserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.talvarex.creditloan.utils.Des3;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class LenderServer {

	static final int PORT = 8020;
	/** Wrong passwords after which a login needs an SMS code. */
	static final int MAX_PASSWORD_FAILURES = 3;
	/** The app's BS_SIGNATURE meta-data: the fingerprint exchange is signed with it. */
	static final String FINGERPRINT_KEY = "creditloan-fingerprint";
	/** The app's partner code at the fingerprint service (its BS_KEY meta-data), and the refresh interval it gets (ms). */
	static final String FINGERPRINT_PARTNER = "creditloan";
	static final long FINGERPRINT_INTERVAL = 3600000;

	static class User {
		String phone, password, device, juid;
		int failures;
		/** The customer's saved data, as getCustomerBase and getCustomerCarrer answer it. */
		final JsonObject base = new JsonObject(), career = new JsonObject();
		/** The loan application as applyStatus answers it (apply_status_, apply_flag_, ...); null until created. */
		JsonObject apply;
		/** Everything else a desk keeps for this user, under the desk's own keys. */
		final Map<String, Object> data = new ConcurrentHashMap<String, Object>();
	}

	/** A group of the lender's calls. Each answers the routes it knows and null for the others. */
	static abstract class Desk {
		final LenderServer lender;

		Desk(LenderServer lender) {
			this.lender = lender;
		}

		/** Calls that need no session (the operator's, files). True when the exchange was answered. */
		boolean serve(HttpExchange exchange, String path, String body) throws IOException {
			return false;
		}

		JsonObject open(String route, Map<String, String> form) {
			return null;
		}

		JsonObject route(String route, Map<String, String> form, User user) {
			return null;
		}
	}

	final List<Desk> desks = List.of(new ApplicationDesk(this), new CertificationDesk(this), new LoanDesk(this),
			new RewardDesk(this), new ProfileDesk(this), new InfoDesk(this), new DeviceDesk(this));

	final Map<String, User> users = new ConcurrentHashMap<String, User>();
	final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
	final Map<String, String> codes = new ConcurrentHashMap<String, String>();
	final SecureRandom random = new SecureRandom();
	final File smsLog = new File("target/lender-sms.log");

	public static void main(String[] args) throws Exception {
		String address = System.getProperty("lender.address", "127.0.0.1");
		System.setProperty("sun.net.httpserver.nodelay", "true"); // each TLS record sent at once, not held for an ACK
		HttpServer server = HttpsStandIns.server(address, PORT);
		final LenderServer lender = new LenderServer();
		server.createContext("/", exchange -> {
			try {
				lender.handle(exchange);
			} catch (Exception e) {
				e.printStackTrace();
				exchange.sendResponseHeaders(500, -1);
			} finally {
				exchange.close();
			}
		});
		server.setExecutor(Executors.newFixedThreadPool(8));
		server.start();
		System.out.println("lender server stand-in on https://" + address + ":" + PORT);
		try {
			HttpsStandIns.start(address);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] raw = exchange.getRequestBody().readAllBytes();
		exchange.setAttribute("raw", raw); // the bytes as sent, for the desks' file uploads
		String body = new String(raw, StandardCharsets.UTF_8);
		if (path.endsWith("/device-fingerprint")) {
			send(exchange, fingerprint(JsonParser.parseString(body).getAsJsonObject()));
			return;
		}
		for (Desk desk : desks) {
			if (desk.serve(exchange, path, body)) {
				return;
			}
		}
		int esb = path.indexOf("/esb/");
		if (esb < 0) {
			exchange.sendResponseHeaders(404, -1);
			return;
		}
		String route = path.substring(esb + 5).replaceAll("^/+", "");
		Map<String, String> form = new HashMap<String, String>();
		parseForm(exchange.getRequestURI().getRawQuery(), form);
		if (body.trim().startsWith("{")) {
			for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
				form.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString());
			}
		} else {
			parseForm(body, form);
		}
		JsonObject answer = route(route, form);
		if (answer == null) {
			exchange.sendResponseHeaders(404, -1);
			return;
		}
		send(exchange, answer);
	}

	JsonObject route(String route, Map<String, String> form) {
		switch (route) {
		case "common/sendSMS.jhtml":
			return sendSms(form.get("mobile_phone_"), form.get("msg_type_"));
		case "register/register.jhtml":
			return register(form);
		case "login/login.jhtml":
			return login(form);
		case "updateLoginEquipment/updateLoginEquipment.jhtml":
			return updateDevice(form);
		case "findPasswordBack/findPasswordBack.jhtml":
			return resetPassword(form);
		default:
			break;
		}
		for (Desk desk : desks) {
			JsonObject answer = desk.open(route, form);
			if (answer != null) {
				return answer;
			}
		}
		User user = sessionUser(form);
		if (user == null) {
			return answer("0003", "登录已失效，请重新登录", null);
		}
		if (route.equals("logout/logout.jhtml")) {
			sessions.remove(user.juid);
			return answer("0000", "已退出登录", null);
		}
		for (Desk desk : desks) {
			JsonObject answer = desk.route(route, form, user);
			if (answer != null) {
				return answer;
			}
		}
		return null;
	}

	JsonObject sendSms(String phone, String type) {
		if (phone == null || !phone.matches("1[3-9]\\d{9}")) {
			return answer("0001", "手机号码不正确", null);
		}
		boolean registered = users.containsKey(phone);
		if ("MSG_REG_".equals(type) && registered) {
			return answer("0001", "该手机号已注册", null);
		}
		if (!"MSG_REG_".equals(type) && !registered) {
			return answer("0001", "该手机号未注册", null);
		}
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(type + phone, code);
		String line = "SMS to " + phone + " [" + type + "]: " + code;
		System.out.println(line);
		synchronized (smsLog) {
			smsLog.getParentFile().mkdirs();
			try (FileWriter w = new FileWriter(smsLog, true)) {
				w.write(line + "\n");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return answer("0000", "验证码已发送", null);
	}

	/** Checks the SMS code last sent to the phone for this purpose; a right code is used up. */
	boolean checkCode(String type, String phone, String code) {
		return code != null && code.equals(codes.get(type + phone)) && codes.remove(type + phone) != null;
	}

	JsonObject register(Map<String, String> form) {
		String phone = form.get("mobile_phone_");
		if (users.containsKey(phone)) {
			return answer("0001", "该手机号已注册", null);
		}
		if (!checkCode("MSG_REG_", phone, form.get("verify_code_"))) {
			return answer("0001", "验证码错误", null);
		}
		User user = new User();
		user.phone = phone;
		user.password = Des3.decode(form.get("password_"));
		user.device = form.get("register_device_");
		user.juid = UUID.randomUUID().toString().replace("-", "");
		users.put(phone, user);
		return answer("0000", "注册成功", null);
	}

	JsonObject login(Map<String, String> form) {
		User user = users.get(form.get("mobile_phone_"));
		if (user == null) {
			return answer("0001", "该手机号未注册", null);
		}
		if (user.failures >= MAX_PASSWORD_FAILURES) {
			String code = form.get("verify_code_");
			if (code == null || code.isEmpty()) {
				return answer("0005", "请输入短信验证码", null);
			}
			if (!checkCode("MSG_LOGIN_", user.phone, code)) {
				return answer("0001", "验证码错误", null);
			}
		}
		if (!user.password.equals(Des3.decode(form.get("password_")))) {
			user.failures++;
			return answer(user.failures >= MAX_PASSWORD_FAILURES ? "0005" : "0001", "密码错误", null);
		}
		if (user.device != null && !user.device.equals(form.get("last_login_device_"))) {
			return answer("0004", "您正在新设备上登录，请验证手机号", null);
		}
		user.failures = 0;
		String token = UUID.randomUUID().toString().replace("-", "");
		sessions.put(user.juid, token);
		user.data.put(DeviceDesk.FINGERPRINT, java.util.Objects.toString(form.get("DORRARIO_DEVICEID"), ""));
		JsonObject result = new JsonObject();
		result.addProperty("juid", user.juid);
		result.addProperty(user.juid + "token", token);
		return answer("0000", "登录成功", result);
	}

	JsonObject updateDevice(Map<String, String> form) {
		User user = users.get(form.get("mobile_phone_"));
		if (user == null) {
			return answer("0001", "该手机号未注册", null);
		}
		if (!checkCode("MSG_CHANGE_DEVICE_", user.phone, form.get("verify_code_"))) {
			return answer("0001", "验证码错误", null);
		}
		user.device = form.get("last_login_device_");
		return answer("0000", "设备已更新", null);
	}

	JsonObject resetPassword(Map<String, String> form) {
		User user = users.get(form.get("mobile_phone_"));
		if (user == null) {
			return answer("0001", "该手机号未注册", null);
		}
		if (!checkCode("MSG_FIND_PASSWORD_", user.phone, form.get("verify_code_"))) {
			return answer("0001", "验证码错误", null);
		}
		user.password = Des3.decode(form.get("password_"));
		user.failures = 0;
		sessions.remove(user.juid);
		return answer("0000", "密码已重置", null);
	}

	/** The user whose session holds this token (the calls that send the token alone). */
	User tokenUser(String token) {
		for (Map.Entry<String, String> session : sessions.entrySet()) {
			if (session.getValue().equals(token)) {
				for (User user : users.values()) {
					if (session.getKey().equals(user.juid)) {
						return user;
					}
				}
			}
		}
		return null;
	}

	/** The user of the session the request carries (form fields juid and token), or null. */
	User sessionUser(Map<String, String> form) {
		String juid = form.get("juid");
		String token = form.get("token");
		if (juid == null || token == null || !token.equals(sessions.get(juid))) {
			return null;
		}
		for (User user : users.values()) {
			if (juid.equals(user.juid)) {
				return user;
			}
		}
		return null;
	}

	/** The fingerprint server: a device's fingerprint is the hash of what it reports, signed both ways. */
	JsonObject fingerprint(JsonObject request) {
		String content = "customerId=" + text(request, "customerId") + "&deviceInfo=" + text(request, "deviceInfo")
				+ "&partnerCode=" + text(request, "partnerCode") + "&token=" + text(request, "token");
		JsonObject response = new JsonObject();
		if (!FINGERPRINT_PARTNER.equals(text(request, "partnerCode")) || !hmac(content).equals(text(request, "signature"))) {
			response.addProperty("interval", -1);
		} else {
			response.addProperty("fingerprint", hmac(text(request, "deviceInfo")).substring(0, 32));
			response.addProperty("interval", FINGERPRINT_INTERVAL);
		}
		response.addProperty("traceId", UUID.randomUUID().toString());
		response.addProperty("signature", hmac("fingerprint=" + text(response, "fingerprint") + "&interval="
				+ text(response, "interval") + "&traceId=" + text(response, "traceId")));
		return response;
	}

	static String text(JsonObject json, String key) {
		JsonElement e = json.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	static String hmac(String content) {
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(FINGERPRINT_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
			StringBuilder sb = new StringBuilder();
			for (byte b : mac.doFinal(content.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static JsonObject answer(String flag, String msg, JsonElement result) {
		JsonObject json = new JsonObject();
		json.addProperty("flag", flag);
		json.addProperty("msg", msg);
		if (result != null) {
			json.add("result", result);
		}
		return json;
	}

	static void parseForm(String text, Map<String, String> form) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	static void send(HttpExchange exchange, JsonObject answer) throws IOException {
		write(exchange, answer.toString(), "application/json;charset=UTF-8");
	}

	/** The answer Des3-encoded, as the calls that send a Des3 body read it. */
	static void sendDes3(HttpExchange exchange, JsonObject answer) throws IOException {
		write(exchange, Des3.encode(answer.toString()), "text/plain;charset=UTF-8");
	}

	static void write(HttpExchange exchange, String text, String type) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
