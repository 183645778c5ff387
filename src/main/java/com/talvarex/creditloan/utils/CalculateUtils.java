/*
 * Computes repayment figures for loanNumber over loanWeekly weeks at a flat 0.021 per week on the
 * principal. Results are kept as formatted strings that the getters return. The two-argument
 * constructor and setCalcNumber recompute them at once; the no-argument constructor leaves both at
 * "0".
 */
package com.talvarex.creditloan.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class CalculateUtils {
	public static double thirdtyLoanWeekly = 30.0;
	public static double fiftyLoanWeekly = 50.0;
	
	public static int minLoanNumber = 500;
	public static int maxLoanNumber = 3000;
	
	private double loanNumber = -1;
	private double loanWeekly = thirdtyLoanWeekly;
	
	private String mPerReapyment = "0";
	private String mTotalRepayment = "0";
	
	private DecimalFormat df = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.CHINA)); // "." on any device: the figures are parsed back
	
	public CalculateUtils(){}
	
	public CalculateUtils(double loanWeekly, double loanNumber){
		this.loanWeekly = loanWeekly;
		this.loanNumber = loanNumber;
		calcLoanNumber();
	}
	
	public void calcLoanNumber() {
		//做点容错
		if ((loanNumber == -1) || (loanWeekly == 0)) {
			mPerReapyment = "0";
			mTotalRepayment = "0";
			return;
		}
		
		// Example: 1000 over 30 weeks gives interest 630, total "1630" and per week 1630/30,
		// formatted as "54.33".
		double sumInterest = loanNumber * loanWeekly * 0.021;
		mTotalRepayment = df.format(sumInterest + loanNumber);			//总还款 = 总利息 + 贷款金额
		mPerReapyment = df.format((sumInterest + loanNumber)/loanWeekly);		//平均每周还款 = 总还款 / 贷款周数
	}
	/*
	 * 输入计算公式的数字
	 * **/
	public void setCalcNumber (double loanWeekly, double loanNumber){
		this.loanWeekly = loanWeekly;
		this.loanNumber = loanNumber;
		calcLoanNumber();
	}
	
	public String getPerReapyment () {
		return mPerReapyment;
	}
	
	public String getTotalRepayment () {
		return mTotalRepayment;
	}
}
