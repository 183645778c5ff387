/*
 * Generic list response. result stays null when the field is absent from the reply, so callers
 * must check it before iterating.
 */
package com.talvarex.creditloan.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 应答报文 {flag, msg, result}，result 为 T 的列表
 */
public class BaseBean2<T> implements Serializable {

	public String flag;
	public String msg;
	public List<T> result;

	public String getMsg() {
		return msg;
	}

	public List<T> getResult() {
		return result;
	}
}
