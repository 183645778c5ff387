/*
 * Holds one user's record as public fields. All but three of the fields also have get/set pairs
 * that store and return the value unchanged, with no validation, parsing or copying. A caller may
 * write a field directly or through its setter; both reach the same state, so no call order is
 * needed and no rule ties one field to another. Amounts, dates and status codes are kept as text,
 * a few counters are boxed Integer or Short that stay null until set, and only id and loanCost are
 * primitives that start at zero. toString builds one line of text from most of the fields and
 * masks several of them.
 */
package com.talvarex.creditloan.bean;

import java.io.Serializable;

/**
 * Every setter assigns its argument as given, so any value, including null or an empty string, is
 * accepted and later returned as is. No serialVersionUID is declared, so Java derives one from the
 * class structure; adding, removing or retyping a field changes it, and bytes serialized before
 * the change then fail to deserialize. contactName2, contactPhone2 and contactRelationship2 have
 * no get/set pair, so they are reachable only by direct field access and are not JavaBean
 * properties.
 */
public class UserBean extends BaseBean3<UserBean> implements Serializable{

	/**
	 *  头像路径
	 */
	public String headPortraitPath;
	/**
	 * 身份证
	 */
	public String identityId;
	
	/**
	 * 常住地址-市/区
	 */
	public String area;
	/**
	 * 常住地址-街道
	 */
	public String street;
	/**
	 * 常住地址-门牌号
	 */
	public String address;
	/**
	 * 紧急联系人
	 */
	public String contactName;
	/**
	 * 紧急联系电话
	 */
	public String contactPhone;
	/** 手机号码 */
	public String phontNum;
	/** 	邮箱 */
	public String email;
	/**身份证认证标识  0：未认证 1：认证 */
	public String identityIsAuthentication;
	 /**身份证正面照存储路径 */
	public String identityPositivePath;
	 /**身份证反面照存储路径 */
	public String identityCounterPath;
	/**手持身份证照存储路径*/
	public String holdIdentityPhonePath;
	
	/**用户积分*/
	public Integer integral;
	/**工号*/
	public Integer recommendId;
	/**信用额度*/
	public Integer creditLine;
	
	/**
	 * Kept as text with a get/set pair; nothing in this class parses it, and toString leaves it
	 * out.
	 */
	public String days;


	/** 设备号  */
	public String equipmentNum;
	/** 来源平台  PC 客户端, 安卓客户端, IOS 客户端 */
	public String platformSource;
	/** 是否年费会员  0:普通用户1：年费会员 */
	public String isMember;
	/**用户会员等级 */
	public Integer memberLevel;
	
	/**  当月登录次数 */
	public Integer monthLoginNum;
	/** 用户职业  0:白领1：需要2：兼职 */
	public String career;
	/**用户性别 1:男 0:女*/
	public String sex;
	/**
	 * Free text with no check against any set of levels; toString prints it in quotes.
	 */
	public String creditLev;
	/** 用户连续签到次数 */
	public Short continuousSignNum;
	/** 用户所在的职位 */
	public String title;
	/** 用户所在的公司名称 */
	public String company;
	/** 员工的岗位 */
	public String post;
	
	/**
	 * The two ids are boxed Integer and read null until set, while the two dates are plain strings
	 * whose format is whatever the caller supplies, since nothing here parses or compares them.
	 */
	public Integer createId;
	public String createDate;
	public Integer updateId;
	public String lastUpdateDate;
	/**
	 * Held as a string rather than a boolean, so any text can be stored; toString prints it in
	 * quotes.
	 */
	public String isValid;
	/**上次登录时间*/
	public String lastLoginDate;
	/**
	 * The getter returns the full stored number; only toString replaces it with '***'.
	 * creditBankNo, mobileServerNum and creditBankName, on the lines that follow, are printed
	 * unmasked.
	 */
	public String creditCardNo;
	public String creditBankNo;
	public String mobileServerNum;
	public String creditBankName;
	public String lastLoginIp;
	public String debitCardNo;
	public String uuid;
	/**
	 * The name is used as it stands by both accessors below, so a property-based mapper sees a
	 * property called shouldAlsoAount. toString leaves this field out.
	 */
	public String shouldAlsoAount;

	/**
	 * Returns the stored text unchanged; no numeric conversion takes place, so callers parse it
	 * themselves.
	 */
	public String getShouldAlsoAount() {
		return shouldAlsoAount;
	}

