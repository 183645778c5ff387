/*
 * Read-only installment details. Every value is a String with no setter, so fields are filled only
 * by deserialization, and amounts, periods and days need parsing before arithmetic.
 */
package com.talvarex.creditloan.bean;

import java.io.Serializable;

/**
 * 借款分期信息
 */
public class PeroidsBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 借款状态
	 */
	private String status;
	/**
	 * The record id has a getter but no setter.
	 */
	private String id;
	/**
	 * 申请金额
	 */
	private String applyAmount;
	/**
	 * 借款金额
	 */
	private String loanAmount;
	/**
	 * 借款期数（周）
	 */
	private String periods;
	/**
	 * 利息
	 */
	private String interest;
	/**
	 * 每期应还金额
	 */
	private String shouldAlsoAount;
	/**
	 * 再次申请需等待的天数
	 */
	private String days;

	public String getStatus() {
		return status;
	}

	public String getId() {
		return id;
	}

	public String getApplyAmount() {
		return applyAmount;
	}

	public String getLoanAmount() {
		return loanAmount;
	}

	public String getPeriods() {
		return periods;
	}

	public String getInterest() {
		return interest;
	}

	public String getShouldAlsoAount() {
		return shouldAlsoAount;
	}

	public String getDays() {
		return days;
	}
}
