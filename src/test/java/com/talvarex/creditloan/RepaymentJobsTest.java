/*
 * Runs the repayment paths of the app against a loan that has already been paid out. The loan is
 * set up with helpers from DrawdownJobsTest and the Screens helpers, and reward() changes the
 * user's red packets and coupons between steps. Each test drives real screens:
 * RepaymentActionActivity for the current instalment, RepaymentActivity with its coupon picker and
 * card choice, and the calendar and history screens. pickCoupons() must be called on a centre that
 * is already set up, because it clicks the centre's coupon row and sends the picker's result back
 * by hand.
 */
package com.talvarex.creditloan;

import static com.talvarex.creditloan.DrawdownJobsTest.*;
import static com.talvarex.creditloan.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.view.View;
import android.widget.*;

import com.talvarex.creditloan.activity.*;
import com.talvarex.creditloan.bean.CashCouponBean;
import com.talvarex.creditloan.bean.RepaymentBean;
import com.talvarex.creditloan.manager.UserInfoManager;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

/** Repayment jobs on a loan the operator has paid out (2000 over 4 weeks: 500 principal + 42 interest a week). */
@RunWith(AppTestRunner.class)
public class RepaymentJobsTest {

	@After
	public void clearSession() {
		// Resets the singleton session so the next test starts logged out.
		UserInfoManager.getInstance().clear();
	}

