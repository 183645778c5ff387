package com.talvarex.creditloan.utils;

import android.util.Log;

/**
 * 网络请求日志
 */
public class CustomerLogUtils {

	private static final String TAG = "customer";

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
