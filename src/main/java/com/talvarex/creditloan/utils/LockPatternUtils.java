package com.talvarex.creditloan.utils;

import android.content.Context;

import com.talvarex.creditloan.app.IApplication;

/**
 * 手势密码存储
 */
public class LockPatternUtils {

	public static String getLockPattern(Context context, String key) {
		return SharedPreferencesUtil.getInstance(context).getString(key);
	}

	public static void saveLockPattern(Context context, String key, String pattern) {
		SharedPreferencesUtil.getInstance(context).setString(key, pattern);
	}

	public static void setLogin(Context context, boolean isLogin) {
		IApplication.getInstance().setLogin(isLogin);
	}
}
