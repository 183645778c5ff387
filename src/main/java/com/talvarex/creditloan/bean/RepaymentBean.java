/*
 * Sums up a loan's repayment: amount repaid, early settlement fee, total due, voucher count and
 * day count, plus the list of instalments. The amounts are stored as set, with no arithmetic among
 * them. toString prints the instalment list through each StagingRepaymentBean's toString, which in
 * turn prints its applicant and repayment records.
 */
package com.talvarex.creditloan.bean;

import java.io.Serializable;
import java.util.List;

public class RepaymentBean extends BaseBean3<RepaymentBean>  implements Serializable{

    /**
     *已还款金额
     */
    private double repaymentAmount = 0.0;
    /**
     * 提前结算手续费
     */
    private double managerExpense = 0.0;
    /**
     *还款总额
     */
    private double totalAmount= 0.0;

    /**
     * 凭证数
     */
    private Integer voucherNumber;

    /**
     * 天数
     */
    private Integer day;
    /**
     * 分期还款
     */
    private List<StagingRepaymentBean> data;

    /**
     * The three amounts are primitive doubles starting at 0.0, so an unset amount reads as zero
     * rather than null, unlike the boxed voucherNumber and day.
     */
    public double getRepaymentAmount() {
        return repaymentAmount;
    }

    public void setRepaymentAmount(double repaymentAmount) {
        this.repaymentAmount = repaymentAmount;
    }

    public double getManagerExpense() {
        return managerExpense;
    }

    public void setManagerExpense(double managerExpense) {
        this.managerExpense = managerExpense;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public Integer getVoucherNumber() {
        return voucherNumber;
    }

    public void setVoucherNumber(Integer voucherNumber) {
        this.voucherNumber = voucherNumber;
    }

    public Integer getDay() {
        return day;
    }

    public void setDay(Integer day) {
        this.day = day;
    }

    /**
     * Returns the stored list itself, null until setData is called, so check before iterating.
     */
    public List<StagingRepaymentBean> getData() {
        return data;
    }

    public void setData(List<StagingRepaymentBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "RepaymentBean{" +
                "repaymentAmount=" + repaymentAmount +
                ", managerExpense=" + managerExpense +
                ", totalAmount=" + totalAmount +
                ", voucherNumber=" + voucherNumber +
                ", day=" + day +
                ", data=" + data +
                '}';
    }
}
