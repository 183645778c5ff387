/*
 * Gathers a loan application's input: token, applied amount, identity, debit and credit card
 * details, emergency contacts, applicant IP, period count, education and work details. Every value
 * is a String except the contact list, so amounts and periods arrive unparsed and callers must
 * convert them. Setters and getters only assign and return, with no trimming, validation or
 * copying.
 */
package com.talvarex.creditloan.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No toString is overridden, so logging an instance prints only the class name and hash code; with
 * no serialVersionUID declared, the JVM derives one from the class shape, so any added field
 * breaks reading older serialized forms.
 */
public class RecordInformation implements Serializable {
    /**
     * 凭证
     */
    private String token;

    /**
     * 申请额度
     */
    private String applyAmount;

    /**
     * 真实姓名
     */
    private String realName;

    /**
     * 身份证号码
     */
    private String identityId;

    /**
     * 银行预留手机号
     */
    private String bankNo;

    /**
     * 借记卡银行名称
     */
    private String debitBankName;

    /**
     * 借记卡卡号
     */
    private String debitCardNo;

    /**
     * 信用卡账单日
     */
    private String creditCardNo;

    /**
     * 信用卡还款日
     */
    private String creditBankNo;

    /**
     * 信用卡发卡银行
     */
    private String creditBankName;


    /**
     * 紧急联系人信息
     */
    private List<ContactsBean> phoneMailListBean;

    /**
     * 申请时IP
     */
    private String lastLoginIp;
    /**
     * 贷款期数
     */
    private String periods;

    /**
     * 教育经历
     */
    private String schoolName;
    /**
     * Free text paired with schoolName; neither is checked against any list.
     */
    private String degree;


    /**
     * 工作学习信息
     */
    //工作单位地址
    private String unitAddress;
    //工作单位电话
    private String unitTelephone;
    //合同约定发薪日
    private String contractingAuthority;

    //公司名
    private String company;


    /**
     * Every setter here overwrites unconditionally, so setting a field twice keeps only the last
     * value.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public void setApplyAmount(String applyAmount) {
        this.applyAmount = applyAmount;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setIdentityId(String identityId) {
        this.identityId = identityId;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public void setDebitBankName(String debitBankName) {
        this.debitBankName = debitBankName;
    }

    public void setDebitCardNo(String debitCardNo) {
        this.debitCardNo = debitCardNo;
    }

    public void setCreditCardNo(String creditCardNo) {
        this.creditCardNo = creditCardNo;
    }

    public void setCreditBankNo(String creditBankNo) {
        this.creditBankNo = creditBankNo;
    }

    public void setCreditBankName(String creditBankName) {
        this.creditBankName = creditBankName;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later adds or removes on that list change
     * this record, and null stays null.
     */
    public void setPhoneMailListBean(List<ContactsBean> phoneMailListBean) {
        this.phoneMailListBean = phoneMailListBean;
    }

    public void setLastLoginIp(String lastLoginIp) {
        this.lastLoginIp = lastLoginIp;
    }

    public void setPeriods(String periods) {
        this.periods = periods;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public void setUnitAddress(String unitAddress) {
        this.unitAddress = unitAddress;
    }

    public void setUnitTelephone(String unitTelephone) {
        this.unitTelephone = unitTelephone;
    }

    public void setContractingAuthority(String contractingAuthority) {
        this.contractingAuthority = contractingAuthority;
    }

    public String getToken() {
        return token;
    }

    public String getApplyAmount() {
        return applyAmount;
    }

    public String getRealName() {
        return realName;
    }

    public String getIdentityId() {
        return identityId;
    }

    public String getBankNo() {
        return bankNo;
    }

    public String getDebitBankName() {
        return debitBankName;
    }

    public String getDebitCardNo() {
        return debitCardNo;
    }

    public String getCreditCardNo() {
        return creditCardNo;
    }

    public String getCreditBankNo() {
        return creditBankNo;
    }

    public String getCreditBankName() {
        return creditBankName;
    }

    /**
     * Returns the stored list directly, so a caller can change this record's contacts through it.
     */
    public List<ContactsBean> getPhoneMailListBean() {
        return phoneMailListBean;
    }

    public String getLastLoginIp() {
        return lastLoginIp;
    }

    public String getPeriods() {
        return periods;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getDegree() {
        return degree;
    }

    public String getUnitAddress() {
        return unitAddress;
    }

    public String getUnitTelephone() {
        return unitTelephone;
    }

    public String getContractingAuthority() {
        return contractingAuthority;
    }

    /**
     * The debitMobile field is declared after these accessors, which Java allows since field order
     * does not matter to methods.
     */
    public String getDebitMobile() {
        return debitMobile;
    }

    public void setDebitMobile(String debitMobile) {
        this.debitMobile = debitMobile;
    }

    //借记卡银行预留手机号
    private String debitMobile;

    /**
     * company is separate from unitAddress and unitTelephone; each has its own setter and none is
     * filled from another.
     */
    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }
}
