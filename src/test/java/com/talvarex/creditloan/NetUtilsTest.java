package com.talvarex.creditloan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.TextUtils;

import com.talvarex.creditloan.activity.AccountLoginActivity;
import com.talvarex.creditloan.activity.GuideActivity;
import com.talvarex.creditloan.manager.UserInfoManager;
import com.talvarex.creditloan.utils.NetUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** How NetUtils hands the server's answers on: the parsed result with its flag, the session's end, a failure. */
@RunWith(AppTestRunner.class)
public class NetUtilsTest {

	/**
	 * The same base address that Lender posts to. Only the route is appended.
	 */
	private static final String ESB = "https://h5.lender.example:8020/app-esb/esb/";
	/**
	 * Each callback adds one line in the form "<kind> <args>", so order and count can both be
	 * asserted.
	 */
	private final List<String> calls = new ArrayList<String>();
	/**
	 * A GuideActivity serves only as the context NetUtils needs for toasts and for starting
	 * screens.
	 */
	private final Activity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();

	@After
	public void clearSession() {
		UserInfoManager.getInstance().clear();
	}

	@Test
	public void refusedAnswerShowsTheServersMessageAndPassesTheFlagOn() {
		List<NameValuePair> form = new ArrayList<NameValuePair>();
		form.add(new BasicNameValuePair("mobile_phone_", Lender.newPhone()));
		form.add(new BasicNameValuePair("password_", "x"));
		new NetUtils(activity, listener()).postRequest(ESB + "login/login.jhtml", form);
		assertTrue(Screens.waitFor(() -> !calls.isEmpty(), 5000));
		// A refused login still goes to success(JSONObject, flag), with flag "0001" and a null
		// result. Meanwhile the server's message is shown as a toast.
		assertEquals("success 0001 null", calls.get(0));
		assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void endedSessionLogsOutInsteadOfAnswering() {
		// A juid and token the server does not know, so the server answers that the session has
		// ended.
		UserInfoManager.getInstance().setJuid("gone");
		UserInfoManager.getInstance().setToken("stale");
		new NetUtils(activity, listener()).postRequest(ESB + "customer/getCustomerBase.jhtml");
		// Instead of any callback, NetUtils starts the login screen and clears the stored juid.
		assertEquals(AccountLoginActivity.class.getName(), Screens.nextStarted(5000).getComponent().getClassName());
		assertTrue(calls.isEmpty());
		assertTrue(TextUtils.isEmpty(UserInfoManager.getInstance().getJuid()));
	}

	@Test
	public void rawAnswerAndUnreachableServer() {
		// The extra argument 1 switches to the raw-string callback, which passes the body through
		// even when its flag is "0003".
		NetUtils raw = new NetUtils(activity, 1, listener());
		raw.postRequest(ESB + "caseInfo/applyStatus.jhtml");
		assertTrue(Screens.waitFor(() -> !calls.isEmpty(), 5000));
		assertTrue(calls.get(0), calls.get(0).startsWith("raw {\"flag\":\"0003\""));

		// Port 8021 is not served, so the request fails and fail() gets the generic message.
		new NetUtils(activity, listener()).postRequest("https://h5.lender.example:8021/app-esb/esb/login/login.jhtml");
		assertTrue(Screens.waitFor(() -> calls.size() == 2, 5000));
		assertEquals("fail 请求失败，请稍后重试", calls.get(1));
	}

	private NetUtils.NetUtilsListener listener() {
		return new NetUtils.NetUtilsListener() {
			public void start() {
			}

			public void success(JSONObject result, String flag) {
				calls.add("success " + flag + " " + result);
			}

			public void success(String result) {
				calls.add("raw " + result);
			}

			public void fail(String msg) {
				calls.add("fail " + msg);
			}
		};
	}
}
