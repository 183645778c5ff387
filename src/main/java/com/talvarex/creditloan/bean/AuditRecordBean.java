/*
 * Four public time strings with no accessors, read and written directly on the fields.
 */
package com.talvarex.creditloan.bean;

import java.io.Serializable;

/**
 * 审核记录
 */
public class AuditRecordBean implements Serializable {

	public String auditTime;
	public String loanSucessTime;
	public String lastCompleteTime;
	public String submitTime;
}
