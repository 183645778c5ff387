/* Stand-in for the Getui push SDK (com.igexin.sdk.PushManager), which no registry serves: there is no push
 * service here; a message receipt ("feedback") is kept in this process instead of being sent to Getui. */
package com.igexin.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PushManager {

	private static final PushManager instance = new PushManager();

	private final List<String> feedbacks = new ArrayList<String>();

	public static PushManager getInstance() {
		return instance;
	}

	/** Acknowledges a delivered message (taskid, messageid) with an action id; false when it names no message. */
	public synchronized boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
		if (context == null || taskid == null || messageid == null) {
			return false;
		}
		feedbacks.add(taskid + "/" + messageid + "/" + actionid);
		return true;
	}
}
