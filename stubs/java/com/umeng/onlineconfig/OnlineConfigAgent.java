/* Stand-in for Umeng online config (com.umeng.onlineconfig), an analytics/config service not served by Maven Central:
 * there is no config server here, so an update fetches nothing. */
package com.umeng.onlineconfig;

import android.content.Context;

public class OnlineConfigAgent {

	private static final OnlineConfigAgent instance = new OnlineConfigAgent();

	public static OnlineConfigAgent getInstance() {
		return instance;
	}

	public void updateOnlineConfig(Context context) {
	}
}
