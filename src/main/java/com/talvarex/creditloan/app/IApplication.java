/*
 * Holds process-wide state. onCreate records the instance and screen size, and static fields carry
 * the current user, loan screens and flags that other classes read. BaseActivity adds and removes
 * itself from a list of open activities, which lets finishActivity close them all. Logout clears
 * stored login data, opens the login screen, and then closes every tracked activity.
 */
package com.talvarex.creditloan.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.talvarex.creditloan.activity.AccountLoginActivity;
import com.talvarex.creditloan.bean.UserBean;
import com.talvarex.creditloan.manager.UserInfoManager;
import com.talvarex.creditloan.utils.SharedPreferencesUtil;
import com.talvarex.creditloan.utils.ToastAlone;

import java.util.ArrayList;
import java.util.List;

public class IApplication extends Application {

	private static IApplication instance;
	/** 打开中的界面，finishActivity() 时全部关闭 */
	private static List<Activity> activities = new ArrayList<Activity>();
	/** 借款流程中的界面 */
	public static Activity[] loanActivity = new Activity[3];
	public static UserBean globalUserBean = new UserBean();
	public static int displayHeight;
	public static int displayWidth;
	public static boolean isSavePassword;
	public static boolean isBack;
	private boolean isLogin;

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this runs. Logout relies on it through instance.setLogin.
		instance = this;
		displayHeight = getResources().getDisplayMetrics().heightPixels;
		displayWidth = getResources().getDisplayMetrics().widthPixels;
	}

	public static IApplication getInstance() {
		return instance;
	}

	public boolean isLogin() {
		return isLogin;
	}

	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}

	public static void addActivity(Activity activity) {
		activities.add(activity);
	}

	public static void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * 关闭所有界面
	 */
	public static void finishActivity() {
		// Looping over a copy keeps the iteration valid if removeActivity changes the list during
		// the loop.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		// After clearing, the later onDestroy calls to removeActivity find nothing to remove.
		activities.clear();
	}

	/**
	 * 登录失效：清除本地登录信息，回到登录界面
	 */
	public static void Logout(Activity activity, String msg) {
		// Login data is wiped before the login screen starts, so that screen starts with an empty
		// token, userId and password.
		UserInfoManager.getInstance().clear();
		SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(activity);
		sp.setString("token", "");
		sp.setString("userId", "");
		sp.setString("password", "");
		instance.setLogin(false);
		if (!TextUtils.isEmpty(msg)) {
			ToastAlone.showToast(activity, msg, Toast.LENGTH_SHORT);
		}
		Intent intent = new Intent(activity, AccountLoginActivity.class);
		// The saved name is read from key "uesrname" and sent as extra "uesr_name_key". Both keys
		// must match their writer and reader exactly as spelled.
		intent.putExtra("uesr_name_key", sp.getString("uesrname"));
		activity.startActivity(intent);
		// This runs after startActivity, and the login screen's onCreate has not registered it yet
		// at that point. As a result, only the old screens are closed.
		finishActivity();
	}
}
