/*
 * Drives the loan flow end to end: application, review, approval with amount and period, first and
 * repeat drawdown, payout, progress screens, and bank cards. Server state is set directly through
 * the lender's form calls and its operator command, then read off the app's screens.
 * Lender.loggedIn fills the UserInfoManager session; session() reads juid and token from it, so
 * every call here needs a logged-in user. The helpers chain in a fixed order: applied() logs in
 * and creates the application, and drawn() approves and draws it. Asynchronous screen updates are
 * awaited with waitFor.
 */
package com.talvarex.creditloan;

import static com.talvarex.creditloan.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.*;
import android.widget.*;

import com.google.gson.*;
import com.talvarex.creditloan.activity.*;
import com.talvarex.creditloan.manager.UserInfoManager;
import com.talvarex.creditloan.widget.wheel.WheelView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.*;

/** Review, drawdown, payout and bank card jobs, from the app's screens, against the lender stand-in and its operator command. */
@RunWith(AppTestRunner.class)
public class DrawdownJobsTest {

	/**
	 * drawn(), the scan and the confirmation screens all use this number. Its last four digits,
	 * 0123, reappear on progress and card screens, and its masked form ends in 123.
	 */
	static final String ICBC_CARD = "6222021234567890123";

	@After
	public void clearSession() {
		UserInfoManager.getInstance().clear();
	}

	/** A call in the logged-in user's session. */
	static JsonObject session(String route, String... pairs) {
		// The pairs must alternate name and value. juid and token are read at call time from the
		// current session and appended last.
		List<String> all = new ArrayList<String>(List.of(pairs));
		all.addAll(List.of("juid", UserInfoManager.getInstance().getJuid(), "token", UserInfoManager.getInstance().getToken()));
		return Lender.post(route, all.toArray(new String[0]));
	}

	/** Picks a bank in the BankSelectActivity the screen started. */
	static void pickBank(Activity from, int position) {
		// expect returns the Intent the screen started, and Screens.open builds that activity.
		// Robolectric does not pass results between separately built activities, so the bank
		// list's result is forwarded by hand with receiveResult.
		Intent select = expect(BankSelectActivity.class);
		Activity banks = Screens.open(select);
		((ListView) banks.findViewById(R.id.lv_list)).performItemClick(null, position, 0);
		shadowOf(from).receiveResult(select, Activity.RESULT_OK, shadowOf(banks).getResultIntent());
	}

