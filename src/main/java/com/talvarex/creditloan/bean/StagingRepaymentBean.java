/*
 * Models one instalment of a loan: its id, loan id, creation time, due window, settlement and
 * overdue flags, period number, amounts for the instalment, the actual repayment, principal and
 * management fee, plus the owning LoanApplicantBean and the repayment records made against it.
 * Only the two flag setters normalise input; all other accessors assign and return as given.
 * RepaymentBean carries a list of these.
 */
package com.talvarex.creditloan.bean;

import java.io.Serializable;
import java.util.List;

public class StagingRepaymentBean implements Serializable{

    /**
     * 创建时间。
     */
    private String createDate;

    /**
     * 标识符。
     */
    private Integer id;

    /**
     * 借款信息标识符。
     */
    private Integer loanId;

    /**
     * 应还款开始时间。
     */
    private String repaymentStartDate;

    /**
     * 应还款结束时间。
     */
    private String repaymentEndDate;

    /**
     * 是否结清。
     */
    private String isSettlement;

    /**
     * 期数标识符。
     */
    private Integer periodusNum;

    /**
     * 当期金额。
     */
    private double amount;

    /**
     * 当期实际还款额度。
     */
    private double actualRepayQuota;

    /**
     * 本金金额。
     */
    private double principal;

    /**
     * 管理费。
     */
    private double manageExpense;

    /**
     * 是否逾期。
     */
    private String isBeOverdue;

    /**
     * The full applicant bean, stored by reference and kept apart from loanId; nothing checks that
     * the two agree.
     */
    private LoanApplicantBean loanApplicant;

    /**
     * 还款集合
     */
    private List<RepaymentRecords> repaymentRecordsList;

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getLoanId() {
        return loanId;
    }

    public void setLoanId(Integer loanId) {
        this.loanId = loanId;
    }

    public String getRepaymentStartDate() {
        return repaymentStartDate;
    }

    public void setRepaymentStartDate(String repaymentStartDate) {
        this.repaymentStartDate = repaymentStartDate;
    }

    public String getRepaymentEndDate() {
        return repaymentEndDate;
    }

    public void setRepaymentEndDate(String repaymentEndDate) {
        this.repaymentEndDate = repaymentEndDate;
    }

    public String getIsSettlement() {
        return isSettlement;
    }

    public void setIsSettlement(String isSettlement) {
        // Trims the flag so surrounding spaces from input do not break comparisons: " x " is
        // stored as "x", and null stays null instead of throwing. String.trim strips only
        // characters at or below U+0020, so a full-width space remains.
        this.isSettlement = isSettlement == null ? null : isSettlement.trim();
    }

    public Integer getPeriodusNum() {
        return periodusNum;
    }

    public void setPeriodusNum(Integer periodusNum) {
        this.periodusNum = periodusNum;
    }

    public String getIsBeOverdue() {
        return isBeOverdue;
    }

    public void setIsBeOverdue(String isBeOverdue) {
        // Same null-safe trim as setIsSettlement; the other String setters, such as the date ones,
        // store input untrimmed.
        this.isBeOverdue = isBeOverdue == null ? null : isBeOverdue.trim();
    }

    public LoanApplicantBean getLoanApplicant() {
        return loanApplicant;
    }

    public void setLoanApplicant(LoanApplicantBean loanApplicant) {
        this.loanApplicant = loanApplicant;
    }

    public List<RepaymentRecords> getRepaymentRecordsList() {
        return repaymentRecordsList;
    }

    /**
     * Keeps the caller's list itself, so changes to it show here; null stays null.
     */
    public void setRepaymentRecordsList(List<RepaymentRecords> repaymentRecordsList) {
        this.repaymentRecordsList = repaymentRecordsList;
    }

    /**
     * amount, actualRepayQuota, principal and manageExpense are primitive doubles that read 0.0
     * until set, and none is computed from the others here.
     */
    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getActualRepayQuota() {
        return actualRepayQuota;
    }

    public void setActualRepayQuota(double actualRepayQuota) {
        this.actualRepayQuota = actualRepayQuota;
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

    @Override
    public String toString() {
        // Prints the nested applicant, with its audit record and bank card, and every repayment
        // record, so a RepaymentBean with many instalments yields a long string; each nested bean
        // prints null when unset.
        return "StagingRepaymentBean{" +
                "createDate='" + createDate + '\'' +
                ", id=" + id +
                ", loanId=" + loanId +
                ", repaymentStartDate='" + repaymentStartDate + '\'' +
                ", repaymentEndDate='" + repaymentEndDate + '\'' +
                ", isSettlement='" + isSettlement + '\'' +
                ", periodusNum=" + periodusNum +
                ", amount=" + amount +
                ", actualRepayQuota=" + actualRepayQuota +
                ", principal=" + principal +
                ", manageExpense=" + manageExpense +
                ", isBeOverdue='" + isBeOverdue + '\'' +
                ", loanApplicant=" + loanApplicant +
                ", repaymentRecordsList=" + repaymentRecordsList +
                '}';
    }
}
