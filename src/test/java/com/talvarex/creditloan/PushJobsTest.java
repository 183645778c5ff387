/*
 * Drives the app's push receiver and message centre end to end under Robolectric. push() builds
 * the broadcast that the push service delivers, sends it and pauses briefly so the receiver can
 * store the message and post a notification. The tests then read the stored rows through
 * MessageManagerDao, the notification's target through notificationTarget(), and the bell icon
 * through badge(). The logged-in user lives in the UserInfoManager singleton, so clearSession()
 * must run after each test.
 */
package com.talvarex.creditloan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static com.talvarex.creditloan.Screens.expect;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.talvarex.creditloan.DataBase.MessageManagerDao;
import com.talvarex.creditloan.activity.AccountLoginActivity;
import com.talvarex.creditloan.activity.HomeFragmentHost;
import com.talvarex.creditloan.activity.MessageCenterActivity;
import com.talvarex.creditloan.manager.UserInfoManager;
import com.talvarex.creditloan.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Push messages as the push service broadcasts them to the app, and the message centre. */
@RunWith(AppTestRunner.class)
public class PushJobsTest {

	@After
	public void clearSession() {
		// UserInfoManager is a singleton, so without this a login made by one test would carry
		// into the next.
		UserInfoManager.getInstance().clear();
	}

	@Test
	public void pushIsStoredNotifiedAndBadged_forNobodyThenForTheUser() {
		// Both this untyped push and the type "2" push are expected to leave no row; of the three
		// pushes, only the type "1" one is stored.
		push(null, "活动", "不保存");
		push("2", "活动", "不保存");
		// With nobody logged in, the row is stored under "noname" and the notification opens the
		// login screen.
		push("1", "还款提醒", "明天还款");
		assertEquals(1, dao().queryMessageInfo().size());
		assertEquals("noname", dao().queryMessageInfo().get(0).get("phone"));
		assertEquals(AccountLoginActivity.class.getName(), notificationTarget());

		String phone = Lender.loggedIn();
		Robolectric.buildActivity(HomeFragmentHost.class).setup();
		push("1", "放款通知", "已放款");
		// The earlier "noname" row is still in the table, so get(0) being the new row shows that
		// rows come back newest first.
		assertEquals(phone, dao().queryMessageInfo().get(0).get("phone"));
		assertEquals("已放款", dao().queryMessageInfo().get(0).get("content"));
		assertEquals(MessageCenterActivity.class.getName(), notificationTarget());

		// A host built after the push is used so that its tabs read the unread state when they are
		// created.
		HomeFragmentHost host = Robolectric.buildActivity(HomeFragmentHost.class).setup().get();
		assertEquals(R.drawable.message_remind, badge(host, "home"));
		host.findViewById(R.id.radio_my).performClick();
		// The condition is polled for up to one second, because the "my" fragment is only added
		// after the tab switch has been processed.
		Screens.waitFor(() -> host.getSupportFragmentManager().findFragmentByTag("my") != null, 1000);
		assertEquals(R.drawable.message_remind, badge(host, "my"));
	}

	@Test
	public void messageCentreListsOwnAndNonameMessages_clearsAll_backClearsBadge() {
		Lender.loggedIn();
		Robolectric.buildActivity(HomeFragmentHost.class).setup();
		push("1", "放款通知", "已放款");
		// These rows are written straight to the table: one under "noname", which the user should
		// see, and one under another phone, which the user should not.
		dao().putMessageDate(dao(), "noname", "公告", "内容", "2026-01-01 10:00:00");
		dao().putMessageDate(dao(), "13900000000", "别人的", "内容", "2026-01-01 10:00:00");

		HomeFragmentHost host = Robolectric.buildActivity(HomeFragmentHost.class).setup().get();
		host.getSupportFragmentManager().findFragmentByTag("home").getView().findViewById(R.id.iv_message).performClick();
		Intent request = expect(MessageCenterActivity.class);
		Activity centre = Screens.open(request);
		ListView list = (ListView) centre.findViewById(R.id.lv_message);
		// Two rows: the user's own push and the "noname" notice. The other phone's row is left
		// out.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(View.GONE, centre.findViewById(R.id.ll_no_message).getVisibility());

		centre.findViewById(R.id.iv_delete_all).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_sure).performClick();
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, centre.findViewById(R.id.ll_no_message).getVisibility());
		assertFalse(centre.findViewById(R.id.iv_delete_all).isEnabled());
		// Clearing deletes only the rows the user could see, so the other phone's row is still
		// there.
		assertEquals(1, dao().queryMessageInfo().size());
		assertEquals("13900000000", dao().queryMessageInfo().get(0).get("phone"));

		centre.onBackPressed();
		// Robolectric does not hand an activity's result back by itself, so the centre's result
		// code is fed to the host with the original request intent.
		shadowOf(host).receiveResult(request, shadowOf(centre).getResultCode(), null);
		assertEquals(R.drawable.message_normal, badge(host, "home"));
		// The "message_center" preference must no longer hold "true", or the bell would light up
		// again when the host is next built.
		assertFalse(SharedPreferencesUtil.getInstance(app()).getString("message_center").contains("true"));
	}

	/** What the push service sends the app's receiver for a payload message (action 10001); a null type: none in it. */
	private static void push(String type, String title, String content) {
		// setPackage keeps the broadcast inside the app, so only its own receiver gets it.
		Intent intent = new Intent("com.igexin.sdk.action.com.talvarex.creditloan").setPackage(app().getPackageName());
		intent.putExtra("action", 10001);
		// The payload is JSON built by hand with no escaping, so title and content must contain no
		// double quotes or backslashes. A null type leaves the "type" key out rather than sending
		// null.
		intent.putExtra("payload", ("{" + (type == null ? "" : "\"type\":\"" + type + "\",") + "\"title\":\"" + title + "\",\"content\":\"" + content + "\"}").getBytes());
		intent.putExtra("taskid", "task-1");
		// System.nanoTime() gives each broadcast its own message id across repeated calls.
		intent.putExtra("messageid", "msg-" + System.nanoTime());
		app().sendBroadcast(intent);
		// The condition is never true, so this simply waits the full 50 ms while the receiver
		// runs.
		Screens.waitFor(() -> false, 50);
	}

	private static String notificationTarget() {
		NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		// The app's notification is read under id 100. Its PendingIntent is unwrapped to the saved
		// Intent, and the class name of that Intent's component is returned.
		return shadowOf(shadowOf(manager).getNotification(100).contentIntent).getSavedIntent().getComponent().getClassName();
	}

	private static int badge(HomeFragmentHost host, String tab) {
		ImageView icon = (ImageView) host.getSupportFragmentManager().findFragmentByTag(tab).getView().findViewById(R.id.iv_message);
		// The resource id the icon's drawable was created from is compared, because two drawables
		// cannot be compared directly.
		return shadowOf(icon.getDrawable()).getCreatedFromResId();
	}

	private static MessageManagerDao dao() {
		// A new DAO is made on each call, so every query reads the table as it is now.
		return new MessageManagerDao(app());
	}

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}
}
