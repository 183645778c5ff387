package lenderserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.talvarex.creditloan.utils.Des3;

import java.io.IOException;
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
		LenderServer.sendDes3(exchange, answer);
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
			if (user.data.containsKey("loan")) {
				list(user, "pastLoans").add((JsonObject) user.data.remove("loan"));
			}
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
			long now = System.currentTimeMillis() - Long.parseLong(form.getOrDefault("ago", "0")) * DAY;
			loan.addProperty("paid", now);
			loan.addProperty("loan_time", time(now));
			refresh(user);
			break;
		default:
			return LenderServer.answer("0001", "action: approve amount= | reject days= | pay [ago=days]", null);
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
		case "repay/getCommonRepayAmount.jhtml":
			return due(user);
		case "repay/getSettleRepayAmount.jhtml":
			return settleAmount(user);
		case "repay/commonRepay.jhtml":
			return repay(user, form.get("repay_amount_"), form.get("socket"), form.get("redpacket_id_"), false);
		case "repay/settleRepay.jhtml":
			return repay(user, form.get("repay_amount_"), form.get("socket"), form.get("redpacket_id_"), true);
		case "account/loanList.jhtml":
			return loans(user);
		case "account/repayList.jhtml":
			return records(user);
		default:
			return null;
		}
	}

	// ---- repayment: the schedule follows from the paid-out drawdown (amount, weeks, 2.1% a week as CalculateUtils) ----

	static final double WEEKLY_RATE = 0.021;
	/** Late fee per day on an overdue instalment. */
	static final double LATE_RATE = 0.01;

	static double round(double v) {
		return Math.round(v * 100) / 100.0;
	}

	/** The paid-out loan still being repaid, or null. */
	static JsonObject repaying(LenderServer.User user) {
		JsonObject loan = (JsonObject) user.data.get("loan");
		return loan != null && loan.has("paid") && !loan.has("settled") ? loan : null;
	}

	static int paidPeriods(JsonObject loan) {
		return loan.has("paid_periods") ? loan.get("paid_periods").getAsInt() : 0;
	}

	static double principal(JsonObject loan) {
		return round(loan.get("amount").getAsDouble() / loan.get("periods").getAsInt());
	}

	static double interest(JsonObject loan) {
		return round(loan.get("amount").getAsDouble() * WEEKLY_RATE);
	}

	static long dueDate(JsonObject loan, int period) {
		return loan.get("paid").getAsLong() + period * 7 * DAY;
	}

	/** The late fee on the next instalment: 1% of it a day past its due date. */
	static double lateFee(JsonObject loan) {
		long late = (System.currentTimeMillis() - dueDate(loan, paidPeriods(loan) + 1)) / DAY;
		return late > 0 ? round((principal(loan) + interest(loan)) * LATE_RATE * late) : 0;
	}

	/** 7 repaying, 8 overdue, 12 settled. */
	static void refresh(LenderServer.User user) {
		JsonObject loan = repaying(user);
		if (loan != null) {
			setStatus(user, lateFee(loan) > 0 ? "8" : "7");
		}
	}

	static String socket(JsonObject loan) {
		return text(loan, "card") + "-" + (paidPeriods(loan) + 1);
	}

	JsonArray redPackets(LenderServer.User user) {
		JsonArray packets = new JsonArray();
		for (JsonObject packet : RewardDesk.redPackets(user)) {
			if (packet.get("valid_").getAsBoolean() && packet.get("residual_amount_").getAsDouble() > 0) {
				packets.add(packet);
			}
		}
		return packets;
	}

	JsonObject due(LenderServer.User user) {
		JsonObject loan = repaying(user);
		if (loan == null) {
			return LenderServer.answer("0001", "暂无待还借款", null);
		}
		refresh(user);
		JsonObject result = new JsonObject();
		result.addProperty("loan_amount_", text(loan, "amount"));
		result.addProperty("periods", loan.get("periods").getAsInt() - paidPeriods(loan));
		result.addProperty("socket", socket(loan));
		result.addProperty("repay_date_", day(dueDate(loan, paidPeriods(loan) + 1)));
		result.addProperty("should_reapy_rincipal_", principal(loan));
		result.addProperty("should_reapy_interest_", interest(loan));
		result.addProperty("should_reapy_amount_", round(principal(loan) + interest(loan)));
		result.addProperty("overdue_amount_", lateFee(loan));
		result.addProperty("offset_interest_", 0);
		if (redPackets(user).size() > 0) {
			result.add("available_redpackets_", redPackets(user));
		}
		return LenderServer.answer("0000", "成功", result);
	}

	/** Settling now: the principal left, this week's interest and any late fee. */
	static double settle(JsonObject loan) {
		int left = loan.get("periods").getAsInt() - paidPeriods(loan);
		return round(principal(loan) * left + interest(loan) + lateFee(loan));
	}

	JsonObject settleAmount(LenderServer.User user) {
		JsonObject loan = repaying(user);
		if (loan == null) {
			return LenderServer.answer("0001", "暂无待还借款", null);
		}
		JsonObject result = new JsonObject();
		result.addProperty("settle_amount_", settle(loan));
		result.addProperty("socket", socket(loan));
		return LenderServer.answer("0000", "成功", result);
	}

	/** Pays the next instalment (or settles), less a red packet's deduction on the interest (not when overdue). */
	JsonObject repay(LenderServer.User user, String amountText, String socket, String packetId, boolean all) {
		JsonObject loan = repaying(user);
		if (loan == null || !socket(loan).equals(socket)) {
			return LenderServer.answer("0001", "还款信息已变化，请刷新", null);
		}
		double late = lateFee(loan);
		JsonObject packet = null;
		if (packetId != null && !packetId.isEmpty()) {
			for (JsonObject p : RewardDesk.redPackets(user)) {
				if (text(p, "id_").equals(packetId) && p.get("valid_").getAsBoolean()) {
					packet = p;
				}
			}
			if (packet == null || late > 0) {
				return LenderServer.answer("0001", late > 0 ? "您已逾期，不可使用红包" : "红包不可用", null);
			}
		}
		double deduction = packet == null ? 0 : Math.min(interest(loan), packet.get("residual_amount_").getAsDouble());
		double expected = round((all ? settle(loan) : principal(loan) + interest(loan) + late) - deduction);
		double amount;
		try {
			amount = Double.parseDouble(amountText);
		} catch (RuntimeException e) {
			amount = -1;
		}
		if (Math.abs(amount - expected) > 0.01) {
			return LenderServer.answer("0001", "还款金额有误，应还" + expected + "元", null);
		}
		if (packet != null) {
			double left = round(packet.get("residual_amount_").getAsDouble() - deduction);
			packet.addProperty("residual_amount_", left);
			packet.addProperty("valid_", left > 0);
		}
		return pay(user, loan, amount, all, deduction);
	}

	/** Books a payment: the instalment(s) it pays, its record, and the status. */
	static JsonObject pay(LenderServer.User user, JsonObject loan, double amount, boolean all, double deduction) {
		int from = paidPeriods(loan) + 1;
		int to = all ? loan.get("periods").getAsInt() : from;
		JsonObject record = new JsonObject();
		record.addProperty("amount", amount);
		record.addProperty("createDate", time(System.currentTimeMillis()));
		record.addProperty("periods", from == to ? String.valueOf(from) : from + "-" + to);
		record.addProperty("principal", round(principal(loan) * (to - from + 1)));
		record.addProperty("interest", interest(loan));
		record.addProperty("lateFee", lateFee(loan));
		record.addProperty("deduction", deduction);
		record.addProperty("status", all ? "结清" : "还款");
		list(user, "payments").add(record);
		loan.addProperty("paid_periods", to);
		if (to == loan.get("periods").getAsInt()) {
			loan.addProperty("settled", System.currentTimeMillis());
			setStatus(user, "12");
		} else {
			refresh(user);
		}
		JsonObject result = new JsonObject();
		result.addProperty("isLoanSettlement", loan.has("settled") ? 1 : 0);
		return LenderServer.answer("0000", "还款成功", result);
	}

	/** The repayment centre: what is due now, the management fee (the week's interest), the coupons and the weeks. */
	JsonObject staging(LenderServer.User user) {
		JsonObject loan = repaying(user);
		if (loan == null) {
			return LenderServer.answer("0001", "暂无待还借款", null);
		}
		refresh(user);
		int next = paidPeriods(loan) + 1;
		int coupons = 0;
		for (JsonObject coupon : RewardDesk.coupons(user)) {
			coupons += "1061".equals(text(coupon, "vouchersStatus")) && text(coupon, "grantEndDate").compareTo(day(System.currentTimeMillis())) >= 0 ? 1 : 0;
		}
		JsonObject result = new JsonObject();
		result.addProperty("repaymentAmount", round(principal(loan) + interest(loan) + lateFee(loan)));
		result.addProperty("managerExpense", interest(loan));
		result.addProperty("totalAmount", settle(loan));
		result.addProperty("voucherNumber", coupons);
		result.addProperty("day", (dueDate(loan, next) - System.currentTimeMillis() + DAY - 1) / DAY);
		JsonArray weeks = new JsonArray();
		for (int period = 1; period <= loan.get("periods").getAsInt(); period++) {
			JsonObject week = new JsonObject();
			week.addProperty("createDate", day(loan.get("paid").getAsLong()));
			week.addProperty("repaymentStartDate", day(dueDate(loan, period - 1)));
			week.addProperty("repaymentEndDate", day(dueDate(loan, period)));
			week.addProperty("id", period);
			week.addProperty("loanId", Integer.parseInt(text(loan, "card")));
			week.addProperty("isSettlement", period < next ? "1" : "0");
			week.addProperty("periodusNum", period);
			week.addProperty("amount", round(principal(loan) + interest(loan)));
			week.addProperty("principal", principal(loan));
			week.addProperty("manageExpense", interest(loan));
			week.addProperty("isBeOverdue", period == next && lateFee(loan) > 0 ? "1" : "0");
			weeks.add(week);
		}
		result.add("data", weeks);
		return LenderServer.answer("0000", "成功", result);
	}

	/** Paying the instalment due with a card on file, less the picked coupons (capped at the management fee). */
	JsonObject cardRepay(LenderServer.User user, JsonObject request) {
		JsonObject loan = repaying(user);
		if (loan == null) {
			return LenderServer.answer("0001", "暂无待还借款", null);
		}
		boolean card = false;
		for (JsonObject c : list(user, "cards")) {
			card |= text(c, "card_no_").equals(text(request, "bankCarId"));
		}
		if (!card) {
			return LenderServer.answer("0001", "请选择银行卡", null);
		}
		List<JsonObject> picked = new ArrayList<JsonObject>();
		double face = 0;
		if (request.has("voucher")) {
			for (JsonElement v : request.getAsJsonArray("voucher")) {
				JsonObject found = null;
				for (JsonObject coupon : RewardDesk.coupons(user)) {
					if (text(coupon, "id").equals(text(v.getAsJsonObject(), "id")) && "1061".equals(text(coupon, "vouchersStatus"))) {
						found = coupon;
					}
				}
				if (found == null) {
					return LenderServer.answer("0001", "现金券不可用", null);
				}
				picked.add(found);
				face += Double.parseDouble(text(found, "amount"));
			}
		}
		double deduction = Math.min(face, interest(loan));
		double expected = round(principal(loan) + interest(loan) + lateFee(loan) - deduction);
		if (!request.has("actualRepayAmount") || Math.abs(request.get("actualRepayAmount").getAsDouble() - expected) > 0.01) {
			return LenderServer.answer("0001", "还款金额有误，应还" + expected + "元", null);
		}
		for (JsonObject coupon : picked) {
			coupon.addProperty("vouchersStatus", "1062");
		}
		return pay(user, loan, expected, false, deduction);
	}

	/** The payments, newest first, ten a page; capitalFlowCount is the number of pages. */
	JsonObject history(LenderServer.User user, int page) {
		List<JsonObject> payments = list(user, "payments");
		JsonArray rows = new JsonArray();
		for (int i = payments.size() - 1 - (page - 1) * 10; i >= 0 && rows.size() < 10; i--) {
			JsonObject row = new JsonObject();
			row.addProperty("amount", text(payments.get(i), "amount"));
			row.addProperty("createDate", text(payments.get(i), "createDate"));
			row.addProperty("status", text(payments.get(i), "status"));
			rows.add(row);
		}
		JsonObject result = new JsonObject();
		result.addProperty("capitalFlowCount", (payments.size() + 9) / 10);
		result.add("CapitalFlowList", rows);
		return LenderServer.answer("0000", "成功", result);
	}

	/** What each payment paid, by instalment. */
	JsonObject records(LenderServer.User user) {
		JsonArray rows = new JsonArray();
		for (JsonObject payment : list(user, "payments")) {
			JsonObject row = new JsonObject();
			row.addProperty("no_", text(payment, "periods"));
			row.addProperty("principal", text(payment, "principal"));
			row.addProperty("service_fee_", round(payment.get("interest").getAsDouble() - payment.get("deduction").getAsDouble()));
			row.addProperty("penalty_interest_", text(payment, "lateFee"));
			row.addProperty("liquidatetimed_damages_", 0);
			row.addProperty("billing_time_", text(payment, "createDate"));
			rows.add(row);
		}
		return LenderServer.answer("0000", "成功", rows);
	}

	JsonObject loans(LenderServer.User user) {
		JsonArray rows = new JsonArray();
		JsonObject loan = (JsonObject) user.data.get("loan");
		for (JsonObject past : list(user, "pastLoans")) {
			rows.add(loanRow(past));
		}
		if (loan != null) {
			rows.add(loanRow(loan));
		}
		return LenderServer.answer("0000", "成功", rows);
	}

	static JsonObject loanRow(JsonObject loan) {
		JsonObject row = new JsonObject();
		int periods = loan.get("periods").getAsInt();
		double total = round(loan.get("amount").getAsDouble() * (1 + periods * WEEKLY_RATE));
		row.addProperty("application_status_", loan.has("settled") ? "已结清" : loan.has("paid") ? "还款中" : "放款中");
		row.addProperty("create_date_", text(loan, "submit_time"));
		row.addProperty("staging_repayment_amount_", round(total / periods));
		row.addProperty("loan_staging_amount_", periods + "周");
		row.addProperty("repayment_amount_", total);
		row.addProperty("principal_amount_", text(loan, "amount"));
		return row;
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
			cards.addProperty("bankNum", text(debit, "card_no_"));
			JsonObject credit = (JsonObject) user.data.get(CertificationDesk.CARD);
			if (credit != null) {
				cards.addProperty("creditBankName", text(credit, "bank_name_"));
				cards.addProperty("creditCardNo", text(credit, "card_no_"));
			}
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
		case "repaymentWs/queryStagingRepayments":
			return staging(user);
		case "account/repayList.jhtml":
			return history(user, request.has("currentPage") ? request.get("currentPage").getAsInt() : 1);
		case "repaymentWs/repayment":
			return cardRepay(user, request);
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
