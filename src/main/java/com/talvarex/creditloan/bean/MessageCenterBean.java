/*
 * Mutable record pairing a user name with a flag. hasNewMessage defaults to false, so a freshly
 * created record reports no unread messages until it is set.
 */
package com.talvarex.creditloan.bean;

import java.io.Serializable;

/**
 * 消息中心提醒状态："message_center" 里按用户保存的一条记录。
 * userName 为当前用户名或 "noname"（未登录），hasNewMessage 为是否有未读消息。
 */
public class MessageCenterBean implements Serializable {
	private String userName;
	private boolean hasNewMessage;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public boolean isHasNewMessage() {
		return hasNewMessage;
	}

	public void setHasNewMessage(boolean hasNewMessage) {
		this.hasNewMessage = hasNewMessage;
	}
}
