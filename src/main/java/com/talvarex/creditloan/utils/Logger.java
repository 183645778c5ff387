package com.talvarex.creditloan.utils;

import android.util.Log;

/**
 * 调试日志
 */
public class Logger {

	private static final String TAG = "creditloan";

	public static void d(Object msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}
}
