/*
 * Robolectric tests that work through the settings and information screens as a user would. Each
 * test logs in through Lender, then opens HomeFragmentHost on its settings tab, or
 * SettingActivity, the login screen or CenterFragment. It clicks rows and checks what follows: the
 * next started intent, a toast, a dialog, the clipboard or what the server stored. Started screens
 * are caught with Screens.expect or next and built with Screens.open. Answers that arrive on the
 * main looper are awaited with Screens.waitFor. The UserInfoManager session and the version-code
 * property outlive a test, so clearSession wipes both after each one.
 */
package com.talvarex.creditloan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.talvarex.creditloan.Screens.expect;
import static com.talvarex.creditloan.Screens.waitToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import com.talvarex.creditloan.activity.AboutActivity;
import com.talvarex.creditloan.activity.AccountLoginActivity;
import com.talvarex.creditloan.activity.CommonQuestionActivity;
import com.talvarex.creditloan.activity.FeedEditActivity;
import com.talvarex.creditloan.activity.HelpQuestionActivity;
import com.talvarex.creditloan.activity.HomeFragmentHost;
import com.talvarex.creditloan.activity.LoanActionActivity;
import com.talvarex.creditloan.activity.ThreePartiesActivity;
import com.talvarex.creditloan.activity.PrivacyAgreementActivity;
import com.talvarex.creditloan.activity.ProductIntroduceActivity;
import com.talvarex.creditloan.activity.RateQueryActivity;
import com.talvarex.creditloan.activity.RegisterActivity;
import com.talvarex.creditloan.activity.RegisterAgreementActivity;
import com.talvarex.creditloan.activity.SettingActivity;
import com.talvarex.creditloan.fragment.CenterFragment;
import com.talvarex.creditloan.manager.UserInfoManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;

/** The settings and information jobs, from the 设置 tab (and SettingActivity, CenterFragment), against the stand-in. */
@RunWith(AppTestRunner.class)
public class SettingsJobsTest {

	/**
	 * The phone number Lender.loggedIn returned for the current test. The feedback test uses it to
	 * ask the server for what it stored under that number.
	 */
	private String phone;

	@After
	public void clearSession() {
		// UserInfoManager is a singleton reached through getInstance, so a session left here would
		// be seen by the next test in the same JVM.
		UserInfoManager.getInstance().clear();
		// Cleared so that a newer version code set in one test does not reach the next.
		System.clearProperty("umeng.update.versionCode");
	}

	@Test
	public void updateCheck_atStartAndFromTheRow_currentThenNewerDownloadsAndInstalls() throws Exception {
		Activity home = settingsTab();
		// Opening the tab runs an update check by itself. With the installed version current, the
		// up-to-date toast appears without any click.
		assertTrue(Screens.waitFor(() -> "您的已经是最新版本".equals(ShadowToast.getTextOfLatestToast()), 5000));

		// A versionName of 0.9, below the 1.0 the offer names, makes the next check offer an
		// update.
		appVersion("0.9");
		home.findViewById(R.id.rl_update_version).performClick();
		AlertDialog offer = updateDialog();
		assertEquals("发现新版本 1.0", shadowOf(offer).getMessage().toString());
		// In this offer the positive button is visible. The forced test below expects it gone, and
		// there the negative button is the one that starts the download.
		assertEquals(android.view.View.VISIBLE, offer.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
		offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

		// The download ends by starting an ACTION_VIEW intent on the saved file with the
		// package-archive type, which the following lines check.
		Intent install = next(Intent.ACTION_VIEW);
		File apk = new File(Environment.getExternalStorageDirectory(), "ADYL/creditloan-1.0.apk");
		assertEquals(fileUri(apk), install.getData().toString());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The saved file must have exactly the length of target/resources.ap_, so a download cut
		// short fails here.
		assertEquals(new File("target/resources.ap_").length(), apk.length());
		// Some shown dialog's progress text must have reached 100%.
		assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(R.id.tv) != null
				&& "已为您加载了：100%".equals(((android.widget.TextView) d.findViewById(R.id.tv)).getText().toString())));

