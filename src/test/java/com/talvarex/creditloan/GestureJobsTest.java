/*
 * Checks the gesture lock screens by drawing patterns through the lock views' own touch handling.
 * Each pattern is dispatched as MotionEvents over a 3×3 grid that draw() computes from the view's
 * laid-out size. The stored pattern lives under "gesture_key" via LockPatternUtils, and key()
 * reads it back to check what a screen saved or cleared. Tests set up state directly, by logging
 * in through Lender or writing a pattern, then drive the set, check, change and unlock screens.
 * Afterwards the session and IApplication's static flags are reset.
 */
package com.talvarex.creditloan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.talvarex.creditloan.Screens.expect;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.talvarex.creditloan.activity.AccountLoginActivity;
import com.talvarex.creditloan.activity.ChangeGesturesPasswordActivity;
import com.talvarex.creditloan.activity.GestureCheckOutActivity;
import com.talvarex.creditloan.activity.GestureLoginActivity;
import com.talvarex.creditloan.activity.GestureSetActivity;
import com.talvarex.creditloan.activity.GesturesChangePasswordActivity;
import com.talvarex.creditloan.activity.MyInfoActivity;
import com.talvarex.creditloan.activity.HomeFragmentHost;
import com.talvarex.creditloan.activity.HomeLoginActivity;
import com.talvarex.creditloan.activity.SettingGesturePwdActivity;
import com.talvarex.creditloan.app.IApplication;
import com.talvarex.creditloan.manager.UserInfoManager;
import com.talvarex.creditloan.utils.LockPatternUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The gesture lock jobs: patterns are drawn through the lock views' own touch handling. */
@RunWith(AppTestRunner.class)
public class GestureJobsTest {

	@After
	public void clearSession() {
		UserInfoManager.getInstance().clear();
		// These flags are static, so they would otherwise carry into the next test in the same
		// JVM.
		IApplication.isSavePassword = false;
		IApplication.isBack = false;
	}

	@Test
	public void setLockFromSettingsTab_drawnTwice() {
		Lender.loggedIn();
		Activity setting = gestureSettings();
		setting.findViewById(R.id.set_gesturepwd_switch).performClick();
		Activity set = Screens.open(expect(GestureSetActivity.class));
		draw(set, "123");
		// A three-point pattern is rejected with a toast before any hint changes.
		assertEquals("密码长度大于3位！", ShadowToast.getTextOfLatestToast());
		draw(set, "1235");
		assertEquals("请再次绘制密码图案", hint(set));
		// A second draw that differs from the first is refused.
		draw(set, "1236");
		assertEquals("绘制的密码图案与上次不一致", hint(set));
		// Two more matching draws end with the pattern saved.
		draw(set, "1235");
		draw(set, "1235");
		assertEquals("1235", key());
		expect(HomeFragmentHost.class);
		// Result code 1 from the set screen makes the settings screen show the change row.
		shadowOf(setting).receiveResult(new Intent(setting, GestureSetActivity.class), 1, null);
		assertEquals(View.VISIBLE, setting.findViewById(R.id.rl_alterPwd).getVisibility());
	}

	@Test
	public void changeLock_oldCheckedThenNewSet() {
		Lender.loggedIn();
		LockPatternUtils.saveLockPattern(app(), "gesture_key", "1478");
		gestureSettings().findViewById(R.id.rl_alterPwd).performClick();
		Activity check = Screens.open(expect(GestureCheckOutActivity.class));
		draw(check, "1236");
		// One wrong try leaves 4, so five tries are allowed in all.
		assertEquals("密码错误还可以输入4次", hint(check));
		draw(check, "1478");
		Activity set = Screens.open(expect(GestureSetActivity.class));
		draw(set, "3698");
		draw(set, "3698");
		assertEquals("3698", key());
	}

	@Test
	public void checkOutAndUnlockScreens_fiveWrongTriesClearTheLockAndLeadToLogin() {
		LockPatternUtils.saveLockPattern(app(), "gesture_key", "1478");
		Activity check = Robolectric.buildActivity(GestureCheckOutActivity.class).setup().get();
		// Five wrong tries clear the stored pattern and send the user to login.
		drawWrong(check, 5);
		expect(AccountLoginActivity.class);
		assertEquals("", key());

		LockPatternUtils.saveLockPattern(app(), "gesture_key", "1478");
		Activity unlock = Robolectric.buildActivity(GestureLoginActivity.class).setup().get();
		drawWrong(unlock, 4);
		// The unlock screen reports the remaining tries in its hint.
		assertEquals("密码错误还可以输入1次", hint(unlock));
		drawWrong(unlock, 1);
		expect(AccountLoginActivity.class);
		assertEquals("", key());

		LockPatternUtils.saveLockPattern(app(), "gesture_key", "1478");
		Activity old = Robolectric.buildActivity(HomeLoginActivity.class).setup().get();
		drawWrong(old, 4);
		// This screen reports the remaining tries in a toast instead, and with a comma.
		assertEquals("密码错误，还可以输入1次", ShadowToast.getTextOfLatestToast());
		// The back key takes the user to the home screen. The try count survives, so one more
		// wrong draw still ends in login.
		old.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(Screens.nextStarted(0).hasCategory(Intent.CATEGORY_HOME));
		drawWrong(old, 1);
		expect(AccountLoginActivity.class);
		assertEquals("", key());
	}