	public void setShouldAlsoAount(String shouldAlsoAount) {
		this.shouldAlsoAount = shouldAlsoAount;
	}

	/**
	 * Reads the status field, which is declared just below this pair; Java allows a method to use
	 * a field declared later in the class.
	 */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Plain text with no fixed set of values enforced here; toString omits it.
	 */
	public String status;
	public String clientId;
	public String degree;
	public String unitAddress;
	public String unitTelephone;
	public String contractingAuthority;
	public String debitMobile;
	/**
	 * A primitive double, so it reads 0.0 until set and can never be null; 0.0 cannot be told
	 * apart from an unset cost. Passing a null Double to setLoanCost would throw
	 * NullPointerException during unboxing, before the setter body runs.
	 */
	public double loanCost;
	public String contactAddress;
	public String debitBankName;
	/**
	 * Stored as text, like loanAmount and periods, so its getter returns exactly what was set, for
	 * example "5000" or "5,000", without any normalization.
	 */
	public String applyAmount;
	/**紧急联系人---2 */
	public String contactName2;
	/**	紧急联系电话---2 */
	public String contactPhone2;
	/**	紧急联系人关系---2 */
	public String contactRelationship2;

	/**
	 * toString prints this field as '***', but getBankNo returns the stored value in full.
	 */
	public String bankNo;
	/**
	 * Text with a get/set pair and no parsing; toString leaves it out.
	 */
	public String periods;
	public String contactRelationship;
	/**
	 * The setter keeps the given reference, not a copy, so later changes to that object show
	 * through getLoanInformation. Serializing this bean succeeds only if the object held here,
	 * when not null, is itself Serializable. toString leaves this field out.
	 */
	public LoanInformation loanInformation;
	//京东/淘宝账号
	public String tmallUserName;
	/**
	 * Stored and returned exactly as supplied by setTmallPassword and getTmallPassword. toString
	 * leaves out all four marketplace fields on these lines.
	 */
	public String tmallPassword;
	public String jdUserName;
	public String jdPassword;

	/**账户id**/
	public int id;
	/**
	 * Text with a get/set pair; it is separate from applyAmount, and neither is derived from the
	 * other. toString leaves it out.
	 */
	public String loanAmount;


	public String getCareer() {
		return career;
	}

	public void setCareer(String career) {
		this.career = career;
	}

	/**
	 * id is a primitive int, so a bean never given an id reports 0 here and in toString.
	 */
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getLoanAmount() {
		return loanAmount;
	}
	public void setLoanAmount(String loanAmount) {
		this.loanAmount = loanAmount;
	}
	/**
	 * The three fields used by these accessors are declared just below them. Each getter returns
	 * its field unchanged.
	 */
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getRealName() {
		return realName;
	}
	public void setRealName(String realName) {
		this.realName = realName;
	}
	/**
	 * Returns the stored password exactly as set; only toString hides it behind '***'.
	 */
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	 /**账户名*/
	public String userName;
	 /**用户真实姓名*/
	public String realName;
	 /**账号密码*/
	public String password;

	public String getHeadPortraitPath() {
		return headPortraitPath;
	}

	public void setHeadPortraitPath(String headPortraitPath) {
		this.headPortraitPath = headPortraitPath;
	}

	public String getIdentityId() {
		return identityId;
	}

