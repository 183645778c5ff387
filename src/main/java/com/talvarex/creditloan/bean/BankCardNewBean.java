/*
 * Read-only card details with no setters, so values arrive only through deserialization. The debit
 * card has an id, debitBankName and bankNo. The credit card has only creditBankName and
 * creditCardNo, with no id of its own.
 */
package com.talvarex.creditloan.bean;

import java.io.Serializable;

/**
 * 我的银行卡：储蓄卡（id、银行名、卡号）与信用卡（银行名、卡号）
 */
public class BankCardNewBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String debitBankName;
	private String bankNo;
	private String creditBankName;
	private String creditCardNo;

	public String getId() {
		return id;
	}

	public String getDebitBankName() {
		return debitBankName;
	}

	public String getBankNo() {
		return bankNo;
	}

	public String getCreditBankName() {
		return creditBankName;
	}

	public String getCreditCardNo() {
		return creditCardNo;
	}
}