		// A versionName that starts with 1.0 but carries a suffix is still treated as up to date.
		appVersion("1.0 测试版");
		home.findViewById(R.id.rl_update_version).performClick();
		assertEquals("您的已经是最新版本", waitToast());
	}

	@Test
	public void forcedUpdateHasNoIgnore_failedDownloadSaysSo() {
		Activity home = settingsTab();
		// With 0.1 installed, the offer comes as a forced update.
		appVersion("0.1");
		// Anything left at that path by an earlier test is removed first; otherwise createNewFile
		// returns false and the assertion fails.
		deleteTree(new File(Environment.getExternalStorageDirectory(), "ADYL"));
		try {
			// the app's folder is taken by a file, so the download cannot be saved
			assertTrue(new File(Environment.getExternalStorageDirectory(), "ADYL").createNewFile());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		home.findViewById(R.id.rl_update_version).performClick();
		AlertDialog forced = updateDialog();
		// In the forced offer the positive button is gone, so the only choice left is the
		// download.
		assertEquals(android.view.View.GONE, forced.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
		forced.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The app's folder name is taken by a plain file, so saving fails. The app shows a failure
		// toast instead of starting the installer.
		assertEquals("下载失败", waitToast());
	}

	@Test
	public void feedback_emptyRefused_sentTextStoredAndThanked() throws Exception {
		Activity home = settingsTab();
		home.findViewById(R.id.rl_feedback).performClick();
		Activity feed = Robolectric.buildActivity(FeedEditActivity.class, expect(FeedEditActivity.class)).setup().get();
		feed.findViewById(R.id.bt_more_feedback).performClick();
		// The empty form is refused at once on the click, so the toast is already there without
		// waiting.
		assertEquals("请输入反馈信息", ShadowToast.getTextOfLatestToast());

		// The spaces at both ends are deliberate; the stored entry checked below must have them
		// trimmed.
		Screens.type(feed, R.id.et_more_suggest, " 希望额度更高 ");
		feed.findViewById(R.id.bt_more_feedback).performClick();
		// The screen finishes only after the server answers, and waitFor idles the looper until
		// then.
		assertTrue(Screens.waitFor(feed::isFinishing, 5000));
		assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(R.id.tv_dialog_msg) != null
				&& "谢谢您的反馈!".equals(((android.widget.TextView) d.findViewById(R.id.tv_dialog_msg)).getText().toString())));
		// This reads back what the server stored under this user's phone. The check proves the
		// feedback arrived as one trimmed entry.
		String stored = new String(new URL("https://h5.lender.example:8020/operator/feedback?phone=" + phone).openStream().readAllBytes(), "UTF-8");
		assertEquals("{\"feedback\":[\"希望额度更高\"]}", stored);
	}

	@Test
	public void about_introductionCopyAndLinks() {
		Activity home = settingsTab();
		home.findViewById(R.id.rl_about_us).performClick();
		Activity about = Screens.open(expect(AboutActivity.class));
		about.findViewById(R.id.rl_about_us).performClick();
		// This only checks that the introduction screen shows some text.
		assertFalse(Screens.texts(Screens.open(expect(ProductIntroduceActivity.class))).isEmpty());
		about.findViewById(R.id.rl_weixin).performClick();
		// The WeChat row copies an account name to the clipboard instead of starting anything.
		assertEquals("示例公众号", clipboard());
		about.findViewById(R.id.rl_weibo).performClick();
		// The Weibo and website rows each start an ACTION_VIEW intent on a fixed address.
		assertEquals("http://weibo.com/1000000001", next(Intent.ACTION_VIEW).getDataString());
		about.findViewById(R.id.rl_official_website).performClick();
		assertEquals("http://www.lender.example", next(Intent.ACTION_VIEW).getDataString());
	}

	@Test
	public void faq_listThenOneAnswer() {
		Activity home = settingsTab();
		home.findViewById(R.id.rl_common_question).performClick();
		Activity faq = Screens.open(expect(CommonQuestionActivity.class));
		ListView list = find(faq.getWindow().getDecorView(), ListView.class);
		// Position and id 3 pick the fourth question, and no item view is passed.
		list.performItemClick(null, 3, 3);
		Activity answer = Screens.open(expect(HelpQuestionActivity.class));
		// The answer screen must show the full answer text for that question.
		assertTrue(Screens.texts(answer).contains("不可以。只有第一笔借款已还清，才可以申请第二笔借款。"));
	}

	@Test
	public void shareToEachPlatformAndCopyTheLink() {
		Activity home = settingsTab();
		int[] platforms = {R.id.share_weixin_friendster_layout, R.id.share_weixin_friends_layout, R.id.share_qq_friends_layout,
				R.id.share_qzone_layout, R.id.share_xinlang_weibo_layout};
		// The share dialog is opened again for every platform. Each platform must lead to a system
		// chooser wrapping a text share of the same link.
		for (int platform : platforms) {
			home.findViewById(R.id.rl_share).performClick();
			ShadowDialog.getLatestDialog().findViewById(platform).performClick();
			Intent chooser = next(Intent.ACTION_CHOOSER);
			assertEquals("http://www.lending.example", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
		}
		// The copy option puts the same link on the clipboard instead of starting a chooser.
		home.findViewById(R.id.rl_share).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.share_copy_address_layout).performClick();
		assertEquals("http://www.lending.example", clipboard());
	}

	@Test
	public void callTheHotline() {
		Activity home = settingsTab();
		home.findViewById(R.id.rl_service_phone).performClick();
		// Tapping the dialog's title view starts ACTION_DIAL with the hotline number. That opens
		// the dialer rather than placing the call.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_title).performClick();
		assertEquals("tel:4001234567", next(Intent.ACTION_DIAL).getDataString());
	}

	@Test
	public void agreementsFromRegisterShowTheirText() {
		// The login screen is built directly, and its register link leads to the agreement links.
		Activity login = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
		login.findViewById(R.id.tv_register).performClick();
		Activity register = Screens.open(expect(RegisterActivity.class));
		register.findViewById(R.id.tv_agreement_register).performClick();
		// More than one text on the screen shows that the agreement body is there, not just a
		// title.
		assertTrue(Screens.texts(Screens.open(expect(RegisterAgreementActivity.class))).size() > 1);
		register.findViewById(R.id.tv_agreement_privacy).performClick();
		assertTrue(Screens.texts(Screens.open(expect(PrivacyAgreementActivity.class))).size() > 1);
	}

	@Test
	public void agreementsFromTheLoanFormShowTheirText() {
		Lender.loggedIn();
		HomeFragmentHost host = Robolectric.buildActivity(HomeFragmentHost.class).setup().get();
		// The borrow button is clicked only after UserInfoManager holds an apply flag. The home
		// screen sets that flag some time after it starts.
		assertTrue(Screens.waitFor(() -> UserInfoManager.getInstance().getApplyFlag() != null, 5000));
		host.findViewById(R.id.btn_borrow).performClick();
		Activity loan = Screens.open(expect(LoanActionActivity.class));
		loan.findViewById(R.id.career_info).performClick();
		// The third-party agreement link is looked up only once it is both in the tree and shown
		// after the career section is opened.
		assertTrue(Screens.waitFor(() -> loan.findViewById(R.id.tv_third) != null && loan.findViewById(R.id.tv_third).isShown(), 3000));
		loan.findViewById(R.id.tv_third).performClick();
		assertTrue(Screens.texts(Screens.open(expect(ThreePartiesActivity.class))).size() > 1);
	}

	@Test
	public void settingActivityRows_umengUpdateAndLocalLogout() {
		Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// The version row must read v1.0.
		assertTrue(Screens.texts(settings).contains("v1.0"));
		settings.findViewById(R.id.ll_more_query).performClick();
		expect(RateQueryActivity.class);
		settings.findViewById(R.id.ll_more_help).performClick();
		expect(FeedEditActivity.class);
		settings.findViewById(R.id.ll_about).performClick();
		expect(AboutActivity.class);
		settings.findViewById(R.id.ll_chargerecord).performClick();
		// With no newer version code offered, the update row answers with a toast saying the app
		// is already up to date.
		assertEquals("当前已是最新版本！", waitToast());
		System.setProperty("umeng.update.versionCode", "2");
		settings.findViewById(R.id.ll_chargerecord).performClick();
		// With the umeng.update.versionCode property raised to 2, the up-to-date toast no longer
		// appears, and the 5 s wait ends with null.
		assertNull(waitToast());

		settings.findViewById(R.id.ll_edit_login).performClick();
		// Logging out here needs a tap on the confirm dialog's sure button. After that the login
		// screen is started.
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_sure).performClick();
		assertEquals(AccountLoginActivity.class.getName(), Screens.nextStarted(2000).getComponent().getClassName());
	}

	@Test
	public void centerFragmentRows_logoutEndsTheSession() {
		phone = Lender.loggedIn();
		HomeFragmentHost host = Robolectric.buildActivity(HomeFragmentHost.class).setup().get();
		CenterFragment center = new CenterFragment();
		// CenterFragment is attached by hand over the content view, and the transaction runs at
		// once. So getView is not null when the rows are looked up.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, center).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		android.view.View root = center.getView();
		root.findViewById(R.id.ll_more_query).performClick();
		expect(RateQueryActivity.class);
		root.findViewById(R.id.ll_more_help).performClick();
		expect(FeedEditActivity.class);
		root.findViewById(R.id.ll_about).performClick();
		expect(AboutActivity.class);
		root.findViewById(R.id.ll_chargerecord).performClick();
		assertEquals("当前已是最新版本！", waitToast());

		root.findViewById(R.id.ll_edit_login).performClick();
		// The first logout, with a live session, starts the login screen.
		expect(AccountLoginActivity.class);
		root.findViewById(R.id.ll_edit_login).performClick();
		// The second tap finds the session already ended by the first, so it only shows the
		// expired-login toast.
		assertEquals("登录已失效，请重新登录", waitToast());
	}

	/**
	 * Logs in, opens the home screen and switches to the settings tab, waiting up to 2 s for the
	 * tab's rows to appear in the view tree.
	 */
	private Activity settingsTab() {
		phone = Lender.loggedIn();
		Activity home = Robolectric.buildActivity(HomeFragmentHost.class).setup().get();
		home.findViewById(R.id.radio_settings).performClick();
		Screens.waitFor(() -> home.findViewById(R.id.rl_update_version) != null, 2000);
		return home;
	}

	private static void appVersion(String name) {
		Context app = RuntimeEnvironment.getApplication();
		// This changes the versionName that Robolectric's package manager reports for the app,
		// which the update check reads.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = name;
	}

	private static AlertDialog updateDialog() {
		// The dialog is matched by its title, so an older dialog still showing from an earlier
		// step is not mistaken for the update offer.
		assertTrue(Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& "新版本更新内容".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()), 5000));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The next started intent with this action (other starts are skipped). */
	private static Intent next(String action) {
		// Other starts in between are dropped. Each wait lasts up to 8 s, and the assertion fails
		// if no start with the action comes.
		Intent next;
		do {
			next = Screens.nextStarted(8000);
		} while (next != null && !action.equals(next.getAction()));
		assertNotNull(next);
		return next;
	}

	private static String clipboard() {
		ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		// With nothing copied, getPrimaryClip gives null and this line throws, which fails the
		// test.
		return cm.getPrimaryClip().getItemAt(0).getText().toString();
	}

	private static String fileUri(File file) {
		return android.net.Uri.fromFile(file).toString();
	}

	/**
	 * Depth first: children are deleted before their folder, because File.delete removes only
	 * empty directories.
	 */
	private static void deleteTree(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteTree(child);
			}
		}
		file.delete();
	}

	@SuppressWarnings("unchecked")
	private static <T> T find(android.view.View view, Class<T> cls) {
		if (cls.isInstance(view)) {
			return (T) view;
		}
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				T found = find(((android.view.ViewGroup) view).getChildAt(i), cls);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
