/*
 * Each operation reads the whole list, changes it in memory and writes it all back. A static lock
 * is held throughout, so instances in one process do not interleave these steps. Messages are kept
 * as string maps, and queryMessageInfo copies them into object maps for callers.
 */
package com.talvarex.creditloan.DataBase;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 推送消息存储。每条消息是一个 HashMap，键为 "phone"（所属用户名或 "noname"）、"title"、"content"、"time"。
 * 消息列表以 JSON 保存在私有的 SharedPreferences 文件 "message_manager" 中，最新的消息排在最前面。
 */
public class MessageManagerDao {
	private static final String PREFS_NAME = "message_manager";
	private static final String KEY_MESSAGES = "messages";
	private static final Object LOCK = new Object();

	private SharedPreferences preferences;
	private Gson gson = new Gson();

	public MessageManagerDao(Context context) {
		preferences = context.getApplicationContext().getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 保存一条消息
	 */
	public void putMessageDate(MessageManagerDao dao, String phone, String title,
			String content, String time) {
		// Writes through dao when one is given, otherwise through this object; both reach the same
		// preferences file, since each is opened from the application context.
		MessageManagerDao target = dao != null ? dao : this;
		synchronized (LOCK) {
			List<HashMap<String, String>> list = target.read();
			HashMap<String, String> message = new HashMap<String, String>();
			message.put("phone", phone);
			message.put("title", title);
			message.put("content", content);
			message.put("time", time);
			list.add(0, message);
			target.write(list);
		}
	}

	/**
	 * 查询所有消息
	 */
	public List<HashMap<String, Object>> queryMessageInfo() {
		List<HashMap<String, Object>> messages = new ArrayList<HashMap<String, Object>>();
		synchronized (LOCK) {
			for (HashMap<String, String> item : read()) {
				HashMap<String, Object> message = new HashMap<String, Object>();
				// A missing phone reads back as "", while title, content and time may be null.
				message.put("phone", item.get("phone") == null ? "" : item.get("phone"));
				message.put("title", item.get("title"));
				message.put("content", item.get("content"));
				message.put("time", item.get("time"));
				messages.add(message);
			}
		}
		return messages;
	}

	/**
	 * 删除某个用户（phone）的所有消息
	 */
	public void deleteMessageById(String phone) {
		synchronized (LOCK) {
			List<HashMap<String, String>> list = read();
			List<HashMap<String, String>> kept = new ArrayList<HashMap<String, String>>();
			for (HashMap<String, String> item : list) {
				String owner = item.get("phone");
				// Keeps entries whose owner differs from phone, so a null phone removes only
				// entries without an owner. For example, owners a, null and b with phone null keep
				// a and b.
				if (owner == null ? phone != null : !owner.equals(phone)) {
					kept.add(item);
				}
			}
			write(kept);
		}
	}

	private List<HashMap<String, String>> read() {
		String json = preferences.getString(KEY_MESSAGES, "");
		List<HashMap<String, String>> list = null;
		// An empty stored string, or JSON that fails to parse, yields a new empty list; the next
		// write then replaces the unreadable text.
		if (!"".equals(json)) {
			try {
				list = gson.fromJson(json,
						new TypeToken<ArrayList<HashMap<String, String>>>() {
						}.getType());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list == null ? new ArrayList<HashMap<String, String>>() : list;
	}

	private void write(List<HashMap<String, String>> list) {
		// commit writes synchronously before returning, so a following read sees the new list.
		preferences.edit().putString(KEY_MESSAGES, gson.toJson(list)).commit();
	}
}
