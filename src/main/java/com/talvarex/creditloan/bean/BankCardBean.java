/*
 * id and bankNum have no setters, so they are filled only by deserialization. checked is the one
 * field the app changes, and it defaults to false.
 */
package com.talvarex.creditloan.bean;

import java.io.Serializable;

/**
 * 银行卡：卡的id、卡号，checked 为选中
 */
public class BankCardBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String bankNum;
	private boolean checked;

	public String getId() {
		return id;
	}

	public String getBankNum() {
		return bankNum;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
