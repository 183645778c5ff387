/*
 * Handles broadcasts from the Getui push SDK. For a payload broadcast it acknowledges receipt,
 * parses the JSON into a PushBean and, for type "1" messages, stores the message through
 * MessageManagerDao. It then flags unread state in the "message_center" preference list and posts
 * a status-bar notification. Each onReceive first rebuilds the notification builder in initNotice,
 * and the login state at that moment sets the tap target, so send uses the builder made for the
 * current broadcast. Client-id broadcasts are only logged.
 */
package com.talvarex.creditloan.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.talvarex.creditloan.DataBase.MessageManagerDao;
import com.talvarex.creditloan.R;
import com.talvarex.creditloan.activity.AccountLoginActivity;
import com.talvarex.creditloan.activity.MessageCenterActivity;
import com.talvarex.creditloan.app.IApplication;
import com.talvarex.creditloan.bean.MessageCenterBean;
import com.talvarex.creditloan.bean.PushBean;
import com.talvarex.creditloan.utils.CommonUtils;
import com.talvarex.creditloan.utils.Logger;
import com.talvarex.creditloan.utils.SharedPreferencesUtil;
import com.talvarex.creditloan.utils.TimeUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.igexin.sdk.PushManager;

import java.util.ArrayList;
import java.util.List;

public class PushReceiver extends BroadcastReceiver {
	/**
	 * 获取透传数据
	 */
	public static StringBuilder payloadData = new StringBuilder();
    /**
     * Replaced on every onReceive by initNotice; send reads it, so send must run only after
     * initNotice.
     */
    public NotificationCompat.Builder mBuilder;
    /**
     * Fixed id, so each new push replaces the previous notification instead of stacking.
     */
    public int notifyId = 100;
    MessageManagerDao mDao;
	private SharedPreferencesUtil mSharedPreferencesUtil;
    
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		
		// Built before the action switch so the tap target matches the login state when this
		// broadcast arrives.
		initNotice(context);
		
