/*
 * Serializable with no fields, so an instance carries no contact data of its own.
 */
package com.talvarex.creditloan.bean;

import java.io.Serializable;

/**
 * 紧急联系人（RecordInformation.phoneMailListBean 的元素，随 Intent 传递）
 */
public class ContactsBean implements Serializable {
	private static final long serialVersionUID = 1L;
}
