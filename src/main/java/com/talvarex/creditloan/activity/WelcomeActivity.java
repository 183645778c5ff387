/*
 * Splash screen that stores screen metrics in SettingManager and, after a one-second pause on a
 * background thread, decides where the user goes. On first launch it opens GuideActivity and flips
 * the first-run flags. Otherwise a stored username or password starts an automatic login through
 * LoginController. With neither stored, it opens HomeFragmentHost and finishes. When auto-login
 * starts, this class neither navigates nor finishes.
 */
package com.talvarex.creditloan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.app.BaseActivity;
import com.talvarex.creditloan.app.SettingManager;
import com.talvarex.creditloan.controller.LoginController;
import com.talvarex.creditloan.utils.SharedPreferencesUtil;

public class WelcomeActivity extends BaseActivity {

	private LoginController mLoginController; // 用来做自动登录
	private Context mContext;
	private SharedPreferencesUtil sharedpreferencesutil;

	@Override
	public void loadXml() {
		setContentView(R.layout.activity_welcome);
	}

	@Override
	public void getIntentData(Bundle savedInstanceState) {

	}

	@Override
	public void init() {
		mContext = this;
		sharedpreferencesutil = SharedPreferencesUtil.getInstance(mActivity);
		mLoginController = new LoginController(WelcomeActivity.this, null);
		widowInit();
	}

	@Override
	public void setListener() {
	}

	@Override
	public void setData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Sleeps on a worker thread so the splash layout stays visible for about a
					// second without blocking the UI thread.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// isFirst defaults to true, so a fresh install takes the guide branch once; it is
				// set to false before the guide starts, so the next launch skips it.
				if (sharedpreferencesutil.getBoolean("isFirst", true)) { 
					// 判断是否第一次打开
					Intent intent = new Intent(WelcomeActivity.this,
							GuideActivity.class);
					sharedpreferencesutil.setBoolean("isFirst", false);
					sharedpreferencesutil.setBoolean("isGuideFirst", true);
					startActivity(intent);
					finish();
				} else {
					// 不是第一次打开 判断是否本地后有登陆过
					// 有登陆过
					// 过去登陆过的信息，自动登陆
					if (!passLoginInfo()) {
						// 没有登陆过 跳到首页
						Intent intent = new Intent(mActivity,
								HomeFragmentHost.class);
						startActivity(intent);
						finish();
					}
				}
			}
		}).start();
	}

	@Override
	public void setOther() {
	}

	/**
	 * 自动登录
	 */
	private boolean passLoginInfo() {
		// Auto-login is skipped only when both the stored username and the password are empty. One
		// of them is enough to try, so a saved name with no password still calls uploadLogin.
		boolean hasLoginInfo = true;
		// Reads through the inherited mSharedPreferencesUtil, not through the
		// sharedpreferencesutil field that holds the first-run flags.
		String userName = mSharedPreferencesUtil
				.getString("uesrname");
		String password = mSharedPreferencesUtil
				.getString("password");
		if (TextUtils.isEmpty(userName) && TextUtils.isEmpty(password)) {
			hasLoginInfo = false;
		} else {
			mLoginController.setAuto(true);
			mLoginController.uploadLogin(userName, password, null);
		}
		return hasLoginInfo;
	}

	private void widowInit() {
		getWindow().findViewById(Window.ID_ANDROID_CONTENT);
		Rect frame = new Rect();

		int top = frame.top; // 系统状态区域高度
		SettingManager.getInstance().setSystemStatusAreaHeight(top);

		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

		if (getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop() == 0) {
		}

		int full_height = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
		// The bottom system area is the display height minus the bottom of the visible frame; a
		// 1920 px display whose visible frame ends at 1776 gives 144 px.
		int systemBottomHeight = full_height - frame.bottom;
		SettingManager.getInstance().setSystemBottomAreaheight(systemBottomHeight);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		SettingManager.getInstance().setDensity(dm.density);

		SettingManager.getInstance().setScreenWidth(dm.widthPixels);
		// Usable height subtracts the top inset and the bottom area from the metric height; for
		// example 1920 - 72 - 144 = 1704.
		SettingManager.getInstance().setScreenHeight(
				dm.heightPixels - frame.top - systemBottomHeight);
	}

}