	@Test
	public void changeScreens_oldNewConfirm() {
		LockPatternUtils.saveLockPattern(app(), "gesture_key", "1478");
		Activity change = Robolectric.buildActivity(ChangeGesturesPasswordActivity.class).setup().get();
		draw(change, "1236");
		// A wrong old pattern is rejected, and the screen asks for it again.
		assertEquals("请重新输入原手势密码", hint(change));
		draw(change, "1478");
		assertEquals("请绘制最新解锁图案", hint(change));
		draw(change, "1478");
		// A new pattern equal to the old one is refused.
		assertEquals("您设置的手势与原来的一致！", hint(change));
		draw(change, "2589");
		draw(change, "2589");
		assertEquals("2589", key());
		assertTrue(change.isFinishing());

		Robolectric.buildActivity(MyInfoActivity.class).setup().get().findViewById(R.id.rl_change_gestures_password).performClick();
		Activity menu = Screens.open(expect(GesturesChangePasswordActivity.class));
		// While a pattern is stored, the menu hides the "set pattern" row.
		assertEquals(View.GONE, menu.findViewById(R.id.rl_set_gestures_password).getVisibility());
		menu.findViewById(R.id.rl_change_gestures).performClick();
		draw(Screens.open(expect(GestureCheckOutActivity.class)), "2589");
		expect(GestureSetActivity.class);
		// With the pattern cleared, a fresh menu offers the set row, which opens the set screen
		// directly.
		LockPatternUtils.saveLockPattern(app(), "gesture_key", "");
		menu = Robolectric.buildActivity(GesturesChangePasswordActivity.class).setup().get();
		menu.findViewById(R.id.rl_set_gestures_password).performClick();
		expect(GestureSetActivity.class);
	}

	@Test
	public void switchOffClearsTheLock() {
		Lender.loggedIn();
		LockPatternUtils.saveLockPattern(app(), "gesture_key", "1478");
		Activity setting = gestureSettings();
		setting.findViewById(R.id.set_gesturepwd_switch).performClick();
		assertEquals("", key());
		assertEquals(View.GONE, setting.findViewById(R.id.rl_alterPwd).getVisibility());
	}

	@Test
	public void backToTheAppShowsUnlock_rightPatternLogsInSilently() {
		LockPatternUtils.saveLockPattern(app(), "gesture_key", "1478");
		Lender.loggedIn();
		ActivityController<HomeFragmentHost> host = Robolectric.buildActivity(HomeFragmentHost.class).setup();
		// Back, then a full stop-and-restart, shows the unlock screen when the app returns.
		host.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		host.pause().stop().restart().start().resume();
		Activity unlock = Screens.open(expect(GestureLoginActivity.class));
		// The session is cleared before drawing, so a juid afterwards proves the right pattern
		// logged the user back in.
		UserInfoManager.getInstance().clear();
		draw(unlock, "1478");
		expect(HomeFragmentHost.class);
		assertTrue(UserInfoManager.getInstance().getJuid().length() > 0);

		Activity old = Robolectric.buildActivity(HomeLoginActivity.class).setup().get();
		draw(old, "1478");
		assertTrue(old.isFinishing());
	}

	private static Activity gestureSettings() {
		HomeFragmentHost host = Robolectric.buildActivity(HomeFragmentHost.class).setup().get();
		host.findViewById(R.id.radio_settings).performClick();
		// The wait for the settings row is not asserted; a missing row fails on the next line.
		Screens.waitFor(() -> host.findViewById(R.id.rl_gesture_pwd) != null, 1000);
		host.findViewById(R.id.rl_gesture_pwd).performClick();
		return Screens.open(expect(SettingGesturePwdActivity.class));
	}

	private static void drawWrong(Activity activity, int times) {
		for (int i = 0; i < times; i++) {
			// A valid four-point pattern that differs from every pattern stored here.
			draw(activity, "9632");
		}
	}

	/** Drags a finger over the numbered points (1-9, rows left to right) of the screen's lock view. */
	static void draw(Activity activity, String points) {
		View view = activity.findViewById(R.id.gestureLockView);
		// Screens without gestureLockView use mLocusPassWordView.
		view = view != null ? view : activity.findViewById(R.id.mLocusPassWordView);
		float side = Math.min(view.getWidth(), view.getHeight());
		// The view must be laid out; a zero side would put every point at the same place.
		assertTrue(side > 0);
		long t = SystemClock.uptimeMillis();
		// Runs length+1 times: DOWN on the first point, MOVE to each later one, then UP repeated
		// on the last. For "1478": DOWN@1, MOVE@4, 7, 8, UP@8.
		for (int i = 0; i <= points.length(); i++) {
			int p = points.charAt(Math.min(i, points.length() - 1)) - '1';
			// p%3 is the column and p/3 the row, each cell a third of a centred square. For a
			// 900×1200 view, point 5 (p = 4) lands at x = 450 and y = 150 + 300×1.5 = 600.
			float x = (view.getWidth() - side) / 2 + side / 3 * (p % 3 + 0.5f);
			float y = (view.getHeight() - side) / 2 + side / 3 * (p / 3 + 0.5f);
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length() ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
		}
	}

	private static String hint(Activity activity) {
		return ((TextView) activity.findViewById(R.id.tv_gesture)).getText().toString();
	}

	private static String key() {
		// Returns "" once a screen clears the pattern, as the clearing tests assert.
		return LockPatternUtils.getLockPattern(app(), "gesture_key");
	}

	private static android.content.Context app() {
		return RuntimeEnvironment.getApplication();
	}
}
