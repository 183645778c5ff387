/*
 * Holds the logged-in user's profile, contacts, employer details and loan figures in memory as one
 * lazily created shared object. Callers reach it through getInstance() and read or write each
 * value through its getter and setter. No method validates, parses or persists anything, so
 * amounts and dates stay as the strings they were given. clear() drops the shared reference so
 * that the next getInstance() builds a fresh object with every field unset, while references
 * obtained earlier still point at the old data.
 */
package com.talvarex.creditloan.manager;

public class UserInfoManager {
    /**
     * Null on any new instance, including the one created after clear(), until a setter runs.
     */
    private String juid;
    private String token;
    private String mobile;
    /**
     * Amounts and addresses are plain strings; any numeric or display formatting is left to the
     * code that sets and reads them.
     */
    private String loanAmount;
    private String address;
    private String realName;

    /**
     * The second contact is kept apart from the first (contactName, contactPhone,
     * contactRelationship), and nothing here copies one set into the other.
     */
    private String contactPhone2;

    private String contactName2;

    private String cardId;

    /**
     * A primitive flag, so it reads false until setIdentifier(true) is called, and false again on
     * the instance created after clear().
     */
    private boolean identifier;
    private String carrier;
    private String phoneServerNum;
    private String faceRecognitionNum;
    private String company;
    private String unitTelephone;
    private String career;
    /**
     * The unit address is split into four parts that are stored and returned separately; nothing
     * here joins them into one string.
     */
    private String unitAddressProvince;
    private String unitAddressCity;
    private String unitAddressCounty;
    private String unitAddressDetials;
    private String id_type;
    private String status;


    private String contactRelationship2;
    private String contactRelationship;

    private String contactPhone;

    private String contactName;

    private String degree;

    private String identityId;

    public String getApplyMsg() {
        return applyMsg;
    }

    public void setApplyMsg(String applyMsg) {
        this.applyMsg = applyMsg;
    }

    public String getApplyFlag() {
        return applyFlag;
    }

    public void setApplyFlag(String applyFlag) {
        this.applyFlag = applyFlag;
    }

    /**
     * These are declared after their accessors; Java fields are visible anywhere in the class, so
     * the order has no effect.
     */
    private String applyFlag;
    private String applyMsg;

    public int getValidStatus() {
        return validStatus;
    }

    public void setValidStatus(int validStatus) {
        this.validStatus = validStatus;
    }

    /**
     * Defaults to 0 until setValidStatus() runs, so a stored 0 cannot be told apart from a value
     * that was never set.
     */
    private int validStatus;
    private String periods;
    private String borrowTime;
    private String firstDate;
    private String applyAmount;
    /**
     * The loan figures are kept exactly as given; nothing here sums them or checks that they agree
     * with each other.
     */
    private String shouldAlsoAount;
    private String interest;
    private String submitDate;
    /**
     * Like validStatus, this int starts at 0 on every new instance.
     */
    private int applyAgain;
    private String typeStatus;

    public int getApplyAgain() {
        return applyAgain;
    }

    public void setApplyAgain(int applyAgain) {
        this.applyAgain = applyAgain;
    }

    public String getId_type() {
        return id_type;
    }

    public void setId_type(String id_type) {
        this.id_type = id_type;
    }

    public String getTypeStatus() {
        return typeStatus;
    }

    public void setTypeStatus(String typeStatus) {
        this.typeStatus = typeStatus;
    }

    public String getApplyAmount() {
        return applyAmount;
    }

    public void setApplyAmount(String applyAmount) {
        this.applyAmount = applyAmount;
    }

    public String getShouldAlsoAount() {
        return shouldAlsoAount;
    }

    public void setShouldAlsoAount(String shouldAlsoAount) {
        this.shouldAlsoAount = shouldAlsoAount;
    }

