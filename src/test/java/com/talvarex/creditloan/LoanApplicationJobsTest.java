package com.talvarex.creditloan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.talvarex.creditloan.DrawdownJobsTest.session;
import static com.talvarex.creditloan.Screens.expect;
import static com.talvarex.creditloan.Screens.type;
import static com.talvarex.creditloan.Screens.waitFor;
import static com.talvarex.creditloan.Screens.waitToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talvarex.creditloan.activity.AccountLoginActivity;
import com.talvarex.creditloan.activity.HomeFragmentHost;
import com.talvarex.creditloan.activity.IDCardActivity;
import com.talvarex.creditloan.activity.PersonalInfoActivity;
import com.talvarex.creditloan.activity.LoanActionActivity;
import com.talvarex.creditloan.activity.LoanHomeActivity;
import com.talvarex.creditloan.activity.LoanNoteActivity;
import com.talvarex.creditloan.activity.RateQueryActivity;
import com.talvarex.creditloan.app.IApplication;
import com.talvarex.creditloan.bean.RecordInformation;
import com.talvarex.creditloan.utils.Constant;
import com.talvarex.creditloan.manager.UserInfoManager;
import com.talvarex.creditloan.widget.wheel.WheelView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The loan application jobs, from the app's screens, against the lender server stand-in. */
@RunWith(AppTestRunner.class)
public class LoanApplicationJobsTest {

	@After
	public void clearSession() {
		// The singleton outlives a test, so clearing it stops one test's login or apply flag from
		// leaking into the next.
		UserInfoManager.getInstance().clear();
	}

	/** Home's 立即借款 once the status is known; returns the loan flow screen it opens. */
	private static LoanActionActivity borrow() {
		HomeFragmentHost host = Robolectric.buildActivity(HomeFragmentHost.class).setup().get();
		// Home's routing depends on the apply flag, so the click waits until the flag has come
		// from the server. The assertion fails if it has not arrived within 5 s.
		assertTrue(waitFor(() -> UserInfoManager.getInstance().getApplyFlag() != null, 5000));
		host.findViewById(R.id.btn_borrow).performClick();
		return (LoanActionActivity) Screens.open(expect(LoanActionActivity.class));
	}

	/** Clicks the view and returns the toast it leads to (waits for it). */
	private static String toastOf(View view) {
		// If no toast comes within 5 s, the result is null, and the caller's assertEquals reports
		// that.
		ShadowToast.reset();
		view.performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
		return ShadowToast.getTextOfLatestToast();
	}

	private static String title(Activity activity) {
		return ((TextView) activity.findViewById(R.id.tv_title)).getText().toString();
	}

	/** Picks the items of the wheels of the popup last shown, then presses its OK button. */
	private static void pick(int... items) {
		View popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// A single item is taken to be a one-wheel popup whose wheel has the education id; the
		// contact-type and industry pickers are driven this way too. Three items fill province,
		// city and district, and two would set only the first two.
		int[] wheels = items.length == 1 ? new int[] { R.id.education } : new int[] { R.id.id_province, R.id.id_city, R.id.id_district };
		for (int i = 0; i < items.length; i++) {
			((WheelView) popup.findViewById(wheels[i])).setCurrentItem(items[i]);
		}
		popup.findViewById(R.id.btn_ok).performClick();
	}

	/** Fills the personal data form (region: 广东省 深圳市 南山区 from the stand-in's tree). */
	private static void fillPersonal(Activity loan, String name, String id) {
		type(loan, R.id.true_name, name);
		type(loan, R.id.id_num, id);
		loan.findViewById(R.id.education_type).performClick();
		pick(2);
		// The residence click is repeated until the latest popup is a CityPopupWindow. This covers
		// a region tree that has not loaded yet when the first click comes.
		assertTrue(waitFor(() -> {
			loan.findViewById(R.id.residence_type).performClick();
			return org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof com.talvarex.creditloan.PopupWindow.CityPopupWindow;
		}, 5000));
		pick(3, 1, 1);
		type(loan, R.id.residence_address, "科技园路1号");
		loan.findViewById(R.id.contact_type).performClick();
		pick(0);
		type(loan, R.id.contact_name, "张父");
		type(loan, R.id.contact_phone, "13800138000");
		loan.findViewById(R.id.contact_type_two).performClick();
		pick(1);
		type(loan, R.id.contact_name_two, "李四");
		type(loan, R.id.contact_phone_two, "13900139000");
	}

	@Test
	public void borrowRoutesByStatus() {
		HomeFragmentHost host = Robolectric.buildActivity(HomeFragmentHost.class).setup().get();
		// With no one logged in, the borrow button leads to the login screen.
		host.findViewById(R.id.btn_borrow).performClick();
		expect(AccountLoginActivity.class);

		Lender.loggedIn();
		LoanActionActivity loan = borrow();
		assertEquals("资料填写", title(loan));
		assertTrue(loan.findViewById(R.id.true_name).isShown());

		// After an application exists, the stored flag is dropped. That makes borrow() wait for
		// the server's new status, which routes to the review page titled 审核.
		DrawdownJobsTest.apply();
		UserInfoManager.getInstance().setApplyFlag(null);
		assertEquals("审核", title(borrow()));
	}

