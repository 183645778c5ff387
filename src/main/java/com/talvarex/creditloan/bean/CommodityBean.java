/*
 * Read-only shop item filled by deserialization. requiredIntegral is an int, so it compares
 * directly with a points total, while price stays a String.
 */
package com.talvarex.creditloan.bean;

import java.io.Serializable;

/**
 * 积分商城商品：requiredIntegral 为兑换所需积分，price 为原价（元）
 */
public class CommodityBean implements Serializable {
	private int id;
	private String productName;
	private int requiredIntegral;
	private String price;

	public int getId() {
		return id;
	}

	public String getProductName() {
		return productName;
	}

	public int getRequiredIntegral() {
		return requiredIntegral;
	}

	public String getPrice() {
		return price;
	}
}
