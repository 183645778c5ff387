/*
 * Serializable coupon that combines server fields with two client-side fields. Every field except
 * id has a setter. type and checked are a plain int and boolean, so they start as 0 and false,
 * which reads as unused and not picked until something sets them.
 */
package com.talvarex.creditloan.bean;

import java.io.Serializable;

/**
 * A cash coupon (现金券): vouchersStatus is the server's state (1061 unused, 1062 used, 1063 expired), type the
 * screens' (0 unused, 1 used, 2 expired); checked marks it picked for a repayment.
 */
public class CashCouponBean implements Serializable {
	/**
	 * id has no setter and is filled only by deserialization.
	 */
	private int id;
	/**
	 * amount is a String, so totals across picked coupons need parsing by the caller.
	 */
	private String amount;
	private String vochersSource;
	private String grantEndDate;
	private String voucherType;
	private String vouchersStatus;
	private int type;
	private boolean checked;

	public int getId() {
		return id;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getVochersSource() {
		return vochersSource;
	}

	public void setVochersSource(String vochersSource) {
		this.vochersSource = vochersSource;
	}

	public String getGrantEndDate() {
		return grantEndDate;
	}

	public void setGrantEndDate(String grantEndDate) {
		this.grantEndDate = grantEndDate;
	}

	public String getVoucherType() {
		return voucherType;
	}

	public void setVoucherType(String voucherType) {
		this.voucherType = voucherType;
	}

	public String getVouchersStatus() {
		return vouchersStatus;
	}

	public void setVouchersStatus(String vouchersStatus) {
		this.vouchersStatus = vouchersStatus;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
