/*
 * Serializable record of a loan's audit progress with public fields. Getters cover status,
 * amounts, dates and the user, while auditRecordBean is reached only through its field.
 */
package com.talvarex.creditloan.bean;

import java.io.Serializable;

/**
 * 借款审批进度：状态、申请金额、提交与到账时间、审批记录和收款银行卡
 */
public class AuditProgressBean implements Serializable {

	/**
	 * The fixed id keeps serialized instances readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	public String status;
	public String applyAmount;
	public String submitDate;
	public String createDate;
	public AuditRecordBean auditRecordBean;
	public UserBean userBean;

	public String getStatus() {
		return status;
	}

	public String getApplyAmount() {
		return applyAmount;
	}

	public String getSubmitDate() {
		return submitDate;
	}

	public String getCreateDate() {
		return createDate;
	}

	public UserBean getUserBean() {
		return userBean;
	}
}
