/*
 * Holds at most one ProgressDialog in a static field and shows or dismisses it on the main thread,
 * whichever thread calls. Each show first dismisses any earlier dialog. A failed show leaves the
 * field null, so later dismiss calls do nothing.
 */
package com.talvarex.creditloan.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 全局加载框：同一时间只显示一个。
 */
public class LoadingDialog {
	/**
	 * Shared by all callers, and null whenever no dialog is held.
	 */
	private static ProgressDialog dialog;

	public static void progressShow(final Context context) {
		// A call from another thread re-posts itself to the main thread and returns at once, so
		// the dialog appears later, not before this method returns.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					progressShow(context);
				}
			});
			return;
		}
		dismiss();
		// A finishing Activity gets no new dialog, but the earlier dialog has already been
		// dismissed.
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		// Failures from creating or showing the dialog are only logged, so the caller never sees
		// them.
		try {
			dialog = new ProgressDialog(context);
			dialog.setMessage("加载中...");
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
			dialog = null;
		}
	}

	public static void progressDismiss() {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					dismiss();
				}
			});
			return;
		}
		dismiss();
	}

	private static void dismiss() {
		if (dialog != null) {
			try {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The field is cleared even when dismiss threw, so a broken dialog is never kept.
			dialog = null;
		}
	}
}
