/*
 * Records one repayment against an instalment: ids for itself, the instalment, the bank card and
 * the capital flow, the amount paid, a string void flag, and the principal, management fee and
 * penalty parts. StagingRepaymentBean holds a list of these records. Accessors only assign and
 * return.
 */
package com.talvarex.creditloan.bean;

import java.io.Serializable;

/**
 * 还款记录信息。
 */
public class RepaymentRecords implements Serializable {

    /**
     * 主键标识符。
     */
    private Integer id;

    /**
     * 分期还款标识符。
     */
    private Integer stagingId;

    /**
     *还款金额。
     */
    private double repaymentAmount = 0.0;

    /**
     * 银行卡标识符。
     */
    private Integer bankId;

    /**
     * 流水标识符。
     */
    private Integer capitalFlowId;

    /**
     * 是否作废。
     */
    private String isValid;


    /**
     * 本金
     */
    private double principal = 0.0;
    /**
     * 管理费
     */
    private double manageExpense = 0.0;

    /**
     * 罚息
     */
    private double penalty = 0.0;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * stagingId is a plain Integer; it is not checked against the id of any StagingRepaymentBean
     * holding this record.
     */
    public Integer getStagingId() {
        return stagingId;
    }

    public void setStagingId(Integer stagingId) {
        this.stagingId = stagingId;
    }

    /**
     * The four money fields are primitive doubles defaulting to 0.0, and nothing here checks that
     * repaymentAmount equals principal + manageExpense + penalty; in binary doubles 0.1 + 0.2
     * gives 0.30000000000000004, so an exact equality test on such a sum can fail.
     */
    public double getRepaymentAmount() {
        return repaymentAmount;
    }

    public void setRepaymentAmount(double repaymentAmount) {
        this.repaymentAmount = repaymentAmount;
    }

    public Integer getBankId() {
        return bankId;
    }

    public void setBankId(Integer bankId) {
        this.bankId = bankId;
    }

    public Integer getCapitalFlowId() {
        return capitalFlowId;
    }

    public void setCapitalFlowId(Integer capitalFlowId) {
        this.capitalFlowId = capitalFlowId;
    }

    /**
     * isValid is a free string; this bean does not restrict its values.
     */
    public String getIsValid() {
        return isValid;
    }

    public void setIsValid(String isValid) {
        this.isValid = isValid;
    }


    public double getPrincipal() {
        return principal;
    }

    public void setPrincipal(double principal) {
        this.principal = principal;
    }

    public double getManageExpense() {
        return manageExpense;
    }

    public void setManageExpense(double manageExpense) {
        this.manageExpense = manageExpense;
    }

    public double getPenalty() {
        return penalty;
    }

    public void setPenalty(double penalty) {
        this.penalty = penalty;
    }

    @Override
    public String toString() {
        // Prints all nine fields; isValid is quoted, so null shows as 'null'.
        return "RepaymentRecords{" +
                "id=" + id +
                ", stagingId=" + stagingId +
                ", repaymentAmount=" + repaymentAmount +
                ", bankId=" + bankId +
                ", capitalFlowId=" + capitalFlowId +
                ", isValid='" + isValid + '\'' +
                ", principal=" + principal +
                ", manageExpense=" + manageExpense +
                ", penalty=" + penalty +
                '}';
    }
}
