/*
 * Sends loan-application data. Each method serialises the LoanInformation bean to JSON with the
 * shared Gson instance, encrypts the text with Des3 and posts it through HttpUtils, which answers
 * through the callback. The two methods differ only in endpoint: one saves customer base details
 * and the other career details.
 */
package com.talvarex.creditloan.controller;

import com.talvarex.creditloan.bean.LoanInformation;
import com.talvarex.creditloan.inter.HttpUtilsCallBack;
import com.talvarex.creditloan.net.NetConstants;
import com.talvarex.creditloan.utils.Des3;
import com.talvarex.creditloan.utils.HttpUtils;
import com.talvarex.creditloan.utils.Logger;

public class LoanApplyController {

    public static void uploadUserInfo(LoanInformation loanInformation,HttpUtilsCallBack httpUtilsCallBack) {
        String msg = NetConstants.gson.toJson(loanInformation);
        Logger.d( "message:" + msg);
        try {
            // If encoding throws, HttpUtil is never reached and this method never passes the
            // callback on; the error is only logged.
            msg = Des3.encode(msg);
            HttpUtils.HttpUtil("https://h5.lender.example:8020/loan-esb/esb/customer/saveCustomerBase.jhtml", msg, httpUtilsCallBack);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d( "提交信息异常：:" + e.getMessage());
        }
    }
    public static void saveUserInfo(LoanInformation loanInformation,HttpUtilsCallBack httpUtilsCallBack) {
        String msg = NetConstants.gson.toJson(loanInformation);
        Logger.d( "message:" + msg);
        try {
            msg = Des3.encode(msg);
            HttpUtils.HttpUtil("https://h5.lender.example:8020/loan-esb/esb/customer/saveCustomerCarrer.jhtml", msg, httpUtilsCallBack);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d( "提交信息异常：:" + e.getMessage());
        }
    }

}
