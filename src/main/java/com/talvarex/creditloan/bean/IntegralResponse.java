/*
 * Adds an int points total to the list response. It is 0 when the reply omits it.
 */
package com.talvarex.creditloan.bean;

/**
 * 积分明细应答：result 为积分记录，integral 为可用积分
 */
public class IntegralResponse extends BaseBean2<IntegralBean> {

	public int integral;
}
