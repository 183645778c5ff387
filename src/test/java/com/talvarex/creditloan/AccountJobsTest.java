/*
 * Drives the account flows through real activities under Robolectric: register, login (including
 * the SMS-code step after failed passwords and new-device confirmation), password reset,
 * auto-login on a later start, logout, and a session ended on the server. Each test gets a new
 * phone number from Lender, sets the device id to device-a first and clears UserInfoManager
 * afterwards, so no login state carries over. SMS codes are read back from Lender by phone and
 * message prefix, so the app's code-request click must come before that lookup. Screens.expect
 * yields the next started screen's Intent, which Screens.open turns into an Activity for further
 * clicks.
 */
package com.talvarex.creditloan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.talvarex.creditloan.Screens.expect;
import static com.talvarex.creditloan.Screens.type;
import static com.talvarex.creditloan.Screens.waitToast;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.talvarex.creditloan.activity.AccountLoginActivity;
import com.talvarex.creditloan.activity.ForgetPasswordActivity;
import com.talvarex.creditloan.activity.HomeFragmentHost;
import com.talvarex.creditloan.activity.RegisterActivity;
import com.talvarex.creditloan.activity.UpdateDeviceActivity;
import com.talvarex.creditloan.activity.WelcomeActivity;
import com.talvarex.creditloan.manager.UserInfoManager;
import com.talvarex.creditloan.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account jobs, from the app's screens, against the lender server stand-in. */
@RunWith(AppTestRunner.class)
public class AccountJobsTest {

	/**
	 * JUnit builds a new instance for each test, so every test registers its own number and none
	 * collide on the server.
	 */
	private final String phone = Lender.newPhone();

	@Before
	public void onDeviceA() {
		// Tests register on device-a too, so logging in here needs no device confirmation unless a
		// test switches the id.
		device("device-a");
	}

	@After
	public void clearSession() {
		// Clears the singleton so one test's juid and token never leak into the next test.
		UserInfoManager.getInstance().clear();
	}

	@Test
	public void registerFromLoginScreen_thenLoggedInAtHome() {
		Activity login = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
		login.findViewById(R.id.tv_register).performClick();
		Activity register = Screens.open(expect(RegisterActivity.class));
		type(register, R.id.et_mobile, phone);
		register.findViewById(R.id.btn_code).performClick();
		// Only valid after the btn_code click above; the code is looked up by phone and the
		// MSG_REG_ prefix.
		type(register, R.id.et_code, Lender.smsCode(phone, "MSG_REG_"));
		type(register, R.id.et_setpwd, "secret1");
		((CheckBox) register.findViewById(R.id.cb_check)).setChecked(true);
		register.findViewById(R.id.btn_register).performClick();

		expect(HomeFragmentHost.class);
		assertFalse(TextUtils.isEmpty(UserInfoManager.getInstance().getJuid()));
		// The session token held in memory must equal the one saved in preferences.
		assertEquals(UserInfoManager.getInstance().getToken(), prefs().getString("token"));
	}

	@Test
	public void registerChecksItsFields() {
		Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// One activity serves every case. Each call overwrites all fields and returns the latest
		// toast, so the checks run in this order: empty phone, malformed phone, missing code,
		// password shorter than six characters, and the agreement left unchecked.
		assertEquals("手机号不能为空", submitRegister(register, "", "", "", false));
		assertEquals("手机号码不正确！", submitRegister(register, "12345", "", "", false));
		assertEquals("验证码不能为空！", submitRegister(register, phone, "", "", false));
		assertEquals("新密码不能小于6位字符", submitRegister(register, phone, "123456", "abc", false));
		assertEquals("请同意协议！", submitRegister(register, phone, "123456", "secret1", false));
	}

	@Test
	public void loginRightWrongAndWithSmsCodeAfterRepeatedFailures() {
		Lender.register(phone, "secret1", "device-a");
		Activity login = login(phone, "wrong-1");
		assertEquals("密码错误", waitToast());
		// The password field still holds wrong-1, so this click and the next also fail. After the
		// third failure, verify_code_layout must become visible within 5000 ms.
		login.findViewById(R.id.btn_login).performClick();
		waitToast();
		login.findViewById(R.id.btn_login).performClick();
		assertTrue(Screens.waitFor(() -> login.findViewById(R.id.verify_code_layout).getVisibility() == View.VISIBLE, 5000));

		login.findViewById(R.id.btn_code).performClick();
		// With the code layout shown, a fresh SMS code together with the right password logs in.
		type(login, R.id.et_code, Lender.smsCode(phone, "MSG_LOGIN_"));
		type(login, R.id.et_password, "secret1");
		login.findViewById(R.id.btn_login).performClick();
		expect(HomeFragmentHost.class);
		assertFalse(TextUtils.isEmpty(UserInfoManager.getInstance().getJuid()));
	}

