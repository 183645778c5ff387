/*
 * Holds the order side of a points redemption, as embedded in IntegralBean: status, consignee
 * phone and address, purchase time, quantity, total points and tracking number, all public strings
 * with no parsing.
 */
package com.talvarex.creditloan.bean;

import java.io.Serializable;

public class OrderBean implements Serializable{
	/**
	 * 订单状态。
	 */
	public String status;
	/**
	 * 收货电话。
	 */
	public String consigneePhone;
	/**
	 * 收货地址。
	 */
	public String consigneeAddress;
	/**
	 * 购买时间。
	 */
	public String createDate;
	/**
	 * 数量。
	 */
	public String productNum;
	/**
	 * 总积分。
	 */
	public String integralSum;
	/**
	 * 快递单号。
	 */
	public String expressNum;


	@Override
	public String toString() {
		// Quotes every value, so an unset field prints as 'null'.
		return "OrderBean{" +
				"status='" + status + '\'' +
				", consigneePhone='" + consigneePhone + '\'' +
				", consigneeAddress='" + consigneeAddress + '\'' +
				", createDate='" + createDate + '\'' +
				", productNum='" + productNum + '\'' +
				", integralSum='" + integralSum + '\'' +
				", expressNum='" + expressNum + '\'' +
				'}';
	}
}
