/*
 * Walks the loan form's certification steps through the app's screens: carrier phone, face
 * liveness, ID-card photos, online-shop accounts, credit card, and read-aloud recording. For each
 * test, form registers a new user with Lender, optionally saves personal and career data on the
 * server, logs in on device-a and opens LoanActionActivity from home. The form's pages reuse view
 * ids, so every lookup goes through shown, which idles the main looper and returns only a visible
 * match; type, text and toastOf all build on it. Most screens started for a result are answered in
 * place with receiveResult. The liveness and bank-list screens are built for real, and their
 * results are forwarded.
 */
package com.talvarex.creditloan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.talvarex.creditloan.Screens.expect;
import static com.talvarex.creditloan.Screens.scan;
import static com.talvarex.creditloan.Screens.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sensetime.stlivenesslibrary.ui.LivenessActivity;
import com.sensetime.stlivenesslibrary.util.Utils;
import com.talvarex.creditloan.app.IApplication;
import com.talvarex.creditloan.activity.WebviewActivity;
import com.talvarex.creditloan.activity.BankSelectActivity;
import com.talvarex.creditloan.activity.ForgetServicePasswordActivity;
import com.talvarex.creditloan.activity.HomeFragmentHost;
import com.talvarex.creditloan.activity.LoanActionActivity;
import com.talvarex.creditloan.bean.BankBean;
import com.talvarex.creditloan.fragment.EditInfoFragment;
import com.talvarex.creditloan.fragment.FragmentStack;
import com.talvarex.creditloan.manager.UserInfoManager;
import com.talvarex.creditloan.utils.Constant;
import com.talvarex.creditloan.utils.Des3;
import com.talvarex.creditloan.utils.SharedPreferencesUtil;
import com.talvarex.creditloan.voice.Recorder;
import com.photoselector.ui.PhotoSelectorActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

/** The certification jobs of the application form, from the app's screens, against the stand-in servers. */
@RunWith(AppTestRunner.class)
public class CertificationJobsTest {

	/** GB 11643 example number (checksum right); the same with a wrong check digit. */
	private static final String ID = "11010519491231002X", BAD_ID = "110105194912310021";

	@After
	public void clearSession() {
		// Each test logs in a new user, so the singleton is cleared to keep sessions apart.
		UserInfoManager.getInstance().clear();
	}

	/** A new user (with personal and career data saved when asked) logged in, at the loan form from home. */
	private static LoanActionActivity form(boolean withData) {
		String phone = Lender.newPhone();
		Lender.register(phone, "secret1", "device-a");
		if (withData) {
			// Logs in directly to get juid and token. The token's field name is the juid plus
			// "token", e.g. juid "abc" gives key "abctoken". The password goes through
			// Des3.encode.
			JsonObject r = Lender.post("login/login.jhtml", "mobile_phone_", phone, "password_", Des3.encode("secret1"),
					"last_login_device_", "device-a").getAsJsonObject("result");
			String juid = r.get("juid").getAsString(), token = r.get(juid + "token").getAsString();
			// Saved on the server before the app logs in, so the home load can pick it up. The id
			// number is the valid ID, which the face tests start from.
			Lender.post("customer/saveCustomerBase.jhtml", "customer_name_", "张三", "id_type_", "1", "id_code_", ID,
					"education_level_", "3", "province_", "440000", "city_", "440300", "county_", "440305",
					"home_address_", "科技园路1号", "relationship_", "1", "contact_name_", "张父", "contact_phone_",
					"13800138000", "relationship1_", "4", "contact_name1_", "李四", "contact_phone1_", "13900139000",
					"juid", juid, "token", token);
			Lender.post("customer/saveCustomerCarrer.jhtml", "organization_name_", "深圳某科技有限公司",
					"organization_telephone_", "0755-12345678", "industry_", "1", "province_", "440000", "city_",
					"440300", "country_", "440305", "organization_address_", "科技园路2号", "juid", juid, "token", token);
		}
		// Must match the device used at registration; otherwise login leads to device confirmation
		// instead of home.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-a");
		AccountJobsTest.login(phone, "secret1");
		expect(HomeFragmentHost.class);
		HomeFragmentHost host = Robolectric.buildActivity(HomeFragmentHost.class).setup().get();
		// Waits up to 5 s for the home data. The apply flag is always required, and company and
		// identity id are required as well when withData is set. Because && binds tighter than ||,
		// the data checks only apply with data.
		assertTrue(waitFor(() -> UserInfoManager.getInstance().getApplyFlag() != null
				&& (!withData || !android.text.TextUtils.isEmpty(UserInfoManager.getInstance().getCompany())
						&& !android.text.TextUtils.isEmpty(UserInfoManager.getInstance().getIdentityId())), 5000));
		host.findViewById(R.id.btn_borrow).performClick();
		return (LoanActionActivity) Screens.open(expect(LoanActionActivity.class));
	}