	/** The lender's operator command: /operator?phone=..&action=..[&amount=..|&days=..]. */
	static JsonObject operator(String phone, String query) {
		// The query is appended raw. Any failure is wrapped unchecked so callers need no throws
		// clause and can use it inside waitFor lambdas.
		try {
			URL url = new URL("https://h5.lender.example:8020/operator?phone=" + phone + "&" + query);
			return JsonParser.parseString(new String(url.openStream().readAllBytes(), "UTF-8")).getAsJsonObject();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** A logged-in user with an application made by the form's calls. */
	static String applied() {
		String phone = Lender.loggedIn();
		apply();
		return phone;
	}

	/** The loan form's calls for the logged-in user: personal and career data saved, the application created. */
	static void apply() {
		// Only createApplication's flag is asserted. The two save calls supply the personal and
		// career data the application is based on.
		session("customer/saveCustomerBase.jhtml", "customer_name_", "张三", "id_type_", "1", "id_code_", "110101199003074514",
				"education_level_", "3", "province_", "440000", "city_", "440300", "county_", "440305", "home_address_", "科技园路1号",
				"relationship_", "1", "contact_name_", "张父", "contact_phone_", "13800138000",
				"relationship1_", "4", "contact_name1_", "李四", "contact_phone1_", "13900139000");
		session("customer/saveCustomerCarrer.jhtml", "organization_name_", "某公司", "organization_telephone_", "0755-12345678",
				"industry_", "1", "province_", "440000", "city_", "440300", "country_", "440304", "organization_address_", "深南大道1号");
		assertEquals("0000", session("applicant/createApplication.jhtml", "product_id_", "P001", "if_family_know_", "1").get("flag").getAsString());
	}

	/** Approved for 2000, drawn over 4 weeks to an ICBC card by the drawdown's call. */
	static String drawn(String phone) {
		return drawn(phone, 4);
	}

	static String drawn(String phone, int weeks) {
		// Approve first, then request a MSG_DRAW_ SMS code, then draw with the code read back from
		// the server. periods_ takes weeks as a decimal string, for example 4 becomes "4.0".
		operator(phone, "action=approve&amount=2000");
		Lender.post("common/sendSMS.jhtml", "mobile_phone_", phone, "msg_type_", "MSG_DRAW_");
		assertEquals("0000", session("draw/drawApply.jhtml", "card_no_", ICBC_CARD, "card_bank_", "2", "bank_reserve_phone_", phone,
				"verify_code_", Lender.smsCode(phone, "MSG_DRAW_"), "periods_", weeks + ".0", "drawing_amount_", "2000").get("flag").getAsString());
		return phone;
	}

	/** Home's 立即借款 once the status is known: the loan flow screen. */
	static LoanActionActivity borrow() {
		// The apply flag is nulled so the wait sees a fresh status answer from this home screen,
		// not one left from before.
		UserInfoManager.getInstance().setApplyFlag(null);
		HomeFragmentHost host = Robolectric.buildActivity(HomeFragmentHost.class).setup().get();
		assertTrue(waitFor(() -> UserInfoManager.getInstance().getApplyFlag() != null, 5000));
		// applyMsg is nulled for the same reason: the loan screen makes its own status call, and
		// the wait must see that answer.
		UserInfoManager.getInstance().setApplyMsg(null);
		host.findViewById(R.id.btn_borrow).performClick();
		LoanActionActivity loan = (LoanActionActivity) Screens.open(expect(LoanActionActivity.class));
		assertTrue(waitFor(() -> UserInfoManager.getInstance().getApplyMsg() != null, 5000)); // its own status call
		return loan;
	}

	/** The loan flow's pull-to-refresh. */
	static void refreshUntil(LoanActionActivity loan, int id, String text) {
		// Each try waits up to 3 s, and a failed try is followed by refreshViews. After the third
		// failed wait the loop stops without waiting on the last refresh, and the assertion checks
		// at once.
		for (int pull = 0; pull < 3 && !waitFor(() -> loan.findViewById(id) != null && text(loan, id).contains(text), 3000); pull++) {
			loan.refreshViews(); // pulled again: a refresh can end on an earlier status answer
		}
		assertTrue(text, text(loan, id).contains(text));
	}

	static String toastOf(View view) {
		// Resetting first stops an earlier test step's toast from counting. Null is returned if no
		// toast appears within 5 s.
		ShadowToast.reset();
		view.performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
		return ShadowToast.getTextOfLatestToast();
	}

	/** A row of My's tab, and the screen it opens. */
	static Activity my(int row, Class<? extends Activity> screen) {
		HomeFragmentHost host = Robolectric.buildActivity(HomeFragmentHost.class).setup().get();
		host.findViewById(R.id.radio_my).performClick();
		// The fragment's rows are inflated after the tab switch. The wait is not asserted, so a
		// row that never appears fails on the next line instead.
		waitFor(() -> host.findViewById(row) != null, 2000);
		host.findViewById(row).performClick();
		return Screens.open(expect(screen));
	}

	/** Waits until the screen shows the texts. */
	static void seen(Activity activity, String... texts) {
		// Waits until every given text is on screen, in any view. The first text is the failure
		// message.
		assertTrue(texts[0], waitFor(() -> Screens.texts(activity).containsAll(List.of(texts)), 8000));
	}

	/** Waits until the view shows the text. */
	static void shows(Activity activity, int id, String text) {
		// Unlike seen, this requires an exact match in one view, and it tolerates the view not
		// existing yet.
		assertTrue(text, waitFor(() -> activity.findViewById(id) != null && text.equals(text(activity, id)), 8000));
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void reviewWaitsThenShowsRejectionWithDaysToWait() {
		String phone = applied();
		LoanActionActivity loan = borrow();
		// The share button shows while the application is under review.
		assertTrue(waitFor(() -> loan.findViewById(R.id.btn_share) != null && loan.findViewById(R.id.btn_share).isShown(), 5000));
		assertEquals("0000", operator(phone, "action=reject&days=30").get("flag").getAsString());
		refreshUntil(loan, R.id.tv_audit_message, "请30天后再申请");
		// The share button must be hidden once the rejection is shown.
		assertFalse(loan.findViewById(R.id.btn_share).isShown());
	}

	@Test
	public void approvedAmountPeriodsThenFirstDrawdownChecksInOrder() {
		String phone = applied();
		operator(phone, "action=approve&amount=2000");
		LoanActionActivity loan = borrow();
		shows(loan, R.id.checked_loan_amount, "￥2000元");
		loan.findViewById(R.id.period_type).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((WheelView) popup.findViewById(R.id.education)).setCurrentItem(3);
		// Setting the wheel to index 3 picks its fourth entry, which the screen shows as 4 weeks.
		popup.findViewById(R.id.btn_ok).performClick();
		assertEquals("4周", text(loan, R.id.period));
		// The weekly payment of 542 times 4 weeks gives the total of 2168.
		assertEquals("542", text(loan, R.id.weekly_payment));
		assertEquals("2168", text(loan, R.id.total_payment));

		loan.findViewById(R.id.btn_save).performClick();
		Activity audit = Screens.open(expect(BankCardAuditActivity.class));
		View confirm = audit.findViewById(R.id.btn_confirm);
		// The checks run in this order: bank chosen, number given, debit card, bank matches
		// number, SMS code. Each toast shows the first check that fails.
		assertEquals("请选择银行卡的发卡银行", toastOf(confirm));
		audit.findViewById(R.id.bank_select).performClick();
		pickBank(audit, 2); // 中国工商银行
		assertEquals("请填写银行卡或者对准拍照银行卡", toastOf(confirm));
		type(audit, R.id.bank_number, "6225751234567890");
		// A number the app rejects as not a debit card, caught before the bank check.
		assertEquals("您填写的银行卡号不是借记卡，请更换银行卡号", toastOf(confirm));
		type(audit, R.id.bank_number, "");
		type(audit, R.id.bank_number, ICBC_CARD);
		audit.findViewById(R.id.bank_select).performClick();
		pickBank(audit, 1); // 中国建设银行
		// ICBC_CARD together with the bank at position 1 fails the match between number and bank.
		assertEquals("您所选的所属银行与填写的借记卡号不匹配", toastOf(confirm));
		type(audit, R.id.bank_number, "");
		// The scan fills the number from the card photo, and bank_name follows that number rather
		// than the bank picked last.
		scan(audit, R.id.bank_photo, ICBC_CARD);
		assertEquals("中国工商银行", text(audit, R.id.bank_name));
		type(audit, R.id.reserved_phone_num, phone);
		assertEquals("请填写验证码", toastOf(confirm));
		audit.findViewById(R.id.btn_code).performClick();
		type(audit, R.id.et_code, Lender.smsCode(phone, "MSG_DRAW_"));
		confirm.performClick();
		assertTrue(waitFor(audit::isFinishing, 5000));
		// Finishing the screen and this session status show the drawdown call succeeded. The
		// repeat test expects the same status.
		assertEquals("4", UserInfoManager.getInstance().getStatus());
	}

	@Test
	public void repeatDrawdownGoesToTheStoredCard() {
		String phone = drawn(applied());
		operator(phone, "action=pay");
		// settleRepay needs the socket value from getSettleRepayAmount, so the two calls go in
		// this order.
		String socket = session("repay/getSettleRepayAmount.jhtml").getAsJsonObject("result").get("socket").getAsString();
		assertEquals("0000", session("repay/settleRepay.jhtml", "repay_amount_", "2042", "socket", socket).get("flag").getAsString());
		// After settlement a second application can be made on the same account.
		assertEquals("0000", session("applicant/createApplication.jhtml", "product_id_", "P001", "if_family_know_", "1").get("flag").getAsString());
		operator(phone, "action=approve&amount=1000");
		LoanActionActivity loan = borrow();
		shows(loan, R.id.checked_loan_amount, "￥1000元");
		loan.findViewById(R.id.period_type).performClick();
		// Pressing OK without moving the wheel keeps the default period.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_ok).performClick();
		loan.findViewById(R.id.btn_save).performClick();
		// With a card already stored, the flow opens the confirmation screen instead of the card
		// entry screen.
		Activity confirm = Screens.open(expect(BankCardConfirmActivity.class));
		shows(confirm, R.id.bank_card, ICBC_CARD);
		confirm.findViewById(R.id.btn_confirm).performClick();
		assertTrue(waitFor(confirm::isFinishing, 5000));
		assertEquals("4", UserInfoManager.getInstance().getStatus());
	}

	@Test
	public void payoutShowsLendingThenArrivedAndLeadsToRepayment() {
		String phone = drawn(applied());
		LoanActionActivity loan = borrow();
		shows(loan, R.id.tv_status, "放款中");
		// The confirm button stays hidden until the payout arrives.
		assertFalse(loan.findViewById(R.id.confirm).isShown());
		assertEquals("0000", operator(phone, "action=pay").get("flag").getAsString());
		refreshUntil(loan, R.id.tv_status, "已到账");
		// The 4-week total from the approval screen is the amount to repay.
		assertEquals("2168", text(loan, R.id.total_repayment));
		// The first due date is shown as yyyy-MM-dd.
		assertTrue(text(loan, R.id.repayment_tips).matches("第一期还款日：\\d{4}-\\d\\d-\\d\\d"));
		loan.findViewById(R.id.confirm).performClick();
		expect(RepaymentActionActivity.class);
	}

	@Test
	public void progressScreensShowTheServersState() {
		String phone = drawn(applied());
		Activity paying = Robolectric.buildActivity(ProgressAuditActivity.class).setup().get();
		shows(paying, R.id.tv_amount, "2000");
		// Before payout the success line is hidden.
		assertFalse(paying.findViewById(R.id.tv_loan_success).isShown()); // not yet paid out
		operator(phone, "action=pay");
		// Runs the home and loan status calls after the payout, so the session carries the
		// paid-out status before the success screen opens.
		borrow();
		Activity success = Screens.open(new Intent(RuntimeEnvironment.getApplication(), WithdrawalsSuccessActivity.class)
				.putExtra("createDate", "2026-01-01 10:00"));
		success.findViewById(R.id.tv_progress).performClick();
		Activity progress = Screens.open(expect(ProgressAuditActivity.class));
		shows(progress, R.id.tv_amount, "2000");
		// The bank name is followed by the last four digits of ICBC_CARD.
		assertEquals("中国工商银行(0123)", text(progress, R.id.tv_bankName));
		assertTrue(progress.findViewById(R.id.tv_loan_success).isShown());

		Activity schedule = Robolectric.buildActivity(LoanScheduleActivity.class).setup().get();
		// The schedule shows the paid state, the amount and the 542 weekly payment.
		seen(schedule, "已到账", "2000元", "542元");

		Activity tasks = Robolectric.buildActivity(TasksActivity.class).setup().get();
		tasks.findViewById(R.id.ll_withdrawals).performClick();
		Activity withdrawals = Screens.open(expect(WithdrawalsActivity.class));
		shows(withdrawals, R.id.tv_amount, "2000元");

		Activity work = Robolectric.buildActivity(WorkDetailActivity.class).setup().get();
		work.findViewById(R.id.btn_confirm).performClick();
		Activity card = Screens.open(expect(CardInfomationActivity.class));
		shows(card, R.id.bank_card, "尾号0123");
	}

	@Test
	public void myBankCardsAndReplacingTheDebitCard() {
		String phone = drawn(applied());
		Activity cards = my(R.id.rel_bank_card, MyBankCardActivity.class);
		seen(cards, "中国工商银行");
		cards.findViewById(R.id.bankcard_modify).performClick();
		Activity info = Screens.open(expect(BankcardInfoActivity.class));
		type(info, R.id.reserved_phone_num, phone);
		// Saving without a new card number is refused with a toast.
		assertEquals("您没有更换银行卡无需保存", toastOf(info.findViewById(R.id.btn_save)));
		type(info, R.id.bank_number, "6222029876543210");
		info.findViewById(R.id.btn_code).performClick();
		// Replacing the debit card uses its own SMS type, MSG_CHANGE_DEBIT_.
		type(info, R.id.et_code, Lender.smsCode(phone, "MSG_CHANGE_DEBIT_"));
		info.findViewById(R.id.btn_save).performClick();
		// The save is asynchronous, so the server's card list is polled until it holds the new
		// number.
		assertTrue(waitFor(() -> session("getAccountCardList/getAccountCardList.jhtml").toString().contains("6222029876543210"), 5000));
	}

	@Test
	public void cardListSwipeToDeleteThenAddACardForTheChosenBank() {
		operator(drawn(applied()), "action=pay");
		Activity cards = Robolectric.buildActivity(BankCardActivity.class).setup().get();
		ListView list = cards.findViewById(R.id.lv_bank_card);
		assertTrue(waitFor(() -> list.getChildCount() > 0, 5000));
		// The card shows as its first digit, masked groups, and its last three digits.
		assertTrue(Screens.texts(cards).contains("6*** **** **** **** 123"));
		// Row 1 is built reusing row 0's view as convertView, which checks that the adapter clears
		// tv_name rather than keeping row 0's text.
		View noCredit = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
		assertEquals("", ((TextView) noCredit.findViewById(R.id.tv_name)).getText().toString());
		swipeLeft(list, list.getChildAt(0));
		ViewGroup row = (ViewGroup) list.getChildAt(0);
		// The swipe reveals the row's last child, the delete control.
		row.getChildAt(row.getChildCount() - 1).performClick();
		// The add button appears once the card is deleted.
		assertTrue(waitFor(() -> cards.findViewById(R.id.ib_add_bank).isShown(), 5000));

		cards.findViewById(R.id.ib_add_bank).performClick();
		pickBank(cards, 1); // 中国建设银行
		Intent addIntent = expect(AddBankCardActivity.class);
		Activity add = Screens.open(addIntent);
		assertEquals("中国建设银行", text(add, R.id.tv_bank));
		add.findViewById(R.id.tv_agreement).performClick();
		assertTrue(Screens.texts(Screens.open(expect(BankAgreementActivity.class))).size() > 1);
		type(add, R.id.et_cardNum, "6217001234567890");
		type(add, R.id.et_phoneNum, "17700138000");
		add.findViewById(R.id.bt_addCard_submit).performClick();
		assertTrue(waitFor(add::isFinishing, 5000));
		// The add screen's result is passed back by hand so the list reloads and shows the new
		// bank.
		shadowOf(cards).receiveResult(addIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		assertTrue(waitFor(() -> list.isShown() && Screens.texts(cards).contains("中国建设银行"), 5000));
	}

	static void swipeLeft(View list, View row) {
		// One swipe from 10 px inside the right edge to x = 10 on the row's middle line, 100 ms
		// apart, with no move events in between. The final waitFor never succeeds and only spends
		// 100 ms.
		long t = SystemClock.uptimeMillis();
		float y = row.getTop() + row.getHeight() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, list.getWidth() - 10, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, y, 0));
		waitFor(() -> false, 100);
	}
}
