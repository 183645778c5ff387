package com.talvarex.creditloan.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 全局只显示一个 Toast
 */
public class ToastAlone {

	private static Toast toast;

	public static void showToast(Context context, String msg, int duration) {
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(context.getApplicationContext(), msg, duration);
		toast.show();
	}

	public static void showShortToast(Context context, String msg) {
		showToast(context, msg, Toast.LENGTH_SHORT);
	}
}
