/*
 * Carries one loan applicant's record: ids linking applicant, bank card and capital flow, the lent
 * and applied amounts, interest, period count and string flags for settlement, export and early
 * payoff, plus nested audit record and bank card beans. Every field is private and reached through
 * a plain getter and setter that neither copies nor checks values. Boxed types let each value stay
 * null until set.
 */
package com.talvarex.creditloan.bean;

import java.io.Serializable;

/**
 * 借款申请人信息。
 */
public class LoanApplicantBean implements Serializable {

	/**
	 * 主键标识符。
	 */
	private Integer id;

	/**
	 * 申请人标识符。
	 */
	private Integer applicantId;

	/**
	 * 银行卡标识符。
	 */
	private Integer bankCardId;
	
	/**
     * 放款金额。
     */
    private Double loanAmount;

    /**
     * 申请额度
     */
    private Double applyAmount;

    /**
     * 利率
     */
    private Double interest;

    /**
     * 期数
     */
    private Integer periods;

    /**
     * 是否结清。
     */
    private String isSettlement;
    
    /**
     * 流水标识符。
     */
    private Integer capitalFlowId;

    /**
     * 是否导出。
     */
    private String isExport;

    /**
     * 是否提前结贷
     */
    private String isLoan;
    public BankCardInfoBean getBankCardInfoBean() {
		return bankCardInfoBean;
	}

	/**
	 * Stores the caller's bean by reference, so later changes the caller makes to it show through
	 * this object.
	 */
	public void setBankCardInfoBean(BankCardInfoBean bankCardInfoBean) {
		this.bankCardInfoBean = bankCardInfoBean;
	}

	/**
	 * 审核记录
	 */
	private AuditRecordBean auditRecordBean;
    
    /**
     * 银行卡信息
     */
    private BankCardInfoBean  bankCardInfoBean;

    public AuditRecordBean getAuditRecordBean() {
        return auditRecordBean;
    }

    public void setAuditRecordBean(AuditRecordBean auditRecordBean) {
        this.auditRecordBean = auditRecordBean;
    }

    /**
     * isLoan, isSettlement and isExport are free strings; nothing here limits them to a fixed set
     * of values.
     */
    public String getIsLoan() {
        return isLoan;
    }

    public void setIsLoan(String isLoan) {
        this.isLoan = isLoan;
    }


    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getApplicantId() {
        return applicantId;
    }

    public void setApplicantId(Integer applicantId) {
        this.applicantId = applicantId;
    }

    public Integer getBankCardId() {
        return bankCardId;
    }

    public void setBankCardId(Integer bankCardId) {
        this.bankCardId = bankCardId;
    }

    /**
     * Returns null until set, and unboxing that null into a primitive double throws
     * NullPointerException; loanAmount and applyAmount have no link in code, and binary floating
     * point makes 0.1 + 0.2 yield 0.30000000000000004.
     */
    public Double getLoanAmount() {
        return loanAmount;
    }

    public void setLoanAmount(Double loanAmount) {
        this.loanAmount = loanAmount;
    }

    public Double getApplyAmount() {
        return applyAmount;
    }

    public void setApplyAmount(Double applyAmount) {
        this.applyAmount = applyAmount;
    }

    public Double getInterest() {
        return interest;
    }

    public void setInterest(Double interest) {
        this.interest = interest;
    }

    public Integer getPeriods() {
        return periods;
    }

    public void setPeriods(Integer periods) {
        this.periods = periods;
    }

    public String getIsSettlement() {
        return isSettlement;
    }

    public void setIsSettlement(String isSettlement) {
        this.isSettlement = isSettlement;
    }

    public Integer getCapitalFlowId() {
        return capitalFlowId;
    }

    public void setCapitalFlowId(Integer capitalFlowId) {
        this.capitalFlowId = capitalFlowId;
    }

    public String getIsExport() {
        return isExport;
    }

    public void setIsExport(String isExport) {
        this.isExport = isExport;
    }

    @Override
    public String toString() {
        // Prints the audit record and bank card beans through their own toString, or null when
        // unset; with no serialVersionUID declared, the JVM derives one from the class shape, so
        // adding a field breaks reading older serialized forms.
        return "LoanApplicantBean{" +
                "id=" + id +
                ", applicantId=" + applicantId +
                ", bankCardId=" + bankCardId +
                ", loanAmount=" + loanAmount +
                ", applyAmount=" + applyAmount +
                ", interest=" + interest +
                ", periods=" + periods +
                ", isSettlement='" + isSettlement + '\'' +
                ", capitalFlowId=" + capitalFlowId +
                ", isExport='" + isExport + '\'' +
                ", isLoan='" + isLoan + '\'' +
                ", auditRecordBean=" + auditRecordBean +
                ", bankCardInfoBean=" + bankCardInfoBean +
                '}';
    }
}
