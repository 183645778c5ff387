/*
 * Holds a push message's type, title and content as public strings; toString lists title before
 * type.
 */
package com.talvarex.creditloan.bean;

import java.io.Serializable;

public class PushBean implements Serializable {
	/**
	 * 推送类型。
	 */
	public String type;
	public String title;
	public String content;

	@Override
	public String toString() {
		return "PushBean{" +
				"title='" + title + '\'' +
				", type='" + type + '\'' +
				", content='" + content + '\'' +
				'}';
	}
}
