package lenderserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.talvarex.creditloan.utils.Des3;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Part of the lender server stand-in (see LenderServer): The lender's review, drawdown, card and repayment calls, and the operator's review and payout command.
 * Keys in User.data: "approval" (amount, times), "cards" (the customer's debit cards), "loan" (the drawdown). */
class LoanDesk extends LenderServer.Desk {

	/** The banks a debit card may come from (Codes.BankCode.supportBanks). */
	static final List<String> DEBIT_BANKS = List.of("1", "3", "2", "28", "5", "6", "9", "8", "10");
	static final long DAY = 24L * 3600 * 1000;

	LoanDesk(LenderServer lender) {
		super(lender);
	}

	static String time(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
	}

	static String day(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
	}

	static String status(LenderServer.User user) {
		return user.apply == null ? "1080" : user.apply.get("apply_status_").getAsString();
	}

	static void setStatus(LenderServer.User user, String status) {
		user.apply.addProperty("apply_status_", status);
		user.apply.addProperty("modify_date_", String.valueOf(System.currentTimeMillis()));
	}

	@SuppressWarnings("unchecked")
	static List<JsonObject> list(LenderServer.User user, String key) {
		return (List<JsonObject>) user.data.computeIfAbsent(key, k -> new ArrayList<JsonObject>());
	}

	static JsonObject object(LenderServer.User user, String key) {
		return (JsonObject) user.data.computeIfAbsent(key, k -> new JsonObject());
	}

	static String text(JsonObject json, String key) {
		return LenderServer.text(json, key);
	}

	/** The operator's command (/operator?phone=..&action=..) and the calls whose body is Des3 JSON. */
	@Override
	boolean serve(HttpExchange exchange, String path, String body) throws IOException {
		if (path.equals("/operator")) {
			Map<String, String> form = new HashMap<String, String>();
			LenderServer.parseForm(exchange.getRequestURI().getRawQuery(), form);
			LenderServer.parseForm(body, form);
			LenderServer.send(exchange, operator(form));
			return true;
		}
		int esb = path.indexOf("/esb/");
		JsonObject request = esb < 0 ? null : des3(body);
		if (request == null) {
			return false;
		}
		String route = path.substring(esb + 5).replaceAll("^/+", "");
		LenderServer.User user = lender.tokenUser(text(request, "token"));
		JsonObject answer = user == null ? LenderServer.answer("0003", "登录已失效，请重新登录", null) : des3Route(route, request, user);
		if (answer == null) {
			return false;
		}
		byte[] bytes = Des3.encode(answer.toString()).getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
		return true;
	}

	/** The JSON a Des3 body holds, or null when the body is not one. */
	static JsonObject des3(String body) {
		if (body.isEmpty() || body.contains("=") && !body.endsWith("=") || body.trim().startsWith("{")) {
			return null;
		}
		try {
			JsonElement json = JsonParser.parseString(Des3.decode(body.trim()));
			return json.isJsonObject() ? json.getAsJsonObject() : null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	JsonObject operator(Map<String, String> form) {
		LenderServer.User user = lender.users.get(form.get("phone"));
		if (user == null || user.apply == null) {
			return LenderServer.answer("0001", "没有这个客户的借款申请", null);
		}
		String status = status(user);
		JsonObject approval = object(user, "approval");
		switch (String.valueOf(form.get("action"))) {
		case "approve":
			if (!"1".equals(status) && !"3".equals(status)) {
				return LenderServer.answer("0001", "申请不在审核中", null);
			}
			int amount;
			try {
				amount = Integer.parseInt(form.get("amount"));
			} catch (NumberFormatException e) {
				return LenderServer.answer("0001", "请给出批准金额", null);
			}
			approval.addProperty("amount", amount);
			approval.addProperty("audit_time", time(System.currentTimeMillis()));
			user.data.remove("loan");
			setStatus(user, "15");
			break;
		case "reject":
			if (!"1".equals(status) && !"3".equals(status)) {
				return LenderServer.answer("0001", "申请不在审核中", null);
			}
			user.apply.addProperty("days", Integer.parseInt(form.getOrDefault("days", "30")));
			setStatus(user, "2");
			break;
		case "pay":
			if (!"4".equals(status)) {
				return LenderServer.answer("0001", "没有待放款的借款", null);
			}
			JsonObject loan = object(user, "loan");
			long now = System.currentTimeMillis();
			loan.addProperty("paid", now);
			loan.addProperty("loan_time", time(now));
			setStatus(user, "7");
			break;
		default:
			return LenderServer.answer("0001", "action: approve amount= | reject days= | pay", null);
		}
		return LenderServer.answer("0000", "成功", user.apply);
	}

	@Override
	JsonObject route(String route, Map<String, String> form, LenderServer.User user) {
		switch (route) {
		case "caseInfo/approvalAmount.jhtml":
			return approvalAmount(user);
		case "getAccountCardList/getAccountCardList.jhtml":
			JsonArray cards = new JsonArray();
			for (JsonObject card : list(user, "cards")) {
				cards.add(card);
			}
			return LenderServer.answer("0000", "成功", cards);
		case "draw/drawApply.jhtml":
			return draw(form, user, null);
		case "draw/drawApplyAgain.jhtml":
			JsonObject stored = card(user, form.get("account_card_id_"));
			if (stored == null) {
				return LenderServer.answer("0001", "银行卡不存在", null);
			}
			return draw(form, user, stored);
		case "saveAccountBankCard/saveAccountBankCard.jhtml":
			return replaceCard(form, user);
		default:
			return null;
		}
	}

	JsonObject des3Route(String route, JsonObject request, LenderServer.User user) {
		switch (route) {
		case "getAccountCardList/getAccountCardList.jhtml":
			JsonObject debit = null;
			for (JsonObject card : list(user, "cards")) {
				debit = card;
			}
			if (debit == null) {
				return LenderServer.answer("0001", "暂无银行卡", null);
			}
			JsonObject cards = new JsonObject();
			cards.addProperty("id", text(debit, "id_"));
			cards.addProperty("debitBankName", bankName(text(debit, "card_bank_")));
			cards.addProperty("bankNo", text(debit, "card_no_"));
			return LenderServer.answer("0000", "成功", cards);
		case "bankcard/addcard":
			String number = text(request, "bankNum").replace(" ", "");
			if (!number.matches("\\d{16,19}")) {
				return LenderServer.answer("0001", "银行卡号有误", null);
			}
			if (!DEBIT_BANKS.contains(text(request, "theBank"))) {
				return LenderServer.answer("0001", "暂不支持该银行", null);
			}
			return LenderServer.answer("0000", "绑定成功", addCard(user, number, text(request, "theBank"), text(request, "reserverPhone")));
		case "bankcard/deletecard":
			JsonObject card = card(user, text(request, "id"));
			if (card == null) {
				return LenderServer.answer("0001", "银行卡不存在", null);
			}
			if ("4".equals(status(user))) {
				return LenderServer.answer("0001", "放款中的银行卡不能删除", null);
			}
			list(user, "cards").remove(card);
			return LenderServer.answer("0000", "删除成功", card);
		case "appLoanAppLicant/findAuditProgressByUid":
			return progress(user);
		default:
			return null;
		}
	}

	static String bankName(String code) {
		String[] names = { "1", "中国银行", "2", "中国工商银行", "3", "中国建设银行", "4", "中国农业银行", "5", "浦发银行", "6",
				"中国民生银行", "7", "招商银行", "8", "中信银行", "9", "兴业银行", "10", "中国光大银行", "28", "平安银行" };
		for (int i = 0; i < names.length; i += 2) {
			if (names[i].equals(code)) {
				return names[i + 1];
			}
		}
		return code;
	}

	static JsonObject card(LenderServer.User user, String id) {
		for (JsonObject card : list(user, "cards")) {
			if (text(card, "id_").equals(id)) {
				return card;
			}
		}
		return null;
	}

	JsonObject addCard(LenderServer.User user, String number, String bank, String phone) {
		JsonObject card = new JsonObject();
		card.addProperty("id_", String.valueOf(lender.random.nextInt(900000) + 100000));
		card.addProperty("card_no_", number);
		card.addProperty("card_bank_", bank);
		card.addProperty("card_type_", "2");
		card.addProperty("bank_reserve_phone_", phone);
		list(user, "cards").add(card);
		return card;
	}

	JsonObject approvalAmount(LenderServer.User user) {
		JsonObject approval = object(user, "approval");
		JsonObject loan = (JsonObject) user.data.get("loan");
		if (!approval.has("amount")) {
			return LenderServer.answer("0000", "暂无批准额度", null);
		}
		JsonObject result = new JsonObject();
		result.addProperty("approval_amount_", loan == null ? text(approval, "amount") : text(loan, "amount"));
		if (loan != null) {
			result.addProperty("loan_staging_amount_", text(loan, "periods"));
			result.addProperty("loan_staging_duration_", loan.get("periods").getAsInt() * 7);
			if (loan.has("paid")) {
				result.addProperty("first_repay_date_", day(loan.get("paid").getAsLong() + 7 * DAY));
			}
		}
		return LenderServer.answer("0000", "成功", result);
	}

	/** A drawdown of the approved amount over 1 to 50 weeks, to a new card (checked by SMS code) or a stored one. */
	JsonObject draw(Map<String, String> form, LenderServer.User user, JsonObject stored) {
		JsonObject approval = object(user, "approval");
		if (!"15".equals(status(user))) {
			return LenderServer.answer("0001", "当前状态不能借款", null);
		}
		int periods;
		double amount;
		try {
			periods = (int) Double.parseDouble(form.get("periods_"));
			amount = Double.parseDouble(form.get("drawing_amount_"));
		} catch (RuntimeException e) {
			return LenderServer.answer("0001", "请选择借款周期", null);
		}
		if (periods < 1 || periods > 50 || amount <= 0 || amount > approval.get("amount").getAsDouble()) {
			return LenderServer.answer("0001", "借款金额或周期有误", null);
		}
		JsonObject card = stored;
		if (card == null) {
			String number = String.valueOf(form.get("card_no_"));
			if (!number.matches("\\d{16,19}") || !DEBIT_BANKS.contains(form.get("card_bank_"))) {
				return LenderServer.answer("0001", "银行卡有误", null);
			}
			if (!lender.checkCode("MSG_DRAW_", form.get("bank_reserve_phone_"), form.get("verify_code_"))) {
				return LenderServer.answer("0001", "验证码错误", null);
			}
			list(user, "cards").clear();
			card = addCard(user, number, form.get("card_bank_"), form.get("bank_reserve_phone_"));
		}
		JsonObject loan = new JsonObject();
		loan.addProperty("amount", (long) amount);
		loan.addProperty("periods", periods);
		loan.addProperty("card", text(card, "id_"));
		loan.addProperty("submit_time", time(System.currentTimeMillis()));
		user.data.put("loan", loan);
		setStatus(user, "4");
		return LenderServer.answer("0000", "借款申请已提交", loan);
	}

	JsonObject replaceCard(Map<String, String> form, LenderServer.User user) {
		JsonObject card = card(user, form.get("card_id_"));
		String number = String.valueOf(form.get("card_no_"));
		if (card == null) {
			return LenderServer.answer("0001", "银行卡不存在", null);
		}
		if (!number.matches("\\d{16,19}") || !DEBIT_BANKS.contains(form.get("card_bank_"))) {
			return LenderServer.answer("0001", "银行卡有误", null);
		}
		if (number.equals(text(card, "card_no_"))) {
			return LenderServer.answer("0001", "您没有更换银行卡", null);
		}
		if (!lender.checkCode("MSG_CHANGE_DEBIT_", form.get("bank_reserve_phone_"), form.get("verify_code_"))) {
			return LenderServer.answer("0001", "验证码错误", null);
		}
		card.addProperty("card_no_", number);
		card.addProperty("card_bank_", form.get("card_bank_"));
		card.addProperty("bank_reserve_phone_", form.get("bank_reserve_phone_"));
		return LenderServer.answer("0000", "银行卡已更换", card);
	}

	JsonObject progress(LenderServer.User user) {
		JsonObject loan = (JsonObject) user.data.get("loan");
		if (loan == null) {
			return LenderServer.answer("0001", "暂无借款进度", null);
		}
		JsonObject approval = object(user, "approval");
		JsonObject result = new JsonObject();
		result.addProperty("status", status(user));
		result.addProperty("applyAmount", text(loan, "amount"));
		result.addProperty("submitDate", text(loan, "submit_time"));
		result.addProperty("createDate", text(loan, "loan_time"));
		JsonObject record = new JsonObject();
		record.addProperty("auditTime", text(approval, "audit_time"));
		record.addProperty("loanSucessTime", text(loan, "loan_time"));
		record.addProperty("submitTime", text(loan, "submit_time"));
		record.addProperty("lastCompleteTime", text(loan, "loan_time"));
		result.add("auditRecordBean", record);
		JsonObject card = card(user, text(loan, "card"));
		JsonObject bank = new JsonObject();
		if (card != null) {
			bank.addProperty("debitBankName", bankName(text(card, "card_bank_")));
			bank.addProperty("bankNo", text(card, "card_no_"));
		}
		result.add("userBean", bank);
		return LenderServer.answer("0000", "成功", result);
	}
}
