/*
 * Gathers the addresses the app calls on its lending server, plus one shared JSON converter and
 * one shared counter. Almost every address is built by appending a path to the base host, so
 * changing that host moves the whole set together. Two addresses, the device service and the
 * selfie/ID-number check, are written out in full and do not follow it. The paths come in two
 * styles, ".jhtml" routes and extension-less service routes; each endpoint's style is fixed here
 * and not derived.
 */
package com.talvarex.creditloan.net;

import com.google.gson.Gson;

/**
 * Every member is static, so the class holds no instance state. Each address joins two
 * compile-time constant strings, which makes it a constant itself. Java copies such constants into
 * the code that reads them at compile time, so callers must be rebuilt after a value here changes.
 */
public class NetConstants {

    /**
     * The base ends in a slash, and the ".jhtml" paths below start without one. Appending
     * "login/login.jhtml", for example, gives the host's esb/ segment followed directly by
     * login/login.jhtml. This base also fixes the scheme and port for every derived endpoint.
     */
    public static final String CREDITLOAD_HOST = "https://h5.lender.example:8020/app-esb/esb/";

    /**
     * 上传意见
     */
    public static final String ADDYIJIAN = CREDITLOAD_HOST
            + "/mobile/userService!addYijian.do";
    /**
     * 注册接口
     */

    public static final String REGISTER = CREDITLOAD_HOST
            + "register/register.jhtml";

    /**
     * 登录接口
     */
    public static final String LOGIN = CREDITLOAD_HOST + "login/login.jhtml";

    /**
     * 注销接口
     */
    public static final String LOGINOUT = CREDITLOAD_HOST
            + "logout/logout.jhtml";

    /**
     * 申请贷款
     */
    public static final String USERLOAN = CREDITLOAD_HOST + "draw/drawApply.jhtml";
    /**
     * 再次申请
     */
    public static final String TWICELOAN = CREDITLOAD_HOST + "draw/drawApplyAgain.jhtml";

    /**
     * 修改密码（点击帐号设置--修改用户登录密码）
     */
    public static final String UPDATEPASS = CREDITLOAD_HOST
            + "/userWs/updatePassword";

    /**
     * 短信验证码接口
     */
    public static final String GENERATECODE = CREDITLOAD_HOST
            + "common/sendSMS.jhtml";
    /**
     * Loan-application query on the appLoanAppLicant service route. Like the other paths under
     * that route, it has no ".jhtml" suffix, unlike the customer/, repay/ and account/ endpoints.
     */
    public static final String QUERYLOAN = CREDITLOAD_HOST
            + "/appLoanAppLicant/queryAppLoan";
    /**
     * 更新地址
     */
    public static final String UPDATAADDRESSDETAIL = CREDITLOAD_HOST
            + "/userWs/updateUserAddress";
    // //////////////////////////////////////////////////////////////////////////////
    /**
     * 查询当前用户应还款记录
     */
    public static final String USERREPAYMENT = CREDITLOAD_HOST
            + "/appLoanAppLicant/userRepayment";

    /**
     * 还款
     */
    public static final String REPAYMENT = CREDITLOAD_HOST + "/repaymentWs/repayment";
    /**
     * 还款列表
     */
    public static final String QUERY_REPAYMENT = CREDITLOAD_HOST + "/repaymentWs/queryStagingRepayments";
    /**
     * 上传录音文件
     */
    public static final String UPLOADRECORD = CREDITLOAD_HOST
            + "/appLoanAppLicant/uploadSoundRecording";
    /**
     * 保存用户手机认证信息
     */
    public static final String TP_VERIFY = CREDITLOAD_HOST+"customer/saveCustomerAuthMobile.jhtml";
    /**
     * 用户上传基本信息
     */
    public static final String UPDATE_LOAN = CREDITLOAD_HOST+"customer/saveCustomerBase.jhtml";
    /**
     * 获取用户基本信息
     */
    public static final String CUSTOMER_INFO = CREDITLOAD_HOST+"customer/getCustomerBase.jhtml";
    /**
     * 用户上传职业信息
     */
    public static final String SAVELOAN = CREDITLOAD_HOST+"customer/saveCustomerCarrer.jhtml";
    /**
     * 获取用户职业信息
     */
    public static final String CAREER_INFO = CREDITLOAD_HOST+"customer/getCustomerCarrer.jhtml";
    /**
     * 获取用户审批信息
     */
    public static final String APPROVEINFO = CREDITLOAD_HOST+"customer/getCustomerAuth.jhtml";

