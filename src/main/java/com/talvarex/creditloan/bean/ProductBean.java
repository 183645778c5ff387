package com.talvarex.creditloan.bean;

import java.io.Serializable;

/**
 * 积分兑换商品信息。
 */
public class ProductBean implements Serializable {
	/**
	 * 商品名称。
	 */
	public String productName;
}
