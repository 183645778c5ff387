/*
 * Pairs an image id with a product thumbnail path, both public strings; IntegralBean embeds one
 * per redemption.
 */
package com.talvarex.creditloan.bean;

import java.io.Serializable;

public class ProductImageBean implements Serializable{
	/**
	 * id。
	 */
	public String id;
	/**
	 * 商品缩略图地址。
	 */
	public String productImgPath;


	@Override
	public String toString() {
		return "ProductImageBean{" +
				"id='" + id + '\'' +
				", productImgPath='" + productImgPath + '\'' +
				'}';
	}
}