    /**
     * 人脸识别接口
     */
    public static final String FACE_RECOGNITION = CREDITLOAD_HOST+"faceid/saveFaceId.jhtml";
    /**
     * 审核进度接口
     */
    public static final String AUDITPROGRESS = CREDITLOAD_HOST+"/appLoanAppLicant/findAuditProgressByUid";

    /**
     * 不确认放款和确认放款
     */
    public static final String SURELOAN = CREDITLOAD_HOST+"/appLoanAppLicant/userSureRefuseLoanAction";


    /**
     * 用户申请提现
     */
    public static final String WITHDRAWAL = CREDITLOAD_HOST+"/appLoanAppLicant/userLoan";
    /**
     * 获取用户应还金额
     */
    public static final String FINDUSERAMOUNT = CREDITLOAD_HOST+"/appLoanAppLicant/findUserShouldAlsoAmount";
    /**
     * 获取首次还款日期
     */
    public static final String FIRSTREPAYMENTDATE = CREDITLOAD_HOST+"/appLoanAppLicant/getFristRepaymentDate";
    /**
     * 更新贷款用户信息
     */
    public static final String LOANUSERINFO = CREDITLOAD_HOST+"/appLoanAppLicant/loanUserInfoUpdate";
    /**
     * 查询广告
     */
    public static final String QUERY_AD = CREDITLOAD_HOST+"/advertisingWs/queryAdvertising";

    /**
     * 减免现金券列表查询
     */
    public static final String QUERY_CASH_COUPON = CREDITLOAD_HOST+"/userWs/findVoucher";

    /**
     * 商品列表查询
     */
    public static final String QUERY_COMMODITY_LIST = CREDITLOAD_HOST+"/productWS/queryProduct";
    /**
     * 商品兑换
     */
    public static final String COMMODITY_EXCHANGE = CREDITLOAD_HOST+"/userSignHis/integralExchange";
    /**
     * 更新商品人气值
     */
    public static final String COMMODITY_POPULARITY = CREDITLOAD_HOST+"/productWS/updatePropularity";
    /**
     * 设备服务
     */
    public static final String DEVICESERVICE = "http://203.0.113.10:10010/api/device-fingerprint";
    /**
     * 是否是贷款用户
     */
    public static final String ISLOANUSER = CREDITLOAD_HOST+"/appLoanAppLicant/isLoanUser";

    /**
     * 获取须要还款的期数参数值
     */
    public static final String REPAYMENTPEROIDSVALUE = CREDITLOAD_HOST+"/appLoanAppLicant/findUserShouldAlsoAmountWork";
    /**
     * 还款参数的动作
     */
    public static final String REPAYMENTPEROIDSACTION = CREDITLOAD_HOST+"/appLoanAppLicant/userRepaymentWork";

    /**
     * 获取还款的总金额参数
     */
    public static final String REPAYMENTTOTALVALUE = CREDITLOAD_HOST+"repay/getSettleRepayAmount.jhtml";

    /**
     * 全额结清请求
     */
    public static final String REPAYMENTTOTALACTION = CREDITLOAD_HOST+"repay/settleRepay.jhtml";
    /**
     * 获取还款详情参数
     */
    public static final String REPAY_INFO = CREDITLOAD_HOST+"repay/getCommonRepayAmount.jhtml";
    /**
     * 普通还款
     */
    public static final String REPAY = CREDITLOAD_HOST+"repay/commonRepay.jhtml";
    /**
     *本期还款的实际贷款额度(放款金额)
     */
    public static final String LOANAMOUNT = CREDITLOAD_HOST+"caseInfo/approvalAmount.jhtml";

    /**
     * 创建授信申请
     */
    public static final String CREATEAPPLICATION = CREDITLOAD_HOST+"applicant/createApplication.jhtml";
    /**
     * 查询授信结果进度
     */
    public static final String APPLY_STATUS = CREDITLOAD_HOST+"caseInfo/applyStatus.jhtml";
    /**
     * 获取省市区信息
     */
    public static final String GETCITYINFOR = CREDITLOAD_HOST+"getRegionList/getAllRegionByOrderList.jhtml";

