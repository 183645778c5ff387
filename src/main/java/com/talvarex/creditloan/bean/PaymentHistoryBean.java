/*
 * Three String fields with getters and setters. PaymentHistoryAdapter shows the amount with "元"
 * appended and the date and status unchanged, so any formatting must already be in the strings.
 */
package com.talvarex.creditloan.bean;

import java.io.Serializable;

/**
 * 还款记录：金额、时间与状态
 */
public class PaymentHistoryBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String amount;
	private String createDate;
	private String status;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