	@Test
	public void personalDataChecksThenSavesAndMovesOn() {
		Lender.loggedIn();
		LoanActionActivity loan = borrow();
		// On an empty form, the name is the first thing checked.
		assertEquals("请填写您的真实姓名", toastOf(loan.findViewById(R.id.next)));
		// This id has only 17 digits, so it passes typing but fails the id check at submit.
		fillPersonal(loan, "张三", "11010119900307451");
		assertEquals("您输入的身份证号有误，请重新输入", toastOf(loan.findViewById(R.id.next)));
		type(loan, R.id.id_num, "110101199003074514");
		loan.findViewById(R.id.next).performClick();
		// Saving is asynchronous. The real name reaching the singleton and the personal fields
		// being hidden show that the save finished and the form moved to its next page.
		assertTrue(waitFor(() -> "张三".equals(UserInfoManager.getInstance().getRealName()), 5000));
		assertTrue(waitFor(() -> !loan.findViewById(R.id.true_name).isShown(), 5000));
		// The server copy confirms the region and the second contact were sent. The contacts array
		// is indexed in order, so index 1 is the second contact.
		JsonObject base = session("customer/getCustomerBase.jhtml").getAsJsonObject("result");
		assertEquals("南山区", base.get("county_name_").getAsString());
		assertEquals("李四", base.getAsJsonArray("contactBean").get(1).getAsJsonObject().get("contact_name_").getAsString());
	}

	@Test
	public void formOpensBeforeTheStatusIsKnown_careerNeedsPersonalData_contactIsNotTheUser() {
		String phone = Lender.loggedIn();
		// With the flag unknown, the loan screen opened directly still starts on the personal data
		// form.
		UserInfoManager.getInstance().setApplyFlag(null);
		LoanActionActivity loan = Robolectric.buildActivity(LoanActionActivity.class).setup().get();
		assertEquals("资料填写", title(loan));
		assertTrue(loan.findViewById(R.id.true_name).isShown());

		loan.findViewById(R.id.career_info).performClick();
		// The waitFor result is not checked. If the page never shows, the toast assertion below is
		// what fails.
		waitFor(() -> loan.findViewById(R.id.comany_name).isShown(), 2000);
		assertEquals("请填写个人信息", toastOf(loan.findViewById(R.id.btn_next_step)));

		loan.findViewById(R.id.userinfo).performClick();
		waitFor(() -> loan.findViewById(R.id.true_name).isShown(), 2000);
		fillPersonal(loan, "张三", "110101199003074514");
		// Using the logged-in user's own phone as the contact is rejected at submit.
		type(loan, R.id.contact_phone, phone);
		assertEquals("请填写正确的联系人手机号", toastOf(loan.findViewById(R.id.next)));
	}

	@Test
	public void careerDataChecksThenSavesAndCreatesTheApplication() {
		Lender.loggedIn();
		LoanActionActivity loan = borrow();
		fillPersonal(loan, "张三", "110101199003074514");
		loan.findViewById(R.id.next).performClick();
		assertTrue(waitFor(() -> "张三".equals(UserInfoManager.getInstance().getRealName()), 5000));
		UserInfoManager.getInstance().setPhoneServerNum("123456"); // the certification steps (tested on their own) done
		UserInfoManager.getInstance().setFaceRecognitionNum("1");
		loan.findViewById(R.id.career_info).performClick();
		waitFor(() -> loan.findViewById(R.id.comany_name).isShown(), 2000);

		type(loan, R.id.comany_name, "某科技公司");
		type(loan, R.id.company_districtNum, "755");
		type(loan, R.id.company_phone, "12345678");
		// "755" lacks the leading zero, so the area-code check fails before any picker is needed.
		assertEquals("请填写正确的区号", toastOf(loan.findViewById(R.id.btn_next_step)));
		type(loan, R.id.company_districtNum, "0755");
		loan.findViewById(R.id.industry_type).performClick();
		pick(1);
		loan.findViewById(R.id.company_location_type).performClick();
		// Same province and city as the personal form, but district 0. The server later reports it
		// as 福田区.
		pick(3, 1, 0);
		type(loan, R.id.company_address, "深南大道1号");
		// The agreement box is checked after all the fields, so this toast only comes once they
		// pass.
		assertEquals("请同意协议！", toastOf(loan.findViewById(R.id.btn_next_step)));
		((CheckBox) loan.findViewById(R.id.cb_check)).setChecked(true);
		loan.findViewById(R.id.btn_next_step).performClick();
		// The choice made in this dialog is stored on the server as if_family_know_ "1", which is
		// asserted below.
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_cancel).performClick(); // "否": the family is not to know

