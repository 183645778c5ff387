/* Stand-in for the Umeng update SDK (com.umeng.update), whose update server cannot be had here. forceUpdate compares
 * the app's own versionCode with the latest versionCode given as the setting umeng.update.versionCode (a system
 * property; none given means none newer) and answers the listener set by then on the main thread: 1 (no update) or
 * 0 with an UpdateResponse. It shows no screen of its own. */
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

	private static UmengUpdateListener listener;

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	public static void forceUpdate(Context context) {
		int current;
		try {
			current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			current = 0;
		}
		final int latest = Integer.getInteger("umeng.update.versionCode", current);
		final boolean newer = latest > current;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					// Only statuses 0 and 1 occur here, whereas the Umeng SDK also answers 2 (no
					// Wi-Fi) and 3 (timeout).
					listener.onUpdateReturned(newer ? 0 : 1, newer ? new UpdateResponse(true, String.valueOf(latest)) : null);
				}
			}
		});
	}
}