	public void setIdentityId(String identityId) {
		this.identityId = identityId;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public String getPhontNum() {
		return phontNum;
	}

	public void setPhontNum(String phontNum) {
		this.phontNum = phontNum;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getIdentityIsAuthentication() {
		return identityIsAuthentication;
	}

	public void setIdentityIsAuthentication(String identityIsAuthentication) {
		this.identityIsAuthentication = identityIsAuthentication;
	}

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

	public Integer getIntegral() {
		return integral;
	}

	public void setIntegral(Integer integral) {
		this.integral = integral;
	}

	public Integer getRecommendId() {
		return recommendId;
	}

	public void setRecommendId(Integer recommendId) {
		this.recommendId = recommendId;
	}

	public Integer getCreditLine() {
		return creditLine;
	}

	public void setCreditLine(Integer creditLine) {
		this.creditLine = creditLine;
	}

	public String getEquipmentNum() {
		return equipmentNum;
	}

	public void setEquipmentNum(String equipmentNum) {
		this.equipmentNum = equipmentNum;
	}

	public String getPlatformSource() {
		return platformSource;
	}

	public void setPlatformSource(String platformSource) {
		this.platformSource = platformSource;
	}

	public String getIsMember() {
		return isMember;
	}

	public void setIsMember(String isMember) {
		this.isMember = isMember;
	}

	public Integer getMemberLevel() {
		return memberLevel;
	}

	public void setMemberLevel(Integer memberLevel) {
		this.memberLevel = memberLevel;
	}

	public String getLastLoginDate() {
		return lastLoginDate;
	}

	public void setLastLoginDate(String lastLoginDate) {
		this.lastLoginDate = lastLoginDate;
	}

	public Integer getMonthLoginNum() {
		return monthLoginNum;
	}

	public void setMonthLoginNum(Integer monthLoginNum) {
		this.monthLoginNum = monthLoginNum;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getCreditLev() {
		return creditLev;
	}

	public void setCreditLev(String creditLev) {
		this.creditLev = creditLev;
	}

	public Short getContinuousSignNum() {
		return continuousSignNum;
	}

	public void setContinuousSignNum(Short continuousSignNum) {
		this.continuousSignNum = continuousSignNum;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getPost() {
		return post;
	}

	public void setPost(String post) {
		this.post = post;
	}

	public Integer getCreateId() {
		return createId;
	}

	public void setCreateId(Integer createId) {
		this.createId = createId;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public Integer getUpdateId() {
		return updateId;
	}

	public void setUpdateId(Integer updateId) {
		this.updateId = updateId;
	}

	public String getLastUpdateDate() {
		return lastUpdateDate;
	}

	public void setLastUpdateDate(String lastUpdateDate) {
		this.lastUpdateDate = lastUpdateDate;
	}

	public String getIsValid() {
		return isValid;
	}

	public void setIsValid(String isValid) {
		this.isValid = isValid;
	}

	public double getLoanCost() {
		return loanCost;
	}

	public void setLoanCost(double loanCost) {
		this.loanCost = loanCost;
	}

	public String getContactAddress() {
		return contactAddress;
	}

	public void setContactAddress(String contactAddress) {
		this.contactAddress = contactAddress;
	}

	public String getDebitCardNo() {
		return debitCardNo;
	}

	public void setDebitCardNo(String debitCardNo) {
		this.debitCardNo = debitCardNo;
	}

	public String getDebitBankName() {
		return debitBankName;
	}

	public void setDebitBankName(String debitBankName) {
		this.debitBankName = debitBankName;
	}

	public String getApplyAmount() {
		return applyAmount;
	}

	public void setApplyAmount(String applyAmount) {
		this.applyAmount = applyAmount;
	}

	public String getBankNo() {
		return bankNo;
	}

	public void setBankNo(String bankNo) {
		this.bankNo = bankNo;
	}

	public String getPeriods() {
		return periods;
	}

	public void setPeriods(String periods) {
		this.periods = periods;
	}

	public String getDays() {
		return days;
	}

	public void setDays(String days) {
		this.days = days;
	}

	public String getCreditCardNo() {
		return creditCardNo;
	}

	public void setCreditCardNo(String creditCardNo) {
		this.creditCardNo = creditCardNo;
	}

	public String getCreditBankNo() {
		return creditBankNo;
	}

	public void setCreditBankNo(String creditBankNo) {
		this.creditBankNo = creditBankNo;
	}

	public String getCreditBankName() {
		return creditBankName;
	}

	public void setCreditBankName(String creditBankName) {
		this.creditBankName = creditBankName;
	}

	public String getMobileServerNum() {
		return mobileServerNum;
	}

	public void setMobileServerNum(String mobileServerNum) {
		this.mobileServerNum = mobileServerNum;
	}

	public String getLastLoginIp() {
		return lastLoginIp;
	}

	public void setLastLoginIp(String lastLoginIp) {
		this.lastLoginIp = lastLoginIp;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getDegree() {
		return degree;
	}

	public void setDegree(String degree) {
		this.degree = degree;
	}

	public String getUnitAddress() {
		return unitAddress;
	}

	public void setUnitAddress(String unitAddress) {
		this.unitAddress = unitAddress;
	}

	public String getUnitTelephone() {
		return unitTelephone;
	}

	public void setUnitTelephone(String unitTelephone) {
		this.unitTelephone = unitTelephone;
	}

	public String getContractingAuthority() {
		return contractingAuthority;
	}

	public void setContractingAuthority(String contractingAuthority) {
		this.contractingAuthority = contractingAuthority;
	}

	public String getDebitMobile() {
		return debitMobile;
	}

	public void setDebitMobile(String debitMobile) {
		this.debitMobile = debitMobile;
	}

	/**
	 * Reads the operator field, which is declared below this pair; toString omits it.
	 */
	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getContactRelationship() {
		return contactRelationship;
	}

	public void setContactRelationship(String contactRelationship) {
		this.contactRelationship = contactRelationship;
	}

	/**
	 * Plain text with no fixed set of values enforced here, reachable through the accessors above.
	 */
	public String operator;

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

	public LoanInformation getLoanInformation() {
		return loanInformation;
	}

	public void setLoanInformation(LoanInformation loanInformation) {
		this.loanInformation = loanInformation;
	}

	/**
	 * Builds the string by concatenation in a fixed order, starting with id. A null String prints
	 * as null inside its quotes, so a fresh bean gives userName='null', which reads the same as
	 * the literal text "null"; boxed numbers print null unquoted, id prints 0 and loanCost prints
	 * 0.0. career, createDate and lastUpdateDate are printed without quotes. days,
	 * shouldAlsoAount, status, periods, loanAmount, operator, both contactRelationship fields,
	 * contactName2, contactPhone2, loanInformation and the four marketplace account fields are not
	 * included.
	 */
	@Override
	public String toString() {
		// The text masks password, identityId and the card numbers; lastLoginIp appears as it is
		// stored. Any caller that logs or displays this string exposes that value.
		return "UserBean{" +
				"id=" + id +
				", userName='" + userName + '\'' +
				", realName='" + realName + '\'' +
				", password='***'" +
				", headPortraitPath='" + headPortraitPath + '\'' +
				", identityId='***'" +
				", area='" + area + '\'' +
				", street='" + street + '\'' +
				", address='" + address + '\'' +
				", contactName='" + contactName + '\'' +
				", contactPhone='" + contactPhone + '\'' +
				", phontNum='" + phontNum + '\'' +
				", email='" + email + '\'' +
				", identityIsAuthentication='" + identityIsAuthentication + '\'' +
				", identityPositivePath='" + identityPositivePath + '\'' +
				", identityCounterPath='" + identityCounterPath + '\'' +
				", holdIdentityPhonePath='" + holdIdentityPhonePath + '\'' +
				", integral=" + integral +
				", recommendId=" + recommendId +
				", creditLine=" + creditLine +
				", equipmentNum='" + equipmentNum + '\'' +
				", platformSource='" + platformSource + '\'' +
				", isMember='" + isMember + '\'' +
				", memberLevel=" + memberLevel +
				", monthLoginNum=" + monthLoginNum +
				", career=" + career +
				", sex='" + sex + '\'' +
				", creditLev='" + creditLev + '\'' +
				", continuousSignNum=" + continuousSignNum +
				", title='" + title + '\'' +
				", company='" + company + '\'' +
				", post='" + post + '\'' +
				", createId=" + createId +
				", createDate=" + createDate +
				", updateId=" + updateId +
				", lastUpdateDate=" + lastUpdateDate +
				", isValid='" + isValid + '\'' +
				", lastLoginDate='" + lastLoginDate + '\'' +
				", creditCardNo='***'" +
				", creditBankNo='" + creditBankNo + '\'' +
				", mobileServerNum='" + mobileServerNum + '\'' +
				", creditBankName='" + creditBankName + '\'' +
				", lastLoginIp='" + lastLoginIp + '\'' +
				", debitCardNo='***'" +
				", uuid='" + uuid + '\'' +
				", clientId='" + clientId + '\'' +
				", degree='" + degree + '\'' +
				", unitAddress='" + unitAddress + '\'' +
				", unitTelephone='" + unitTelephone + '\'' +
				", contractingAuthority='" + contractingAuthority + '\'' +
				", debitMobile='" + debitMobile + '\'' +
				", loanCost=" + loanCost +
				", contactAddress='" + contactAddress + '\'' +
				", debitBankName='" + debitBankName + '\'' +
				", applyAmount='" + applyAmount + '\'' +
				", bankNo='***'" +
				'}';
	}
}