    /**
     * 保存银行卡修改接口
     */
    public static final String SAVECARDMODITFY = CREDITLOAD_HOST+"saveAccountBankCard/saveAccountBankCard.jhtml";
    /**
     * 根据地区名称返回地区编码
     */
    public static final String GET_REGION_CODE = CREDITLOAD_HOST+"getRegionList/getRegionCodeByName.jhtml";

    /**
     * 版本检查
     */
    public static final String VERSION_OPDEATE = CREDITLOAD_HOST+"appcommon/checkVersion.jhtml";
    /**
     * 更多反馈接口
     */
    public static final String MOREFEEDBACK = CREDITLOAD_HOST+"common/saveFeedBack.jhtml";
    /**
     * 首页获取产品列表
     */
    public static final String PRODUCTLIST = CREDITLOAD_HOST+"getProductList/getProductList.jhtml";
    /**
     * 更新最新的经纬度信息
     */
    public static final String LOCATION = CREDITLOAD_HOST+"updateLastLongitudeAndLatitude/updateLastLongitudeAndLatitude.jhtml";
    /**
     * 更新登录设备信息
     */
    public static final String UPDATEDEVICE = CREDITLOAD_HOST+"updateLoginEquipment/updateLoginEquipment.jhtml";
    /**
     * 获取银行卡类型
     */
    public static final String BANKCARDTYPE = CREDITLOAD_HOST+"getAccountCardList/getAccountCardList.jhtml";

    /**
     * 获取贷款记录信息
     */
    public static final String LOANRECORD = CREDITLOAD_HOST+"account/loanList.jhtml";
    /**
     * 获取还款记录
     */
    public static final String REPAYMENT_HISTORY = CREDITLOAD_HOST+"account/repayList.jhtml";

    /**
     * 检测绑定的银行卡是否符合条件
     */
    public static final String BANKCARDCHECK = CREDITLOAD_HOST+"/appLoanAppLicant/bankCardCheck";
    /**
     * 上传实名认证信息
     */
    public static final String MODIFYREALNAME = CREDITLOAD_HOST+"/userWs/certification";

    /**
     * 找回密码登录信息
     */
    public static final String RETRIEVEPWD = CREDITLOAD_HOST+"findPasswordBack/findPasswordBack.jhtml";

    /**
     * 头像修改接口
     */
    public static final String UPLOADIMG = CREDITLOAD_HOST+"/userWs/updateAvatar";

    /**
     * 获取图片信息
     */
    public static final String IMG_GET = CREDITLOAD_HOST+"/upload/test!getFileById.do";

    /**
     * 删除(解绑)绑定的储蓄卡
     */
    public static final String DELETECARD = CREDITLOAD_HOST+"/bankcard/deletecard";

    /**
     * 添加1个储蓄卡
     */
    public static final String ADDCARD = CREDITLOAD_HOST+"/bankcard/addcard";
    /**
     * 用户积分签到
     */
    public static final String USERSINGINFO = CREDITLOAD_HOST+"/userSignHis/userSign";

    /**
     * 积分活动明细
     */
    public static final String INTEGRALDETAIL = CREDITLOAD_HOST+"/userSignHis/findIntegralDetail";

    /**
     * 查找红包
     */
    public static final String REDPACKET = CREDITLOAD_HOST+"userWs/getUserAvailabelRedpacketList.jhtml";

    /**
     * 查找学校名字
     */
    public static final String TOTALSCHOOL = CREDITLOAD_HOST+"/schoolWs/getSchoolByName";
    /**
     * 热点学校列表
     */
    public static final String HOTSCHOOL = CREDITLOAD_HOST+"/schoolWs/getHotSchool";
    /**
     * 自拍与身份证号验证接口
     */
    public static final String APPROVE_USER = "https://v1-auth-api.visioncloudapi.com/identity/selfie_idnumber_verification";

    /**
     * A single Gson instance shared by every caller for turning objects into JSON and back. It is
     * public and not final, so any code can replace it. Every later user then gets the replacement
     * rather than this default instance.
     */
    public static Gson gson = new Gson();
    /**
     * A public mutable counter that starts at 0. Because it is static, it is one value shared by
     * all code in the process. It is neither final nor bounded, so the shown code places no limit
     * on what it may hold.
     */
    public static int loading_process = 0;



}
