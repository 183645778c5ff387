package lenderserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.talvarex.creditloan.utils.Des3;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.UUID;

/** Part of the lender server stand-in (see LenderServer): The lender's certification calls (carrier phone, face result, photos, credit card). */
class CertificationDesk extends LenderServer.Desk {

	/** Where uploaded photos (the ID-card photos and the avatar) are kept, one folder per user, and served from. */
	static final String URL = "https://h5.lender.example:" + LenderServer.PORT + "/upload/";
	/** Where uploaded photos are kept, one folder per user. */
	static final File UPLOADS = new File("target/lender-uploads");
	/** User data keys: the carrier authentication, the face result and the credit card. */
	static final String PHONE = "certification.phone", FACE = "certification.face", CARD = "certification.card";

	CertificationDesk(LenderServer lender) {
		super(lender);
	}

	@Override
	boolean serve(HttpExchange exchange, String path, String body) throws IOException {
		if (path.startsWith("/upload/") && !path.contains("..")) {
			File file = new File(UPLOADS, path.substring(8));
			byte[] bytes = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
			exchange.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
			if (bytes != null) {
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(bytes);
				}
			}
			return true;
		}
		if (path.endsWith("/userWs/updateAvatar")) {
			LenderServer.sendDes3(exchange, upload(HttpsStandIns.multipart(exchange, (byte[]) exchange.getAttribute("raw"))));
			return true;
		}
		// the Des3 body (base64: no "&" and no "_", which every form field name here has)
		if (path.endsWith("/customer/saveCustomerCarrer.jhtml") && !body.contains("&") && !body.contains("_")) {
			String json;
			try {
				json = Des3.decode(body.trim());
			} catch (IllegalStateException e) {
				return false;
			}
			LenderServer.sendDes3(exchange, saveWithCard(JsonParser.parseString(json).getAsJsonObject()));
			return true;
		}
		return false;
	}

	@Override
	JsonObject route(String route, Map<String, String> form, LenderServer.User user) {
		switch (route) {
		case "customer/saveCustomerAuthMobile.jhtml":
			return authMobile(form, user);
		case "faceid/saveFaceId.jhtml":
			if (!"1".equals(form.get("status"))) {
				return LenderServer.answer("0001", "人脸识别未通过", null);
			}
			user.data.put(FACE, "1");
			return LenderServer.answer("0000", "保存成功", null);
		default:
			return null;
		}
	}

	/** The carrier check: the own number, a service password of 6 to 8 digits, then the SMS code the carrier sends. */
	JsonObject authMobile(Map<String, String> form, LenderServer.User user) {
		if (!user.phone.equals(form.get("mobile_phone_"))) {
			return LenderServer.answer("0001", "只能认证本人注册的手机号", null);
		}
		String password = form.get("service_password_");
		if (password == null || !password.matches("\\d{6,8}")) {
			return LenderServer.answer("0001", "服务密码为6至8位数字", null);
		}
		String code = form.get("verify_code_");
		if (code == null || code.isEmpty()) {
			JsonObject sent = lender.sendSms(user.phone, "MSG_AUTH_MOBILE_");
			return "0000".equals(LenderServer.text(sent, "flag")) ? LenderServer.answer("0006", "请输入运营商发送的验证码", null) : sent;
		}
		if (!lender.checkCode("MSG_AUTH_MOBILE_", user.phone, code)) {
			return LenderServer.answer("0001", "验证码错误", null);
		}
		user.data.put(PHONE, password);
		return LenderServer.answer("0000", "手机认证成功", null);
	}

	/** A photo upload (multipart: headimg, fileName, token): stores the file and answers its path. */
	JsonObject upload(Map<String, byte[]> parts) throws IOException {
		LenderServer.User user = parts.get("token") == null ? null
				: lender.tokenUser(new String(parts.get("token"), StandardCharsets.UTF_8));
		if (user == null) {
			return LenderServer.answer("0003", "登录已失效，请重新登录", null);
		}
		byte[] image = parts.get("headimg");
		if (image == null || image.length == 0) {
			return LenderServer.answer("0001", "请选择图片", null);
		}
		String name = parts.get("fileName") == null ? "photo" : new String(parts.get("fileName"), StandardCharsets.UTF_8);
		String path = user.juid + "/" + UUID.randomUUID().toString().replace("-", "") + "-" + name.replaceAll("[^\\w.]", "_");
		File file = new File(UPLOADS, path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), image);
		return LenderServer.answer("0000", "上传成功", new com.google.gson.JsonPrimitive(URL + path));
	}

	/** The applicant's data with the credit card (LoanInformation): the data is saved, the application moves on to review. */
	JsonObject saveWithCard(JsonObject info) {
		LenderServer.User user = lender.tokenUser(LenderServer.text(info, "token"));
		if (user == null) {
			return LenderServer.answer("0003", "登录已失效，请重新登录", null);
		}
		String card = LenderServer.text(info, "creditCardNo").replace(" ", "");
		if (!card.matches("\\d{16,19}") || LenderServer.text(info, "creditBankNo").isEmpty()) {
			return LenderServer.answer("0001", "信用卡信息有误", null);
		}
		user.base.addProperty("customer_name_", LenderServer.text(info, "realName"));
		user.base.addProperty("id_code_", LenderServer.text(info, "identityId"));
		user.base.addProperty("education_level_", LenderServer.text(info, "degree"));
		user.base.addProperty("home_address_", LenderServer.text(info, "address"));
		user.career.addProperty("organization_name_", LenderServer.text(info, "company"));
		user.career.addProperty("organization_telephone_", LenderServer.text(info, "unitTelephone"));
		user.career.addProperty("industry_", LenderServer.text(info, "career"));
		user.career.addProperty("organization_address_", LenderServer.text(info, "unitAddress"));
		JsonObject saved = new JsonObject();
		saved.addProperty("card_no_", card);
		saved.addProperty("card_bank_", LenderServer.text(info, "creditBankNo"));
		saved.addProperty("bank_name_", LenderServer.text(info, "creditBankName"));
		user.data.put(CARD, saved);
		if (user.apply == null) {
			user.apply = new JsonObject();
			user.apply.addProperty("apply_flag_", "0004");
			user.apply.addProperty("days", 0);
			user.apply.addProperty("identifier", false);
			user.apply.addProperty("apply_again_", 0);
		}
		user.apply.addProperty("apply_status_", "1");
		user.apply.addProperty("modify_date_", String.valueOf(System.currentTimeMillis()));
		JsonObject result = new JsonObject();
		result.addProperty("typeStatus", "1");
		return LenderServer.answer("0000", "提交成功", result);
	}
}
