/*
 * Fetches the current loan-application status, writes it into the shared UserInfoManager
 * singleton, then tells a LoanStatusListener to refresh. The constructor builds a NetUtils that
 * reports back to this object. getLoanInfo posts the request, and the string success callback
 * parses the reply. A parsed reply and a failure both end in loanStatus(), so the caller gets one
 * notification per answered request whether or not any stored data changed.
 */
package com.talvarex.creditloan.controller;

import android.app.Activity;
import android.text.TextUtils;

import com.talvarex.creditloan.app.IApplication;
import com.talvarex.creditloan.commons.Codes;
import com.talvarex.creditloan.manager.UserInfoManager;
import com.talvarex.creditloan.utils.NetUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoanStatusController implements NetUtils.NetUtilsListener {

    private Activity context;
    private NetUtils netUtils;
    private LoanStatusListener listener;
    private int type = 0;

    public LoanStatusController(Activity activity, LoanStatusListener listener) {
        this.context = activity;
        this.listener = listener;
        // NetUtils gets this controller as its listener, so replies arrive in the overridden
        // callbacks below. Progress and toast display start off, so the check runs without visible
        // UI.
        netUtils = new NetUtils(context, 1, this);
        netUtils.setShowProgress(false);
        netUtils.setShowToast(false);
    }

    public void getLoanInfo() {
        try {
            netUtils.postRequest("https://h5.loan.example:8020/fxd-esb/esb/caseInfo/applyStatus.jhtml");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets a caller turn the progress indicator back on, for example for a refresh the user
     * started.
     */
    public void setShowProgress(Boolean isShow){
        netUtils.setShowProgress(isShow);
    }


    @Override
    public void start() {

    }

    @Override
    public void success(JSONObject msg, String flag) {

    }

    /**
     * An empty reply is ignored entirely, including the listener call. The server's msg text is
     * saved before the flag is checked, so it is updated for every flag.
     */
    @Override
    public void success(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            try {
                JSONObject jsonObject = new JSONObject(msg);
                String flag = jsonObject.optString("flag");
                String tips = jsonObject.optString("msg");
                UserInfoManager.getInstance().setApplyMsg(tips);
                JSONObject result = jsonObject.optJSONObject("result");
                // On flag 0000 the status fields are copied from "result". With no result object,
                // the status falls back to Codes.LoanStatus.BORROW_ABLE and the other fields keep
                // their previous values.
                if (flag.equals("0000")) {
                    if(result == null || result.optString("apply_status_") == null){
                        UserInfoManager.getInstance().setStatus(Codes.LoanStatus.BORROW_ABLE);
                    }else{
                        UserInfoManager.getInstance().setStatus(result.optString("apply_status_"));
                        UserInfoManager.getInstance().setModifyDate(result.optString("modify_date_"));
                        UserInfoManager.getInstance().setDays(result.optString("days"));
                        UserInfoManager.getInstance().setIdentifier(result.optBoolean("identifier"));
                        UserInfoManager.getInstance().setApplyFlag(result.optString("apply_flag_"));
                        UserInfoManager.getInstance().setApplyAgain(result.optInt("apply_again_"));
                    }
                } else if (flag.equals(NetUtils.FLAG_SESSION_INVALID)) {
                    UserInfoManager.getInstance().setJuid("");
                    UserInfoManager.getInstance().setToken("");
                    IApplication.Logout(context,tips);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // This runs even when JSON parsing threw, so a malformed reply still ends the caller's
            // wait.
            if (listener != null) {
                listener.loanStatus();
            }
        }
    }

    /**
     * A failure sends the same loanStatus() signal as success and leaves UserInfoManager
     * untouched, so callers read whatever status was stored last.
     */
    @Override
    public void fail(String msg) {
        if (listener != null) {
            listener.loanStatus();
        }
    }


    /**
     * Callback contract for users of this controller; only loanStatus() is invoked here.
     */
    public interface LoanStatusListener {
        public void loanStatus();

        public void loanConfirm();
    }
}
