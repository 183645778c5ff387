/*
 * Serializable bag of loan application fields, all Strings with plain getters and setters. They
 * cover identity, address, two contacts, employer, shopping and phone-service accounts, three
 * photo paths and a credit card. No setter validates, trims or copies its input. Each stores the
 * reference given, and each getter returns it, which is null until set.
 */
package com.talvarex.creditloan.bean;

import java.io.Serializable;

/**
 * 借款申请资料，提交时整体转为json
 */
public class LoanInformation implements Serializable {

    /**
     * 凭证
     */
    private String token;

    /**
     * 真实姓名
     */
    private String realName;

    /**
     * 身份证号码
     */
    private String identityId;

    /**
     * 学历
     */
    private String degree;

    /**
     * 详细地址
     */
    private String address;

    /**
     * 联系人关系
     */
    private String contactRelationship;

    /**
     * 联系人姓名
     */
    private String contactName;

    /**
     * 联系人电话
     */
    private String contactPhone;

    /**
     * 第二联系人关系
     */
    private String contactRelationship2;

    /**
     * 第二联系人姓名
     */
    private String contactName2;

    /**
     * 第二联系人电话
     */
    private String contactPhone2;

    /**
     * 单位名称
     */
    private String company;

    /**
     * 单位电话
     */
    private String unitTelephone;

    /**
     * 从事行业
     */
    private String career;

    /**
     * 单位地址
     */
    private String unitAddress;

    /**
     * 淘宝账号
     */
    private String tmallUserName;

    /**
     * 淘宝密码
     */
    private String tmallPassword;

    /**
     * 京东账号
     */
    private String jdUserName;

    /**
     * 京东密码
     */
    private String jdPassword;

    /**
     * 手机服务密码
     */
    private String mobileServerNum;

    /**
     * 身份证正面照片路径
     */
    private String identityPositivePath;

    /**
     * 身份证反面照片路径
     */
    private String identityCounterPath;

    /**
     * 手持身份证照片路径
     */
    private String holdIdentityPhonePath;

    /**
     * 信用卡银行编码
     */
    private String creditBankNo;

    /**
     * 信用卡银行名称
     */
    private String creditBankName;

    /**
     * 信用卡卡号
     */
    private String creditCardNo;

    /**
     * The token is set like any other field. Nothing in this class fills it from the stored login.
     */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdentityId() {
        return identityId;
    }

    /**
     * The ID number is kept as a String, so leading zeros and a trailing X are preserved.
     */
    public void setIdentityId(String identityId) {
        this.identityId = identityId;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContactRelationship() {
        return contactRelationship;
    }

    public void setContactRelationship(String contactRelationship) {
        this.contactRelationship = contactRelationship;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    /**
     * The phone number is stored as given. No format check happens here.
     */
    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    /**
     * The second-contact fields mirror the first set under the suffix 2. The two sets are
     * independent, and either may be null.
     */
    public String getContactRelationship2() {
        return contactRelationship2;
    }

    public void setContactRelationship2(String contactRelationship2) {
        this.contactRelationship2 = contactRelationship2;
    }

    public String getContactName2() {
        return contactName2;
    }

    public void setContactName2(String contactName2) {
        this.contactName2 = contactName2;
    }

    public String getContactPhone2() {
        return contactPhone2;
    }

    public void setContactPhone2(String contactPhone2) {
        this.contactPhone2 = contactPhone2;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getUnitTelephone() {
        return unitTelephone;
    }

    public void setUnitTelephone(String unitTelephone) {
        this.unitTelephone = unitTelephone;
    }

    public String getCareer() {
        return career;
    }

    public void setCareer(String career) {
        this.career = career;
    }

    public String getUnitAddress() {
        return unitAddress;
    }

    public void setUnitAddress(String unitAddress) {
        this.unitAddress = unitAddress;
    }

    public String getTmallUserName() {
        return tmallUserName;
    }

    public void setTmallUserName(String tmallUserName) {
        this.tmallUserName = tmallUserName;
    }

    public String getTmallPassword() {
        return tmallPassword;
    }

    public void setTmallPassword(String tmallPassword) {
        this.tmallPassword = tmallPassword;
    }

    public String getJdUserName() {
        return jdUserName;
    }

    public void setJdUserName(String jdUserName) {
        this.jdUserName = jdUserName;
    }

    public String getJdPassword() {
        return jdPassword;
    }

    public void setJdPassword(String jdPassword) {
        this.jdPassword = jdPassword;
    }

    public String getMobileServerNum() {
        return mobileServerNum;
    }

    public void setMobileServerNum(String mobileServerNum) {
        this.mobileServerNum = mobileServerNum;
    }

    /**
     * The three photo fields hold file paths, not image data, so the files must still exist at
     * those paths when the object is read.
     */
    public String getIdentityPositivePath() {
        return identityPositivePath;
    }

    public void setIdentityPositivePath(String identityPositivePath) {
        this.identityPositivePath = identityPositivePath;
    }

    public String getIdentityCounterPath() {
        return identityCounterPath;
    }

    public void setIdentityCounterPath(String identityCounterPath) {
        this.identityCounterPath = identityCounterPath;
    }

    public String getHoldIdentityPhonePath() {
        return holdIdentityPhonePath;
    }

    public void setHoldIdentityPhonePath(String holdIdentityPhonePath) {
        this.holdIdentityPhonePath = holdIdentityPhonePath;
    }

    public String getCreditBankNo() {
        return creditBankNo;
    }

    /**
     * creditBankNo and creditBankName are separate fields that nothing here keeps consistent, so
     * set them together.
     */
    public void setCreditBankNo(String creditBankNo) {
        this.creditBankNo = creditBankNo;
    }

    public String getCreditBankName() {
        return creditBankName;
    }

    public void setCreditBankName(String creditBankName) {
        this.creditBankName = creditBankName;
    }

    public String getCreditCardNo() {
        return creditCardNo;
    }

    public void setCreditCardNo(String creditCardNo) {
        this.creditCardNo = creditCardNo;
    }
}
