package com.talvarex.creditloan.utils;

public class StringUtil {

	/**
	 * 字符串为 null 或长度为 0
	 */
	public static boolean isNullOrEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
