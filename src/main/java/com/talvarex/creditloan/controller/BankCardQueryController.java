/*
 * Fetches the user's bank cards through NetUtils and turns the JSON reply into a shared list of
 * string maps, which screens read after the listener's updateList call. The controller is its own
 * network listener, and only success(String) and fail do any work. Both end by notifying the
 * listener, so a screen refreshes even when nothing changed. A session-invalid reply clears the
 * stored juid and token and logs the user out.
 */
package com.talvarex.creditloan.controller;

import android.app.Activity;
import android.text.TextUtils;

import com.talvarex.creditloan.app.IApplication;
import com.talvarex.creditloan.manager.UserInfoManager;
import com.talvarex.creditloan.utils.NetUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankCardQueryController implements NetUtils.NetUtilsListener {
    private NetUtils netUtils;
    private BankCardQueryListener listener;
    /**
     * Static, so all instances and readers share one list; it is cleared and refilled only on a
     * 0000 reply, and any other reply leaves the previous contents in place.
     */
    public static List<Map<String, String>> list=new ArrayList<>();
    private String cardNo;
    private String cardBank;
    private String cardType;
    private String accountBaseId;
    private Activity context;
    public BankCardQueryController(Activity context,BankCardQueryListener listener){
        this.context=context;
        this.listener=listener;
      // Replies to this request come back through this object's success(String) and fail methods.
      netUtils=new NetUtils(context,1,this);
    }

    public void setShowProgress(boolean isShow){
        netUtils.setShowProgress(isShow);
    }

    public void getBankCard(){
        try {
            netUtils.postRequest("https://h5.lender.example:8020/loan-esb/esb/getAccountCardList/getAccountCardList.jhtml");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface BankCardQueryListener{
        public void updateList();
    }

    @Override
    public void start() {

    }

    @Override
    public void success(JSONObject msg, String flag) {

    }

    @Override
    public void success(String msg) {
        if(!TextUtils.isEmpty(msg)){
            try {
                JSONObject jsonObject=new JSONObject(msg);
                String flag=jsonObject.optString("flag");
                String tips=jsonObject.optString("msg");
                JSONArray ja=jsonObject.optJSONArray("result");

                // For example, a result array of two cards gives two maps keyed cardNo, cardBank,
                // cardType and accountBaseId, and a missing result array leaves the list empty.
                if(flag.equals("0000")){
                    list.clear();
                    for (int i=0;ja!=null&&i<ja.length();i++){
                       JSONObject jsonObject1=ja.optJSONObject(i);
                        cardNo=jsonObject1.optString("card_no_");
                        cardBank=jsonObject1.optString("card_bank_");
                        cardType=jsonObject1.optString("card_type_");
                        accountBaseId=jsonObject1.optString("id_");
                        Map<String,String> map=new HashMap<>();
                        map.put("cardNo",cardNo);
                        map.put("cardBank",cardBank);
                        map.put("cardType",cardType);
                        map.put("accountBaseId",accountBaseId);
                        list.add(map);
                    }

                }else if(flag.equals(NetUtils.FLAG_SESSION_INVALID)){
                    UserInfoManager.getInstance().setJuid("");
                    UserInfoManager.getInstance().setToken("");
                    IApplication.Logout(context,tips);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Runs after parsing whatever the flag was, even after a JSONException, but it is
            // skipped entirely for an empty reply.
            if(listener!=null){
                listener.updateList();
            }
        }
    }

    @Override
    public void fail(String msg) {
        if(listener!=null){
            listener.updateList();
        }
    }
}
