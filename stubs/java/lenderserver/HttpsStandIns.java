/* Stand-ins for two outside HTTPS servers the app calls, which cannot be had here; started by LenderServer.main on
 * the same address (setting lender.address), port 443, with the key in target/https-stand-ins.p12 (made by keytool
 * at build time; the test and start JVMs trust it through javax.net.ssl.trustStore, and the hosts file sends the
 * two names here; LenderServer serves with the same key):
 * - tcc.taobao.com's phone-number segment lookup (/cc/json/mobile_tel_segment.htm?tel=): the carrier from the
 *   number's prefix, answered in GBK as "__GetZoneResult_ = {...}".
 * - SenseTime's selfie and ID-number verification (/identity/selfie_idnumber_verification, multipart): the ID number
 *   must pass the GB 11643 checksum and a selfie must be sent. There is no face model, so a sent selfie counts as a
 *   match of fixed confidence. */
package lenderserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

class HttpsStandIns {

	static final String KEY_STORE = "target/https-stand-ins.p12";
	static final char[] KEY_PASSWORD = "changeit".toCharArray();
	/** Confidence given for a sent selfie (the app accepts 0.70 and above). */
	static final double SELFIE_CONFIDENCE = 0.9;

	/** An https server on the address and port, with the stand-ins' key. */
	static HttpsServer server(String address, int port) throws Exception {
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(KEY_STORE)) {
			keys.load(in, KEY_PASSWORD);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, KEY_PASSWORD);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), null, null);
		HttpsServer server = HttpsServer.create(new InetSocketAddress(address, port), 50);
		server.setHttpsConfigurator(new HttpsConfigurator(context));
		return server;
	}

	static void start(String address) throws Exception {
		HttpsServer server = server(address, 443);
		server.createContext("/cc/json/mobile_tel_segment.htm", exchange -> {
			try {
				String tel = exchange.getRequestURI().getQuery() == null ? "" : exchange.getRequestURI().getQuery().replaceAll(".*tel=([^&]*).*", "$1");
				send(exchange, 200, "__GetZoneResult_ = " + segment(tel), Charset.forName("GBK"));
			} finally {
				exchange.close();
			}
		});
		server.createContext("/identity/selfie_idnumber_verification", exchange -> {
			try {
				Map<String, byte[]> parts = multipart(exchange, exchange.getRequestBody().readAllBytes());
				JsonObject answer = new JsonObject();
				answer.addProperty("request_id", UUID.randomUUID().toString().replace("-", ""));
				byte[] selfie = parts.get("selfie_file");
				byte[] idNumber = parts.get("id_number");
				if (selfie == null || selfie.length == 0 || idNumber == null || parts.get("name") == null) {
					answer.addProperty("status", "MISSING_ARGUMENTS");
					send(exchange, 400, answer.toString(), StandardCharsets.UTF_8);
					return;
				}
				// Validity here rests on the checksum alone: the name part only has to be present
				// and is never compared with the number, whereas the real verification checks the
				// name and ID number as a pair.
				boolean valid = idChecksum(new String(idNumber, StandardCharsets.UTF_8));
				JsonObject identity = new JsonObject();
				identity.addProperty("validity", valid);
				identity.addProperty("reason", valid ? "" : "ID number does not exist");
				answer.addProperty("status", "OK");
				answer.add("identity", identity);
				answer.addProperty("confidence", valid ? SELFIE_CONFIDENCE : 0);
				send(exchange, 200, answer.toString(), StandardCharsets.UTF_8);
			} finally {
				exchange.close();
			}
		});
		server.start();
		System.out.println("https stand-ins on https://" + address + ":443");
	}

	/** The carrier of a mainland mobile number by its three-digit prefix, or {} for another number. */
	static String segment(String tel) {
		if (!tel.matches("1\\d{10}")) {
			return "{}";
		}
		String prefix = tel.substring(0, 3);
		String carrier = "134 135 136 137 138 139 147 150 151 152 157 158 159 172 178 182 183 184 187 188 195 197 198".contains(prefix) ? "中国移动"
				: "130 131 132 145 155 156 166 175 176 185 186 196".contains(prefix) ? "中国联通"
				: "133 149 153 173 177 180 181 189 190 191 193 199".contains(prefix) ? "中国电信" : null;
		if (carrier == null) {
			return "{}";
		}
		// Unlike the tcc.taobao.com answer, this reply names no province, and its carrier repeats
		// catName instead of giving the province's branch of the carrier.
		return "{\n    mts:'" + tel.substring(0, 7) + "',\n    catName:'" + carrier + "',\n    telString:'" + tel
				+ "',\n    carrier:'" + carrier + "'\n}";
	}

	/** GB 11643: 18 characters, the last the mod-11 check of the weighted first 17 digits. */
	static boolean idChecksum(String id) {
		if (!id.matches("\\d{17}[\\dXx]")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * ((1 << (17 - i)) % 11);
		}
		return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
	}

	/** The parts of a multipart/form-data body by name (text and files alike, as bytes). */
	static Map<String, byte[]> multipart(HttpExchange exchange, byte[] body) {
		Map<String, byte[]> parts = new HashMap<String, byte[]>();
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type == null || !type.contains("boundary=")) {
			return parts;
		}
		String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0) {
				continue;
			}
			String headers = part.substring(0, split);
			String name = headers.replaceAll("(?s).*?[; ]name=\"([^\"]*)\".*", "$1");
			if (name.equals(headers)) {
				continue;
			}
			String content = part.substring(split + 4);
			if (content.endsWith("\r\n")) {
				content = content.substring(0, content.length() - 2);
			}
			parts.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
			String fileName = headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
			if (!fileName.equals(headers)) {
				parts.put(name + ".filename", fileName.getBytes(StandardCharsets.ISO_8859_1));
			}
		}
		return parts;
	}

	static void send(HttpExchange exchange, int code, String text, Charset charset) throws IOException {
		byte[] bytes = text.getBytes(charset);
		exchange.getResponseHeaders().set("Content-Type", "text/plain;charset=" + charset.name());
		exchange.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