	/** The view with this id on the page shown (pages share ids). */
	private static View shown(View view, int id) {
		// Depth-first search in child order, returning the first visible match. A hidden view with
		// the id is passed over, but its children are still searched.
		if (view.getId() == id && view.isShown()) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = shown(((ViewGroup) view).getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static View shown(Activity a, int id) {
		// Idling first lets pending main-thread work, such as a page switch, finish before the
		// search.
		shadowOf(Looper.getMainLooper()).idle();
		return shown(a.getWindow().getDecorView(), id);
	}

	private static String text(Activity a, int id) {
		// Throws a NullPointerException when no visible view has the id, which fails the test at
		// the lookup.
		return ((TextView) shown(a, id)).getText().toString();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) shown(a, id)).setText(text);
	}

	private static String toastOf(Activity a, int id) {
		// The reset keeps an earlier toast from satisfying the wait. The result is null if no
		// toast appears within 5 s.
		ShadowToast.reset();
		shown(a, id).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Clicks the view, which starts a screen for a result; answers it with this result. */
	private static IntentForResult answer(Activity a, int id, int code, Intent data) {
		shown(a, id).performClick();
		// Takes the next started-for-result intent, so no other such start may come between the
		// click and this call. The target screen itself never runs.
		IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
		shadowOf(a).receiveResult(started.intent, code, data);
		return started;
	}

	private static void page(LoanActionActivity loan, int spec) {
		((EditInfoFragment) loan.getSupportFragmentManager().findFragmentById(R.id.loan_action_fragment)).changeStatus(spec, null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void carrierPhone_captchaStep_marksPhoneDone() {
		LoanActionActivity loan = form(false);
		// The carrier arrives asynchronously, and the operator text checked below depends on it.
		assertTrue(waitFor(() -> UserInfoManager.getInstance().getCarrier() != null, 5000));
		shown(loan, R.id.certification).performClick();
		assertEquals("30%", text(loan, R.id.phone_progress_value));
		shown(loan, R.id.rel_phone_certificate).performClick();
		assertEquals(UserInfoManager.getInstance().getMobile(), text(loan, R.id.certify_phone_num));
		assertTrue(text(loan, R.id.certify_phone_operator).matches("中国(移动|联通|电信)"));

		shown(loan, R.id.forget_service_pwd).performClick();
		Activity forget = Screens.open(expect(ForgetServicePasswordActivity.class));
		assertTrue(Screens.texts(forget).contains("找回手机服务密码"));

		// The same confirm click gives a different toast as fields are filled: no password, a
		// five-character password, and then, with six characters, the code checks.
		assertEquals("请输入运营商服务密码", toastOf(loan, R.id.confirm));
		type(loan, R.id.phone_service_pwd, "12345");
		assertEquals("运营商服务密码至少为六位", toastOf(loan, R.id.confirm));
		type(loan, R.id.phone_service_pwd, "123456");
		// With no code typed, the first confirm asks for a code and the second reports it empty,
		// so these two asserts must stay in this order.
		assertEquals("请输入验证码", toastOf(loan, R.id.confirm));
		assertEquals("验证码不能为空", toastOf(loan, R.id.confirm));
		// A code issued to the user's own mobile under the MSG_AUTH_MOBILE_ prefix.
		type(loan, R.id.verify_code, Lender.smsCode(UserInfoManager.getInstance().getMobile(), "MSG_AUTH_MOBILE_"));
		shown(loan, R.id.confirm).performClick();
		// The row must redraw at 100% within 5 s, and the typed service password must be stored in
		// UserInfoManager.
		assertTrue(waitFor(() -> shown(loan, R.id.phone_progress_value) != null
				&& "100%".equals(text(loan, R.id.phone_progress_value)), 5000));
		assertEquals("123456", UserInfoManager.getInstance().getPhoneServerNum());
	}

	@Test
	public void faceLiveness_verifiedAndSaved_rowShowsDone() {
		// Needs saved data, because the face check uses the stored identity id.
		LoanActionActivity loan = form(true);
		shown(loan, R.id.certification).performClick();
		assertEquals("0%", text(loan, R.id.id_progress_value));
		liveness(loan);
		assertTrue(waitFor(() -> "100%".equals(text(loan, R.id.id_progress_value)), 8000));
		assertEquals("1", UserInfoManager.getInstance().getFaceRecognitionNum());
		// No images may remain in the liveness library's storage folder after a successful run.
		assertTrue(Utils.getImageListName(Utils.storageFolder).isEmpty());
	}

	private static void liveness(LoanActionActivity loan) {
		// Runs the real LivenessActivity with the started intent and forwards its result code and
		// intent back to the form.
		shown(loan, R.id.rel_identity_certificate).performClick();
		IntentForResult started = shadowOf(loan).getNextStartedActivityForResult();
		Activity live = Robolectric.buildActivity(LivenessActivity.class, started.intent).setup().get();
		shadowOf(loan).receiveResult(started.intent, shadowOf(live).getResultCode(), shadowOf(live).getResultIntent());
	}

	@Test
	public void faceCheck_refusesWrongIdNumber_andCancelledLiveness() {
		LoanActionActivity loan = form(true);
		shown(loan, R.id.certification).performClick();
		// An id with a wrong check digit makes verification fail; the failure toast must arrive
		// within 8 s.
		UserInfoManager.getInstance().setIdentityId(BAD_ID);
		ShadowToast.reset();
		liveness(loan);
		assertTrue(waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 8000));
		assertEquals("人脸识别失败,请务必填写正确身份证信息", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		// A cancelled result shows its own toast right away. The identity row stays at 0%, and
		// next still asks for phone certification first.
		answer(loan, R.id.rel_identity_certificate, Activity.RESULT_CANCELED, null);
		assertEquals("活体检测被取消", ShadowToast.getTextOfLatestToast());
		assertEquals("0%", text(loan, R.id.id_progress_value));
		assertEquals("请进行手机认证", toastOf(loan, R.id.next));
	}

	@Test
	public void idCardPhotos_pickedCroppedUploaded_confirmNeedsAllThree() throws Exception {
		LoanActionActivity loan = form(false);
		// Jumps straight to the ID-card page.
		page(loan, FragmentStack.SPEC_CERTIFICATE_ID);
		shown(loan, R.id.detail_introduction).performClick();
		Activity web = Screens.open(expect(WebviewActivity.class));
		assertEquals("http://h5.loan.example/web/v1/zpDesc.action",
				shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
		// Confirm first demands the front photo. After one photo it demands the back, checked
		// inside the loop.
		assertEquals("请选择身份证正面", toastOf(loan, R.id.btn_confirm));
		// A three-byte file serves as the picked photo; only its path goes into the picker result,
		// along with type 0.
		File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
		java.nio.file.Files.write(picked.toPath(), new byte[] { 1, 2, 3 });
		SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(loan);
		int[] tiles = { R.id.idcard_positivie, R.id.idcard_oppsite, R.id.person_idcard };
		String[] keys = { Constant.ID_POSITIVE_KEY, Constant.ID_OPPOSITIVE_KEY, Constant.ID_USER_KEY };
		for (int i = 0; i < 3; i++) {
			// For each tile, the picker is answered with the file, which must start a CROP intent.
			// The crop answer carries a 250x250 bitmap, and the upload URL must then appear in
			// preferences under that tile's key.
			IntentForResult pick = answer(loan, tiles[i], Activity.RESULT_OK,
					new Intent().putExtra("type", 0).putExtra("path", picked.getPath()));
			assertEquals(PhotoSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
			IntentForResult crop = shadowOf(loan).getNextStartedActivityForResult();
			assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
			shadowOf(loan).receiveResult(crop.intent, Activity.RESULT_OK,
					new Intent().putExtra("data", Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888)));
			String key = keys[i];
			String uploads = "https://h5.lender.example:8020/upload/";
			assertTrue(waitFor(() -> prefs.getString(key).startsWith(uploads), 5000));
			// The part after the upload prefix names a file under target/lender-uploads, which
			// must be non-empty.
			assertTrue(new File("target/lender-uploads", prefs.getString(key).substring(uploads.length())).length() > 0);
			if (i == 0) {
				assertEquals("请选择身份证反面", toastOf(loan, R.id.btn_confirm));
			}
		}
		// The cut image must not remain in external storage after the uploads.
		assertFalse(new File(Environment.getExternalStorageDirectory(), "person_photo_cut.png").exists());
		shown(loan, R.id.btn_confirm).performClick();
		// With all three photos, confirm returns to the list where the identity row is visible.
		assertTrue(shown(loan, R.id.rel_identity_certificate) != null);
	}

	@Test
	public void onlineShopPages_openAndCheck_jdAccountHandedOnToTheCardStep() {
		LoanActionActivity loan = form(false);
		shown(loan, R.id.certification).performClick();
		shown(loan, R.id.rel_online_certificate).performClick();
		// The first shop page only needs to open; its confirm leads back to the list.
		shown(loan, R.id.taobao_certification).performClick();
		assertTrue(shown(loan, R.id.taobao_account) != null);
		shown(loan, R.id.confirm).performClick();
		shown(loan, R.id.jd_certification).performClick();
		assertEquals("请输入京东账号", toastOf(loan, R.id.confirm));
		type(loan, R.id.jd_account, "jd-user");
		assertEquals("请输入京东密码", toastOf(loan, R.id.confirm));
		type(loan, R.id.jd_pwd, "jd-secret");
		ShadowToast.reset();
		// With both fields set, confirm shows no toast. The account is kept on
		// IApplication.globalUserBean for the card step.
		shown(loan, R.id.confirm).performClick();
		assertNull(ShadowToast.getTextOfLatestToast());
		assertTrue(shown(loan, R.id.jd_account) != null);
		assertEquals("jd-user", IApplication.globalUserBean.jdUserName);
	}

	@Test
	public void creditCard_typedPickedScanned_saveMovesToReview() {
		LoanActionActivity loan = form(true);
		// Fills in the other steps' results directly instead of walking their pages: service
		// password, the three photo keys and the shop account.
		UserInfoManager.getInstance().setPhoneServerNum("123456");
		SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(loan);
		for (String key : new String[] { Constant.ID_POSITIVE_KEY, Constant.ID_OPPOSITIVE_KEY, Constant.ID_USER_KEY }) {
			prefs.setString(key, "upload/" + key + ".png");
		}
		IApplication.globalUserBean.jdUserName = "jd-user";
		IApplication.globalUserBean.jdPassword = "jd-secret";
		shown(loan, R.id.bank_card).performClick();
		// With no bank and no number, the bank toast comes first.
		assertEquals("请选择信用卡的发卡银行", toastOf(loan, R.id.confirm));
		// Typing formats the number in groups of four and derives the issuing bank from it, which
		// is shown in credit_card.
		type(loan, R.id.credit_num, "4392250000000001");
		assertEquals("4392 2500 0000 0001", text(loan, R.id.credit_num));
		assertEquals("招商银行", text(loan, R.id.credit_card));

		shown(loan, R.id.credit_card_type).performClick();
		// The bank list opens in credit-card mode. Its item is clicked for real and the list's
		// result is forwarded to the form.
		IntentForResult select = shadowOf(loan).getNextStartedActivityForResult();
		assertTrue(select.intent.getBooleanExtra("isCreditCard", false));
		Activity banks = Robolectric.buildActivity(BankSelectActivity.class, select.intent).setup().get();
		ListView list = (ListView) banks.findViewById(R.id.lv_list);
		for (int i = 0; i < list.getCount(); i++) {
			if ("中国工商银行".equals(((BankBean) list.getItemAtPosition(i)).getBankName())) {
				list.performItemClick(null, i, i);
			}
		}
		shadowOf(loan).receiveResult(select.intent, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
		assertEquals("中国工商银行", text(loan, R.id.credit_card));
		// A chosen bank that differs from the one derived from the number is refused.
		assertEquals("您所选的所属银行与填写的信用卡号不匹配", toastOf(loan, R.id.confirm));

		// A scanned number replaces the typed one and re-derives the bank, which clears the
		// mismatch; the agreement box is the last check.
		scan(loan, R.id.credit_num_type, "4367420000000003");
		assertEquals("4367 4200 0000 0003", text(loan, R.id.credit_num));
		assertEquals("中国建设银行", text(loan, R.id.credit_card));
		assertEquals("请同意协议！", toastOf(loan, R.id.confirm));
		((CheckBox) shown(loan, R.id.cb_check)).setChecked(true);
		shown(loan, R.id.confirm).performClick();
		// Saving must set status 1 and switch the title to the review page within 5 s.
		assertTrue(waitFor(() -> "1".equals(UserInfoManager.getInstance().getStatus())
				&& "审核".equals(((TextView) loan.findViewById(R.id.tv_title)).getText().toString()), 5000));
	}

	@Test
	public void creditCardNeedsPersonalData() {
		LoanActionActivity loan = form(false);
		shown(loan, R.id.bank_card).performClick();
		// Without personal data the card page refuses. After tapping userinfo, the certification
		// and bank_card tabs must show the same text color.
		assertEquals("请填写个人信息", toastOf(loan, R.id.confirm));
		shown(loan, R.id.userinfo).performClick();
		assertEquals(((TextView) shown(loan, R.id.certification)).getCurrentTextColor(), ((TextView) shown(loan, R.id.bank_card)).getCurrentTextColor());
	}

	@Test
	public void readAloud_recordPlayPauseDelete() throws Exception {
		LoanActionActivity loan = form(false);
		page(loan, FragmentStack.SPEC_READ_ALOUD);
		// Opening the page must set is_recording in preferences.
		assertTrue(SharedPreferencesUtil.getInstance(loan).getBoolean("is_recording", false));
		View button = shown(loan, R.id.recordButton);
		long now = SystemClock.uptimeMillis();
		// Touch down starts recording and relabels the button. Three seconds of looper time pass
		// before touch up.
		button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals(loan.getString(R.string.recording), ((TextView) button).getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		now = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		// After one recording the button is disabled, and the list holds that clip under the voice
		// folder of external storage.
		assertFalse(button.isEnabled());
		ListView list = (ListView) shown(loan, R.id.lv_recorder);
		assertEquals(1, list.getCount());
		String path = ((Recorder) list.getItemAtPosition(0)).getFilePathString();
		assertTrue(path.startsWith(Environment.getExternalStorageDirectory() + Constant.VOIECEPATH));
		new File(path).createNewFile(); // the platform's recorder fake writes no file
		// Robolectric's ShadowMediaPlayer needs a duration for this path. The 3000 ms given here
		// is shown as 3".
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));
		assertEquals("3\"", text(loan, R.id.recorder_time));

		View clip = shown(loan, R.id.recorder_length);
		// The first click plays the clip with its animation running; the second click stops it,
		// and the background is then no longer an AnimationDrawable.
		clip.performClick();
		assertTrue(((AnimationDrawable) shown(loan, R.id.id_recorder_anim).getBackground()).isRunning());
		clip.performClick();
		assertFalse(shown(loan, R.id.id_recorder_anim).getBackground() instanceof AnimationDrawable);

		// Delete must empty the list, remove the file and enable the record button again.
		shown(loan, R.id.iv_del).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, list.getCount());
		assertFalse(new File(path).exists());
		assertTrue(button.isEnabled());
		assertTrue(shown(loan, R.id.iv_voice) != null);
	}
}