	@Test
	public void newDeviceIsConfirmedBySmsThenLogsIn() {
		Lender.register(phone, "secret1", "device-a");
		// Changing ANDROID_ID after registering makes this login come from an unknown device. It
		// is routed to UpdateDeviceActivity rather than home.
		device("device-b");
		login(phone, "secret1");
		Activity update = Screens.open(expect(UpdateDeviceActivity.class));
		update.findViewById(R.id.btn_code).performClick();
		type(update, R.id.et_code, Lender.smsCode(phone, "MSG_CHANGE_DEVICE_"));
		update.findViewById(R.id.btn_update).performClick();
		expect(HomeFragmentHost.class);
		assertFalse(TextUtils.isEmpty(UserInfoManager.getInstance().getJuid()));
	}

	@Test
	public void forgottenPasswordIsReset_newOneLogsInOldOneNot() {
		Lender.register(phone, "secret1", "device-a");
		Activity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
		type(forget, R.id.et_mobile, phone);
		forget.findViewById(R.id.btn_code).performClick();
		type(forget, R.id.et_code, Lender.smsCode(phone, "MSG_FIND_PASSWORD_"));
		type(forget, R.id.et_setpwd, "newsecret");
		forget.findViewById(R.id.btn_sure).performClick();
		expect(HomeFragmentHost.class);

		// The session is dropped so that the failed login with the old password can be shown to
		// leave juid empty.
		UserInfoManager.getInstance().clear();
		login(phone, "secret1");
		assertEquals("密码错误", waitToast());
		assertTrue(TextUtils.isEmpty(UserInfoManager.getInstance().getJuid()));
	}

	@Test
	public void laterStartLogsInWithTheSavedUser() {
		Lender.register(phone, "secret1", "device-a");
		login(phone, "secret1");
		expect(HomeFragmentHost.class);
		UserInfoManager.getInstance().clear();
		// Marks the start as not the first one. WelcomeActivity must then reach home with home_key
		// true and restore the juid of the saved user.
		prefs().setBoolean("isFirst", false);

		Robolectric.buildActivity(WelcomeActivity.class).setup();
		Intent home = expect(HomeFragmentHost.class);
		assertTrue(home.getBooleanExtra("home_key", false));
		assertFalse(TextUtils.isEmpty(UserInfoManager.getInstance().getJuid()));
	}

	@Test
	public void logoutEndsTheServerSessionAndShowsLogin() {
		Lender.register(phone, "secret1", "device-a");
		login(phone, "secret1");
		expect(HomeFragmentHost.class);
		// Read before signing out, because the logout clears them. Posting logout again with them
		// must return flag 0003 from the server.
		String juid = UserInfoManager.getInstance().getJuid();
		String token = UserInfoManager.getInstance().getToken();

		HomeFragmentHost host = Robolectric.buildActivity(HomeFragmentHost.class).setup().get();
		host.findViewById(R.id.radio_settings).performClick();
		// The settings page appears after the tab click; this waits up to 1 s for btn_signout
		// without asserting on the result.
		Screens.waitFor(() -> host.findViewById(R.id.btn_signout) != null, 1000);
		host.findViewById(R.id.btn_signout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_sure).performClick();
		expect(AccountLoginActivity.class);
		assertTrue(TextUtils.isEmpty(UserInfoManager.getInstance().getJuid()));
		assertEquals("0003", Lender.post("logout/logout.jhtml", "juid", juid, "token", token).get("flag").getAsString());
	}

	@Test
	public void endedSessionLeadsBackToLogin() {
		Lender.register(phone, "secret1", "device-a");
		login(phone, "secret1");
		expect(HomeFragmentHost.class);
		// Ends the session on the server directly, without the app. The next HomeFragmentHost
		// start must notice this and send the user to login, with the juid and saved token
		// emptied.
		Lender.post("logout/logout.jhtml", "juid", UserInfoManager.getInstance().getJuid(),
				"token", UserInfoManager.getInstance().getToken());

		Robolectric.buildActivity(HomeFragmentHost.class).setup();
		expect(AccountLoginActivity.class);
		assertTrue(TextUtils.isEmpty(UserInfoManager.getInstance().getJuid()));
		assertEquals("", prefs().getString("token"));
	}

	/**
	 * Also used by CertificationJobsTest. The returned activity stays usable for more clicks and
	 * for reading toasts.
	 */
	static Activity login(String phone, String password) {
		Activity login = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
		type(login, R.id.et_userid, phone);
		type(login, R.id.et_password, password);
		login.findViewById(R.id.btn_login).performClick();
		return login;
	}

	private static String submitRegister(Activity register, String phone, String code, String password, boolean agree) {
		type(register, R.id.et_mobile, phone);
		type(register, R.id.et_code, code);
		type(register, R.id.et_setpwd, password);
		((CheckBox) register.findViewById(R.id.cb_check)).setChecked(agree);
		register.findViewById(R.id.btn_register).performClick();
		// Returns whatever toast came last, so a click that shows no toast would return an earlier
		// one.
		return ShadowToast.getTextOfLatestToast();
	}

	private static void device(String id) {
		// Writes the id that the app reads as ANDROID_ID from Robolectric's Settings.Secure store.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, id);
	}

	private static SharedPreferencesUtil prefs() {
		return SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
	}
}
