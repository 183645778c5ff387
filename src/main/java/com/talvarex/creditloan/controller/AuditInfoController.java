/*
 * Posts one request for the approved loan amount through a single NetUtils, with toast messages
 * turned off from construction; the reply goes straight to the listener the caller supplies.
 */
package com.talvarex.creditloan.controller;

import android.app.Activity;

import com.talvarex.creditloan.utils.NetUtils;

public class AuditInfoController  {

    private  NetUtils netUtils;


    public AuditInfoController(Activity context, NetUtils.NetUtilsListener listener){
        netUtils=new NetUtils(context,listener);
        netUtils.setShowToast(false);

    }

    public void getLoanAmountInfo(){
        try {
            netUtils.postRequest("https://h5.lender.example:8020/loan-esb/esb/caseInfo/approvalAmount.jhtml");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setShowProgress(boolean isShow){
        netUtils.setShowProgress(isShow);
    }
}
