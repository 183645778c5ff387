/* Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK), a sharing service not served by Maven Central: there is
 * nothing to start or stop here; the app shares through Android's own share sheet (CommonUtils.showShare). */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}

	public static void stopSDK(Context context) {
	}
}