	static void sure() {
		// Confirms the dialog opened most recently; callers must have just caused one to open.
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_sure).performClick();
	}

	@Test
	public void payTheInstalmentWithARedPacketThenSettleInFull() {
		String phone = drawn(applied());
		operator(phone, "action=pay");
		Activity repay = my(R.id.rel_repayment, RepaymentActionActivity.class);
		// 2000 over 4 weeks is 500 principal plus 42 interest, so 542.00 is due.
		shows(repay, R.id.balance, "542.00元");
		repay.findViewById(R.id.cb_check).performClick();
		// The red packet list appears in a popup window rather than an activity, so it is found
		// through the latest popup.
		ListView packets = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
		packets.performItemClick(null, 0, 0);
		assertEquals("抵扣利息20.00元", text(repay, R.id.red_packet_amount));
		// The 20.00 red packet comes off the interest: 542.00 − 20.00 = 522.00.
		assertEquals("522.00元", text(repay, R.id.balance));
		String firstDue = text(repay, R.id.last_repay_day);
		// Clearing the apply message lets the wait below tell when the screen has fetched the
		// status again after paying.
		UserInfoManager.getInstance().setApplyMsg(null);
		repay.findViewById(R.id.btn_confirm).performClick();
		sure(); // then the status and what is due are asked again
		assertTrue(waitFor(() -> !firstDue.equals(text(repay, R.id.last_repay_day)) && UserInfoManager.getInstance().getApplyMsg() != null, 10000));
		// After the first instalment is paid, the next week's full 542.00 is due, because the red
		// packet is used up.
		assertEquals("542.00元", text(repay, R.id.balance));
		repay.findViewById(R.id.cb_check).performClick();
		assertEquals("您当前没有红包可用", text(repay, R.id.red_packet_amount));

		// The current dialog is kept so the wait below can tell when a new confirmation dialog has
		// replaced it.
		Dialog before = ShadowDialog.getLatestDialog();
		repay.findViewById(R.id.rapay_total).performClick();
		((com.refresh.PullToRefreshScrollView) repay.findViewById(R.id.pulltorefreshscrollview)).setRefreshing(); // before the total comes
		// The refresh starts before the settle-in-full total arrives, and the confirmation dialog
		// must still appear.
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.ll_sure) != null, 5000));
		assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString().contains("结清"));
		sure();
		assertTrue(waitFor(() -> repay.findViewById(R.id.confirm) != null && repay.findViewById(R.id.confirm).isShown(), 10000));
		// Once the loan is settled, the server's status is expected to read "12".
		assertEquals("12", session("caseInfo/applyStatus.jhtml").getAsJsonObject("result").get("apply_status_").getAsString());
		apply();
		operator(drawn(phone), "action=pay"); // a new loan paid out, then the screen pulled
		((com.refresh.PullToRefreshScrollView) repay.findViewById(R.id.pulltorefreshscrollview)).setRefreshing();
		// The repayment button must come back for the new loan without leaving the screen.
		assertTrue(waitFor(() -> repay.findViewById(R.id.btn_confirm).isShown(), 10000));
	}

	@Test
	public void overdueRefusesRedPacketsAndMyLoansShowTheLoan() {
		String phone = drawn(applied());
		operator(phone, "action=pay&ago=10");
		java.util.Locale.setDefault(java.util.Locale.GERMANY); // a device that writes decimals with a comma
		Activity repay = my(R.id.rel_repayment, RepaymentActionActivity.class);
		// The loan was paid out ten days ago, so 16.26 is overdue, and the balance becomes 542 +
		// 16.26 = 558.26.
		shows(repay, R.id.overdue_amount, "16.26元");
		// Even under a German default locale, the amount is expected to be written with a point.
		assertEquals("558.26元", text(repay, R.id.balance));
		repay.findViewById(R.id.cb_check).performClick();
		assertEquals("您已逾期，不可使用红包", text(repay, R.id.red_packet_amount));

		Activity loans = my(R.id.rel_lend_schedule, LoanRecordActivity.class);
		// The loan record screen must show the status, the 2000 amount and the 4-week term.
		seen(loans, "还款中", "2000", "4周");
	}

	/** The lender's operator command for the user's rewards. */
	static void reward(String phone, String query) {
		try {
			// The response is only opened and closed, not read, so success means only that the
			// request went through.
			new java.net.URL("https://h5.lender.example:8020/operator/reward?phone=" + phone + "&" + query).openStream().close();
		} catch (Exception e) {
			// Any network failure fails the test at once rather than letting it go on with rewards
			// that were never changed.
			throw new IllegalStateException(e);
		}
	}

	/** The centre's coupon picker once it lists its coupons, the rows clicked, then confirmed. */
	static Activity pickCoupons(Activity centre, int count, int... rows) {
		centre.findViewById(R.id.rl_cash_coupon).performClick();
		// The picker is built from the very intent the centre started, so it receives whatever the
		// centre passed to it.
		Intent pick = expect(CashCouponSecletActivity.class);
		Activity coupons = Robolectric.buildActivity(CashCouponSecletActivity.class, pick).setup().get();
		ListView list = coupons.findViewById(R.id.lv_cash_coupon);
		// Polls for up to five seconds until the picker's list holds exactly count coupons,
		// because the list is loaded asynchronously.
		assertTrue(waitFor(() -> list.getCount() == count, 5000));
		for (int row : rows) {
			// Rows are clicked in the order given, so callers control the order in which coupons
			// are selected.
			list.performItemClick(null, row, row);
		}
		coupons.findViewById(R.id.btn_confirm).performClick();
		// The picker's result is handed back to the centre by hand, as Robolectric does not
		// deliver it. The picker is returned so its selection text can be read.
		shadowOf(centre).receiveResult(pick, Activity.RESULT_OK, shadowOf(coupons).getResultIntent());
		return coupons;
	}

	@Test
	public void aRefusedCardPaymentShowsTheServersReason() {
		String phone = drawn(applied(), 9); // 222.22 + 42 a week: 222.22 once the coupon covers the fee
		operator(phone, "action=pay");
		Activity centre = Robolectric.buildActivity(RepaymentActivity.class).setup().get();
		// Only the one coupon the user starts with is available.
		shows(centre, R.id.cash_coupon_number, "有1张券可用");
		Activity coupons = pickCoupons(centre, 1, 0);
		// 2000 over 9 weeks is 222.22 principal plus 42 fee, and the coupon covers the fee,
		// leaving ￥222.22.
		assertEquals("￥222.22", text(centre, R.id.actual_repayment));
		// The coupon's id is taken from the picker so that the same coupon can be marked used on
		// the server.
		CashCouponBean coupon = (CashCouponBean) ((ListView) coupons.findViewById(R.id.lv_cash_coupon)).getItemAtPosition(0);
		centre.findViewById(R.id.btn_confirm).performClick();
		Activity card = Screens.open(expect(BankCardTypeActivity.class));
		ListView cards = card.findViewById(R.id.lv_list);
		assertTrue(waitFor(() -> cards.getCount() == 1, 5000));
		cards.performItemClick(null, 0, 0);
		reward(phone, "kind=coupon&use=" + coupon.getId()); // the coupon is used up before paying
		// The payment is refused, and the toast must carry the server's own reason.
		assertEquals("现金券不可用", toastOf(card.findViewById(R.id.btn_submit)));
	}

	@Test
	public void calendarShowsLaterDueDatesAfterMovingOnAMonth() {
		operator(drawn(applied(), 10), "action=pay");
		Activity calendar = Robolectric.buildActivity(CalendarActivity.class).setup().get();
		// The next due date is seven days away.
		shows(calendar, R.id.tv_day, "7");
		java.util.Calendar due = java.util.Calendar.getInstance();
		// The modulo wraps December to January.
		int nextMonth = (due.get(java.util.Calendar.MONTH) + 1) % 12;
		do { // a weekly due date late in the next month, which this month's six weeks never show
			due.add(java.util.Calendar.DATE, 7);
		} while (due.get(java.util.Calendar.MONTH) != nextMonth || due.get(java.util.Calendar.DAY_OF_MONTH) < 15);
		// Calendar cells are tagged with yyyy-MM-dd strings, so the date is formatted the same way
		// to find its cell.
		String day = new java.text.SimpleDateFormat("yyyy-MM-dd").format(due.getTime());
		View grid = calendar.findViewById(R.id.calendar);
		// The current month's grid has no cell for that date yet.
		assertNull(grid.findViewWithTag(day));
		java.util.ArrayList<View> arrows = new java.util.ArrayList<View>();
		// The next-month arrow is found by its text, because it has no id used here.
		grid.findViewsWithText(arrows, "下月", View.FIND_VIEWS_WITH_TEXT);
		arrows.get(0).performClick();
		// After moving on a month, the due date's cell carries the repayment background.
		assertEquals(R.drawable.date_repayment, shadowOf(grid.findViewWithTag(day).getBackground()).getCreatedFromResId());
	}

	@Test
	public void repaymentCentreCalendarCouponsCardPaymentThenHistoryAndRecords() {
		String phone = drawn(applied());
		operator(phone, "action=pay");
		// This adds a 20 coupon valid for 30 days to the coupon the user already has, making two.
		reward(phone, "kind=coupon&amount=20&days=30");
		Activity centre = Robolectric.buildActivity(RepaymentActivity.class).setup().get();
		shows(centre, R.id.cash_coupon_number, "有2张券可用");
		assertEquals("7", text(centre, R.id.number_of_days));
		// Unlike the repayment screen, this one shows the amount with one decimal place.
		assertEquals("￥542.0", text(centre, R.id.current_repayment));
		View paidDay = centre.findViewById(R.id.calendar).findViewWithTag(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
		// Today, the day the loan was paid out, is drawn with the loan background.
		assertEquals(R.drawable.date_loan, shadowOf(paidDay.getBackground()).getCreatedFromResId());

		Activity coupons = pickCoupons(centre, 2, 1, 0); // the 20 yuan coupon, then the welcome 50: over the fee
		assertEquals("已选2张优惠券，可抵用42.0元管理费", text(coupons, R.id.tv_secleted));
		// 20 + 50 = 70 is more than the 42 fee, but only 42 is deducted: 542 − 42 = ￥500.0.
		assertEquals("￥500.0", text(centre, R.id.actual_repayment));
		// No rows are clicked this time. The earlier choice is expected to come back preselected
		// and to survive a second confirm unchanged.
		coupons = pickCoupons(centre, 2); // back to the picker, confirmed again
		assertEquals("已选2张优惠券，可抵用42.0元管理费", text(coupons, R.id.tv_secleted));
		assertEquals("￥500.0", text(centre, R.id.actual_repayment));

		centre.findViewById(R.id.btn_confirm).performClick();
		Activity card = Screens.open(expect(BankCardTypeActivity.class));
		ListView cards = card.findViewById(R.id.lv_list);
		assertTrue(waitFor(() -> cards.getCount() == 1, 5000));
		// Submitting before a card is chosen must only toast and go no further.
		assertEquals("请选择银行卡", toastOf(card.findViewById(R.id.btn_submit)));
		cards.performItemClick(null, 0, 0);
		card.findViewById(R.id.btn_submit).performClick();
		// 0 marks an instalment, not a settlement; the default −1 tells a missing extra apart from
		// 0.
		assertEquals(0, expect(RepaymentSuccessActivity.class).getIntExtra("isLoanSettlement", -1));

		Activity calendar = Robolectric.buildActivity(CalendarActivity.class).setup().get();
		// With this week paid, the next due date is 14 days away.
		shows(calendar, R.id.tv_day, "14");
		calendar.findViewById(R.id.iv_history).performClick();
		Activity history = Screens.open(expect(RepaymentHistoryActivity.class));
		seen(history, "500.0元");
		Activity records = Robolectric.buildActivity(RepaymentRecordActivity.class).setup().get();
		seen(records, "500.0");
		Activity loanHistory = Robolectric.buildActivity(LoanRepaymentHistoryActivity.class,
				new Intent().putExtra("data", new RepaymentBean())).setup().get();
		loanHistory.findViewById(R.id.btn_confirm).performClick();
		// The screen is built with an empty RepaymentBean, and its confirm button must still close
		// it with RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(loanHistory).getResultCode());
	}
}
