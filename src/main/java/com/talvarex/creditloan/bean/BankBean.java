/*
 * Serializable pair of a bank name and bank code. theBank holds the code, and both fields are null
 * until set.
 */
package com.talvarex.creditloan.bean;

import java.io.Serializable;

/**
 * 银行选择项：银行名称与银行代码（Codes.BankCode）
 */
public class BankBean implements Serializable {

	/**
	 * The fixed serialVersionUID keeps serialized instances readable across compatible changes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 银行名称
	 */
	private String bankName;
	/**
	 * 银行代码
	 */
	private String theBank;

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getTheBank() {
		return theBank;
	}

	public void setTheBank(String theBank) {
		this.theBank = theBank;
	}
}
