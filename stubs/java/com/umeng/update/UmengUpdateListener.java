/* Stand-in for the Umeng update SDK (com.umeng.update), not served by Maven Central: the answer of an update check. */
package com.umeng.update;

public interface UmengUpdateListener {

	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
