package com.talvarex.creditloan.utils;

import java.math.BigDecimal;

/**
 * 费用计算
 */
public class Arithmetic {
	/** 日费率 0.3%，即 CalculateUtils 的每周 2.1% */
	private static final BigDecimal DAY_RATE = new BigDecimal("0.003");

	/**
	 * 借款 amount 元、借 days 天的费用（元，保留两位小数）
	 */
	public static double expenseByDayDouble(int amount, int days) {
		return new BigDecimal(amount).multiply(new BigDecimal(days)).multiply(DAY_RATE)
				.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
}