		Logger.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));
		mDao = new MessageManagerDao(context);
		mSharedPreferencesUtil = SharedPreferencesUtil.getInstance(context);
		// Action 10001 carries a pass-through payload and 10002 the client id; any other action is
		// ignored.
		switch (bundle.getInt("action")) {
			case 10001:
				// 获取透传数据
				byte[] payload = bundle.getByteArray("payload");
				String taskid = bundle.getString("taskid");
				String messageid = bundle.getString("messageid");
				// 第三方回执调用接口
				boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
				Logger.d("第三方回执接口调用" + (result ? "成功" : "失败"));
				
				if (payload != null) {
					
					// Decoded with the platform default charset.
					String data = new String(payload);
					
					Logger.d("GetuiSdkDemo", "receiver payload : " + data);
					System.out.println("receiver payload : " + data);
					
					// Each payload is appended to the static buffer, one per line, before parsing,
					// so the buffer also keeps payloads that are rejected later.
					payloadData.append(data);
					payloadData.append("\n");
					
					
					PushBean pushBean = null;
					try {
						pushBean = new Gson().fromJson(data, PushBean.class);
 					} catch (Exception e) {
						e.printStackTrace();
						// Malformed JSON ends handling here: nothing is stored, flagged or shown.
						return;
					}
					// Only type "1" is saved and shown; any other type, or a null bean from empty
					// input, returns without touching the message center or notifications.
					if (pushBean != null && "1".equals(pushBean.type)) {
						mDao.putMessageDate(mDao, CommonUtils.getUserName(context), pushBean.title, pushBean.content, TimeUtils.getCurrTime());
					} else {
						
						return;
					}
					
					/**
					 * 说明："message_center"存的是MessageCenterBean的list集合数据。
					 * 有新消息时直接修改对应用户的bean的hasNewMessage
					 */
					List<MessageCenterBean> messageCenterBeans = new ArrayList<MessageCenterBean>();
					Boolean isExist = false;
					// An empty preference means no list was saved yet, so the empty list is kept
					// and an entry is appended below.
					if (!mSharedPreferencesUtil.getString("message_center", "").equals("")) {
						messageCenterBeans = new Gson().fromJson(mSharedPreferencesUtil.getString("message_center", ""), new TypeToken<ArrayList<MessageCenterBean>>(){}.getType());
						for (MessageCenterBean message : messageCenterBeans) {
							if (message.getUserName() == null) {
								continue;
							}
							
							// 当前用户或未登录用户（noname）
							if (message.getUserName().equals(CommonUtils.getUserName(context))
									|| message.getUserName().equals("noname")) {
								message.setHasNewMessage(true);
								isExist = true;
							}
						}
					}
					
					// No entry matched, so one is appended for the current user, already flagged.
					if (!isExist) {
						MessageCenterBean message = new MessageCenterBean();
						message.setUserName(CommonUtils.getUserName(context));
						message.setHasNewMessage(true);
						messageCenterBeans.add(message);
					}
					
					// Writes the whole list back as JSON, replacing the stored value.
					mSharedPreferencesUtil.setString("message_center", new Gson().toJson(messageCenterBeans));
					
					
					
					
					send(context, pushBean.title, pushBean.content);
				}
				
				break;
				
			case 10002:
				// 获取ClientID(CID)
				String cid = bundle.getString("clientid");
				Logger.d("cid", cid + "");
				break;
			default:
				break;
		}
	}
	
	/**
	 * 发送消息
	 * 
	 */
	public void send(Context context, String title, String content) {
		NotificationManager mNotificationManager =
				(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The builder already holds the tap intent from initNotice; note the title argument
		// becomes the content text.
		mBuilder.setContentTitle("发薪贷")
		.setContentText(title)
		.setWhen(System.currentTimeMillis())
		.setSmallIcon(R.drawable.logo)
		.setTicker("发薪贷消息通知");
		
		Notification mNotification = mBuilder.build();
		// Assigning flags replaces whatever the builder set, leaving only auto-cancel.
		mNotification.flags = Notification.FLAG_AUTO_CANCEL;
		mNotification.icon = R.drawable.logo;
		mNotification.defaults = Notification.DEFAULT_VIBRATE;
		// 设置为默认的声音
		mNotification.defaults = Notification.DEFAULT_SOUND;
		// Cancel then notify with the same id, so the new notification replaces the old one.
		mNotificationManager.cancel(notifyId);
		mNotificationManager.notify(notifyId, mNotification);
	}
	
	/**
	 * 初始化通知首次发送不带声音
	 * 
	 * @param context
	 */
	public void initNotice(Context context) {
		mBuilder = new NotificationCompat.Builder(context);
		// Logged-in users open the message center on tap, others the login screen; the branches
		// differ only in this intent.
		if (IApplication.getInstance().isLogin()) {
			mBuilder.setContentIntent(getDefalutIntent(context, Notification.FLAG_AUTO_CANCEL)) // 设置通知栏点击意图
			.setWhen(System.currentTimeMillis()) // 通知产生的时间，会在通知信息里显示
			.setPriority(Notification.PRIORITY_DEFAULT) // 设置该通知优先级
			.setAutoCancel(true)// 设置这个标志当用户单击面板就可以让通知将自动取消
			.setOngoing(false)// ture，设置他为一个正在进行的通知。
					// 他们通常是用来表示一个后台任务,用户积极参与(如播放音乐)或以某种方式等待,因此占用设备(如一个文件下载,同步操作,主动网络连接)
			.setDefaults(Notification.DEFAULT_VIBRATE)
			.setSmallIcon(R.drawable.ic_launcher);
		} else {
			mBuilder.setContentIntent(getLoginIntent(context, Notification.FLAG_AUTO_CANCEL)) // 设置通知栏点击意图
			.setWhen(System.currentTimeMillis()) // 通知产生的时间，会在通知信息里显示
			.setPriority(Notification.PRIORITY_DEFAULT) // 设置该通知优先级
			.setAutoCancel(true)// 设置这个标志当用户单击面板就可以让通知将自动取消
			.setOngoing(false)// ture，设置他为一个正在进行的通知。
					// 他们通常是用来表示一个后台任务,用户积极参与(如播放音乐)或以某种方式等待,因此占用设备(如一个文件下载,同步操作,主动网络连接)
			.setDefaults(Notification.DEFAULT_VIBRATE)
			.setSmallIcon(R.drawable.ic_launcher);
		}
		
	}
	
	/**
	 * 跳到登录界面
	 * 
	 * @param context
	 * @param flags
	 * @return
	 */
	public PendingIntent getLoginIntent(Context context, int flags) {
		Intent intent = new Intent(context, AccountLoginActivity.class);
		// SINGLE_TOP reuses the activity if it is already on top instead of starting another.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Request code 1 is also used by getDefalutIntent; the two intents target different
		// activities, so they do not match each other.
		return PendingIntent.getActivity(context, 1, intent,
				flags);
	}
	
	/**
	 * 获取默认的Intent
	 * 
	 * @param context
	 * @param flags
	 * @return
	 */
	public PendingIntent getDefalutIntent(Context context, int flags) {
		Intent intent = new Intent(context, MessageCenterActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		return PendingIntent.getActivity(context, 1, intent,
				flags);
	}
	
}
