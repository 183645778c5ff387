/*
 * Answers four profile routes named after "/esb/" in the path. Each body is Des3-decoded JSON
 * whose fields become a string map, and the token in it picks the user. The route then edits that
 * user's base record or password, or searches the fixed school list. Replies go back Des3-encoded
 * through LenderServer.sendDes3, and any other path returns false so another desk can take it.
 */
package lenderserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.talvarex.creditloan.utils.Des3;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/** Part of the lender server stand-in (see LenderServer): The lender's profile calls (address, school search,
 * password, real name). They come as a Des3-encoded JSON body, carry the session's token alone and are answered
 * Des3-encoded. The avatar is uploaded as the ID-card photos are (CertificationDesk). */
class ProfileDesk extends LenderServer.Desk {

	/** The school directory the search runs over. */
	static final String SCHOOLS = "北京大学|清华大学|中国人民大学|北京师范大学|复旦大学|上海交通大学|同济大学|浙江大学|"
			+ "中山大学|华南理工大学|四川大学|电子科技大学|武汉大学|华中科技大学|南京大学|东南大学";

	ProfileDesk(LenderServer lender) {
		super(lender);
	}

	@Override
	boolean serve(HttpExchange exchange, String path, String body) throws IOException {
		int esb = path.indexOf("/esb/");
		String route = esb < 0 ? "" : path.substring(esb + 5).replaceAll("^/+", "");
		JsonObject answer;
		switch (route) {
		case "userWs/updateUserAddress":
		case "userWs/certification":
		case "userWs/updatePassword":
		case "schoolWs/getSchoolByName":
			answer = encoded(route, body);
			break;
		default:
			return false;
		}
		LenderServer.sendDes3(exchange, answer);
		return true;
	}

	/** The calls whose body is Des3-encoded JSON. */
	JsonObject encoded(String route, String body) {
		Map<String, String> form = new HashMap<String, String>();
		try {
			for (Map.Entry<String, JsonElement> e : JsonParser.parseString(Des3.decode(body.trim())).getAsJsonObject().entrySet()) {
				form.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString());
			}
		} catch (RuntimeException e) {
			return LenderServer.answer("0001", "请求数据有误", null);
		}
		LenderServer.User user = form.get("token") == null ? null : lender.tokenUser(form.get("token"));
		if (user == null) {
			return LenderServer.answer("0003", "登录已失效，请重新登录", null);
		}
		switch (route) {
		case "userWs/updateUserAddress":
			return address(form, user);
		case "userWs/certification":
			return realName(form.get("realName"), user);
		case "userWs/updatePassword":
			return password(form, user);
		default:
			return schools(form.get("name"));
		}
	}

	JsonObject address(Map<String, String> form, LenderServer.User user) {
		for (String key : new String[] { "contactAddress", "contactName", "contactPhone", "address" }) {
			if (ApplicationDesk.blank(form.get(key))) {
				return LenderServer.answer("0001", "请填写完整的地址和紧急联系人", null);
			}
		}
		if (!form.get("contactPhone").matches("1[3-9]\\d{9}")) {
			return LenderServer.answer("0001", "紧急联系人电话有误", null);
		}
		user.base.addProperty("home_address_", form.get("contactAddress"));
		JsonObject urgent = new JsonObject();
		urgent.addProperty("contact_name_", form.get("contactName"));
		urgent.addProperty("contact_phone_", form.get("contactPhone"));
		urgent.addProperty("contact_address_", form.get("address"));
		JsonObject result = urgent.deepCopy();
		result.addProperty("home_address_", form.get("contactAddress"));
		return LenderServer.answer("0000", "修改成功", result);
	}

	JsonObject realName(String name, LenderServer.User user) {
		if (name == null || !name.matches("[\\u4e00-\\u9fa5][\\u4e00-\\u9fa5·]{0,13}[\\u4e00-\\u9fa5]")) {
			return LenderServer.answer("0001", "姓名有误", null);
		}
		user.base.addProperty("customer_name_", name);
		return LenderServer.answer("0000", "修改成功", null);
	}

	JsonObject password(Map<String, String> form, LenderServer.User user) {
		String old, now;
		try {
			old = Des3.decode(form.get("oldPassword"));
			now = Des3.decode(form.get("newPassword"));
		} catch (RuntimeException e) {
			return LenderServer.answer("0001", "请求数据有误", null);
		}
		if (!user.password.equals(old)) {
			return LenderServer.answer("0001", "原密码错误", null);
		}
		if (now.length() < 6) {
			return LenderServer.answer("0001", "新密码不能小于6位字符", null);
		}
		if (now.equals(old)) {
			return LenderServer.answer("0001", "新密码不能与原密码相同", null);
		}
		user.password = now;
		user.failures = 0;
		return LenderServer.answer("0000", "密码修改成功", null);
	}

	/** The schools whose name holds the text (all of them for none). */
	JsonObject schools(String name) {
		JsonArray result = new JsonArray();
		for (String school : SCHOOLS.split("\\|")) {
			if (name == null || school.contains(name.trim())) {
				JsonObject item = new JsonObject();
				item.addProperty("name", school);
				result.add(item);
			}
		}
		return LenderServer.answer("0000", result.size() == 0 ? "未找到该学校" : "成功", result);
	}
}
