/*
 * Holds one points-redemption record: its id, activity type, activity record and creation time,
 * plus an order, a product image and a product. Each nested object starts as a new empty instance,
 * so callers can set its public fields at once unless they reassign it.
 */
package com.talvarex.creditloan.bean;

import java.io.Serializable;

/**
 * 积分兑换信息。
 */
public class IntegralBean extends BaseBean2<IntegralBean> implements Serializable{

	private static final long serialVersionUID = -2364450950686205050L;
	
	/**
	 * 主键。
	 */
	public String id;
	/**
	 * 活动类型。
	 */
	public String activityType;
	/**
	 * 活动记录ID。
	 */
	public String activityRecord;
	/**
	 * 添加时间。
	 */
	public String createDate;
	/**
	 * 积分兑换订单信息。
	 */
	public OrderBean orderBean = new OrderBean();
	/**
	 * 兑换商品图片信息。
	 */
	public ProductImageBean productImgBean = new ProductImageBean();
	/**
	 * 积分兑换商品信息。
	 */
	public ProductBean productBean = new ProductBean();
	
	@Override
	public String toString() {
		// Prints the image bean under the key productImgList, so searches in logged output must
		// use that key.
		return "IntegralBean{" +
				"id='" + id + '\'' +
				", activityType='" + activityType + '\'' +
				", activityRecord='" + activityRecord + '\'' +
				", createDate='" + createDate + '\'' +
				", orderBean=" + orderBean +
				", productImgList=" + productImgBean +
				", productBean=" + productBean +
				'}';
	}
}