		// The title switching to 审核 shows the application was created and the flow moved on to
		// review.
		assertTrue(waitFor(() -> "审核".equals(title(loan)), 5000));
		JsonObject apply = session("caseInfo/applyStatus.jhtml").getAsJsonObject("result");
		assertEquals("1", apply.get("apply_status_").getAsString());
		assertEquals("1", apply.get("if_family_know_").getAsString());
		assertEquals("福田区", session("customer/getCustomerCarrer.jhtml").getAsJsonObject("result").get("country_name_").getAsString());
	}

	/** Types the amount with the soft keyboard shown, then closes the keyboard (the screen checks the amount then). */
	private static void typeAmount(Activity home, String amount) {
		// A layout pass with the display height set ten times larger stands for the keyboard
		// opening. Restoring the height and passing again stands for it closing. The real height
		// has to be restored so later layouts are not misread.
		int height = IApplication.displayHeight;
		IApplication.displayHeight = height * 10;
		home.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
		type(home, R.id.loan_number, amount);
		IApplication.displayHeight = height;
		home.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void loanCalculatorClampsAndLeadsToIdThenPersonalInfo() {
		Lender.loggedIn();
		Activity home = Robolectric.buildActivity(LoanHomeActivity.class).setup().get();
		typeAmount(home, "1000");
		// The weekly figure is the full repayment spread over the periods: 1630 / 30 ≈ 54.33. With
		// the switch on, 2050 / 50 = 41. Both full totals scale with the amount: 1000 × 1.63 =
		// 1630 and 1000 × 2.05 = 2050.
		assertEquals("54.33", text(home, R.id.week_repayment));
		assertEquals("1630", text(home, R.id.full_repayment));
		home.findViewById(R.id.fifty_switch).performClick();
		assertEquals("41", text(home, R.id.week_repayment));
		assertEquals("2050", text(home, R.id.full_repayment));
		ShadowToast.reset();
		typeAmount(home, "5000");
		// 5000 is clamped to the top of the range, with a toast. The 50-period total becomes 3000
		// × 2.05 = 6150.
		assertEquals("输入金额为500-3000元", ShadowToast.getTextOfLatestToast());
		assertEquals("3000", text(home, R.id.loan_number));
		assertEquals("6150", text(home, R.id.full_repayment));
		typeAmount(home, "200");
		// 200 is raised to the 500 floor. No toast is checked here.
		assertEquals("500", text(home, R.id.loan_number));
		home.findViewById(R.id.loan_notes).performClick();
		assertTrue(Screens.texts(Screens.open(expect(LoanNoteActivity.class))).contains(home.getString(R.string.loan_notes)));

		home.findViewById(R.id.btn_confirm).performClick();
		Activity id = Screens.open(expect(IDCardActivity.class));
		type(id, R.id.real_name, "张三");
		type(id, R.id.identity_id, "110101199003074515");
		// This id differs from the accepted one only in its last (check) digit, so the same id
		// check rejects it on this screen as well.
		assertEquals("您输入的身份证号有误，请重新输入", toastOf(id.findViewById(R.id.btn_next)));
		type(id, R.id.identity_id, "110101199003074514");
		id.findViewById(R.id.btn_next).performClick();
		Intent personal = expect(PersonalInfoActivity.class);
		RecordInformation information = (RecordInformation) personal.getSerializableExtra(Constant.RECORD_INFO_KEY);
		// The record carries the last clamped amount, and "50.0" because the fifty switch was left
		// on.
		assertEquals("500", information.getApplyAmount());
		assertEquals("50.0", information.getPeriods());
		assertEquals("110101199003074514", information.getIdentityId());
	}

	@Test
	public void feeCalculatorFollowsTheAmount() {
		Lender.loggedIn();
		Activity home = Robolectric.buildActivity(HomeFragmentHost.class).setup().get();
		home.findViewById(R.id.radio_settings).performClick();
		// The settings tab's fragment is built after the click, so the view is polled for until it
		// exists.
		assertTrue(waitFor(() -> home.findViewById(R.id.ll_more_query) != null, 2000));
		home.findViewById(R.id.ll_more_query).performClick();
		Activity rate = Screens.open(expect(RateQueryActivity.class));
		assertEquals("费率查询", text(rate, R.id.tv_title));
		assertEquals("45.0", text(rate, R.id.tv_expenses));
		((SeekBar) rate.findViewById(R.id.bar_money)).setProgress(90);
		assertEquals("2750", text(rate, R.id.tv_borrow));
		// The fee follows the amount at a fixed rate: 2750 × 0.09 = 247.5.
		assertEquals("247.5", text(rate, R.id.tv_expenses));
	}
}