    public String getInterest() {
        return interest;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public String getSubmitDate() {
        return submitDate;
    }

    public void setSubmitDate(String submitDate) {
        this.submitDate = submitDate;
    }

    public String getSurplusRepayDay() {
        return surplusRepayDay;
    }

    public void setSurplusRepayDay(String surplusRepayDay) {
        this.surplusRepayDay = surplusRepayDay;
    }

    /**
     * Repayment values are strings as well, so callers must parse them before any arithmetic or
     * date comparison.
     */
    private String surplusRepayDay;
    private String manageExpense;
    private String beOverAmount;
    private String reductInterestAmount;
    private String lastRepayDate;
    private String amount;
    private String isSettlement;

    public String getFingerPrint() {
        return fingerPrint;
    }

    public void setFingerPrint(String fingerPrint) {
        this.fingerPrint = fingerPrint;
    }

    private String fingerPrint;

    public String getManageExpense() {
        return manageExpense;
    }

    public void setManageExpense(String manageExpense) {
        this.manageExpense = manageExpense;
    }

    public String getBeOverAmount() {
        return beOverAmount;
    }

    public void setBeOverAmount(String beOverAmount) {
        this.beOverAmount = beOverAmount;
    }

    public String getReductInterestAmount() {
        return reductInterestAmount;
    }

    public void setReductInterestAmount(String reductInterestAmount) {
        this.reductInterestAmount = reductInterestAmount;
    }

    public String getLastRepayDate() {
        return lastRepayDate;
    }

    public void setLastRepayDate(String lastRepayDate) {
        this.lastRepayDate = lastRepayDate;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getIsSettlement() {
        return isSettlement;
    }

    public void setIsSettlement(String isSettlement) {
        this.isSettlement = isSettlement;
    }

    /**
     * Private, so objects are only made through getInstance().
     */
    private UserInfoManager() {
    }

    /**
     * Creates the object on first use, or on the first call after clear(); every later call
     * returns that same object until clear() runs again.
     */
    public static UserInfoManager getInstance() {
        if (instance == null ) {
            instance = new UserInfoManager();
        }
        return instance;
    }

    public String getFaceRecognitionNum() {
        return faceRecognitionNum;
    }

    public void setFaceRecognitionNum(String faceRecognitionNum) {
        this.faceRecognitionNum = faceRecognitionNum;
    }

    public String getPeriods() {
        return periods;
    }

    public void setPeriods(String periods) {
        this.periods = periods;
    }

    public String getBorrowTime() {
        return borrowTime;
    }

    public void setBorrowTime(String borrowTime) {
        this.borrowTime = borrowTime;
    }

    public String getFirstDate() {
        return firstDate;
    }

    public void setFirstDate(String firstDate) {
        this.firstDate = firstDate;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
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

    public void setIdentityId(String identityId) {
        this.identityId = identityId;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isIdentifier() {
        return identifier;
    }

    public void setIdentifier(boolean identifier) {
        this.identifier = identifier;
    }

    /**
     * days and modifyDate are declared just after their accessors and, like the other reference
     * fields, start as null.
     */
    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    private String days;

    public String getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(String modifyDate) {
        this.modifyDate = modifyDate;
    }

    private String modifyDate;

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

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactRelationship2() {
        return contactRelationship2;
    }

    public void setContactRelationship2(String contactRelationship2) {
        this.contactRelationship2 = contactRelationship2;
    }

    public String getContactPhone2() {
        return contactPhone2;
    }

    public void setContactPhone2(String contactPhone2) {
        this.contactPhone2 = contactPhone2;
    }

    public String getContactName2() {
        return contactName2;
    }

    public void setContactName2(String contactName2) {
        this.contactName2 = contactName2;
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

    public String getUnitAddressProvince() {
        return unitAddressProvince;
    }

    public void setUnitAddressProvince(String unitAddressProvince) {
        this.unitAddressProvince = unitAddressProvince;
    }

    public String getUnitAddressCity() {
        return unitAddressCity;
    }

    public void setUnitAddressCity(String unitAddressCity) {
        this.unitAddressCity = unitAddressCity;
    }

    public String getUnitAddressCounty() {
        return unitAddressCounty;
    }

    public void setUnitAddressCounty(String unitAddressCounty) {
        this.unitAddressCounty = unitAddressCounty;
    }

    public String getUnitAddressDetials() {
        return unitAddressDetials;
    }

    public void setUnitAddressDetials(String unitAddressDetials) {
        this.unitAddressDetials = unitAddressDetials;
    }

    public String getLoanAmount() {
        return loanAmount;
    }

    public void setLoanAmount(String loanAmount) {
        this.loanAmount = loanAmount;
    }

    /**
     * Shared by every caller of getInstance(); clear() is the only method that resets it.
     */
    private static UserInfoManager instance;

    public String getJuid() {
        return juid;
    }

    public void setJuid(String juid) {
        this.juid = juid;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getCarrier() {
        return carrier;
    }

    public String getPhoneServerNum() {
        return phoneServerNum;
    }

    public void setPhoneServerNum(String phoneServerNum) {
        this.phoneServerNum = phoneServerNum;
    }

    /**
     * Only the static reference is cleared; the old object's fields keep their values, so a caller
     * still holding it keeps reading the previous data. Example: a = getInstance(); a.setToken(t);
     * clear(); then getInstance().getToken() is null while a.getToken() is still t.
     */
    public void clear() {
        instance = null;

    }

    /**
     * ProviceName is private, but CityName and DistrictName are public, so those two can also be
     * changed directly without their setters.
     */
    private String ProviceName;
    public String CityName;
    public String DistrictName;

    public String getProviceName() {
        return ProviceName;
    }

    /**
     * Each setter's parameter differs from its capitalised field only in case, so the plain
     * assignment reaches the field without a this qualifier.
     */
    public void setProviceName(String proviceName) {
        ProviceName = proviceName;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public String getDistrictName() {
        return DistrictName;
    }

    public void setDistrictName(String districtName) {
        DistrictName = districtName;
    }

}
