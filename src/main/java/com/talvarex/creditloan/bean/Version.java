/*
 * Plain holder of a version check reply, with four String fields and setters.
 */
package com.talvarex.creditloan.bean;

/**
 * 版本检查结果：flag 为返回码，url 为安装包地址，detail 为更新内容，
 * updateType 为 "0" 时表示可忽略的更新。
 */
public class Version {
	private String flag;
	private String url;
	private String detail;
	private String updateType;

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getUpdateType() {
		return updateType;
	}

	public void setUpdateType(String updateType) {
		this.updateType = updateType;
	}

	@Override
	public String toString() {
		// All four fields are printed, with null shown as "null".
		return "Version{flag='" + flag + "', url='" + url + "', detail='"
				+ detail + "', updateType='" + updateType + "'}";
	}
}
