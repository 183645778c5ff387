/*
 * Holds only a school name, which is filled by deserialization since there is no setter.
 */
package com.talvarex.creditloan.bean;

import java.io.Serializable;

/**
 * 学校（学校查询应答中的一项）
 */
public class SchoolBean implements Serializable {
	private String name;

	public String getName() {
		return name;
	}
}
