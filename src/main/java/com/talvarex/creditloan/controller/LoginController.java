/*
 * Submits a phone-and-password login and routes the user by the server's reply flag. uploadLogin
 * stores the credentials in fields, builds the form, disables the optional trigger view and posts.
 * LoginResult later reads those same fields, so they must be set before a reply is handled. On
 * flag 0000 it saves the session and starts a carrier lookup through the same NetUtils, whose
 * reply lands in success(String). It then loads profile data and opens the home screen. isAuto
 * decides where flag 0004 and a failure lead.
 */
package com.talvarex.creditloan.controller;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.activity.AccountLoginActivity;
import com.talvarex.creditloan.activity.HomeFragmentHost;
import com.talvarex.creditloan.activity.UpdateDeviceActivity;
import com.talvarex.creditloan.app.IApplication;
import com.talvarex.creditloan.commons.Codes;
import com.talvarex.creditloan.location.Map;
import com.talvarex.creditloan.manager.UserInfoManager;
import com.talvarex.creditloan.utils.CommonUtils;
import com.talvarex.creditloan.utils.Des3;
import com.talvarex.creditloan.utils.LockPatternUtils;
import com.talvarex.creditloan.utils.NetUtils;
import com.talvarex.creditloan.utils.SharedPreferencesUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginController {

    private Activity context;
    /**
     * Shared form list, cleared at the start of each uploadLogin so a retry never carries a verify
     * code from the previous attempt.
     */
    private List<NameValuePair> formparams = new ArrayList<NameValuePair>();
    private NetUtils netUtils;
    /**
     * Set through setAuto before uploadLogin. On flag 0004 it chooses AccountLoginActivity over
     * UpdateDeviceActivity, and it decides whether a failure still opens the home screen.
     */
    private boolean isAuto;
    private String uesrName;
    private String pwd;
    private String code;
    private View curView;

    public LoginController(Activity activity, View curView) {
        this.context = activity;
        this.curView = curView;
        // One NetUtils serves both the login post and the later carrier lookup, so both replies
        // reach the same LoginResult.
        netUtils = new NetUtils(context, new LoginResult());

    }

    public void setAuto(boolean isAuto) {
        this.isAuto = isAuto;
    }

    public void uploadLogin(String uesrName, String pwd, String code) {
        this.uesrName = uesrName;
        this.pwd = pwd;
        this.code = code;
        formparams.clear();
        formparams.add(new BasicNameValuePair("mobile_phone_", uesrName));
        // The password is encoded with Des3 before sending, while the raw value stays in pwd for
        // the intents and preferences written later.
        formparams.add(new BasicNameValuePair("password_", Des3.encode(pwd)));
        // The verify code is sent only when non-empty, for example after flag 0005 has made the
        // code field visible.
        if (!TextUtils.isEmpty(code)) {
            formparams.add(new BasicNameValuePair("verify_code_", code));
        }
        formparams.add(new BasicNameValuePair("last_login_ip_", CommonUtils.getIp(context)));
        formparams.add(new BasicNameValuePair("last_login_from_", "2"));
        formparams.add(new BasicNameValuePair("last_login_device_", CommonUtils.getDeviceId(context)));
        formparams.add(new BasicNameValuePair("platform_type_", "2"));
        formparams.add(new BasicNameValuePair("app_version_", CommonUtils.getVersionName(context,context.getPackageName())));
        formparams.add(new BasicNameValuePair("DORRARIO_DEVICEID", UserInfoManager.getInstance().getFingerPrint()));
        try {
            // The trigger view is made unclickable to block repeat submissions. Both
            // success(JSONObject, String) and fail make it clickable again.
            if(curView != null){
                curView.setClickable(false);
            }
            netUtils.postRequest("https://h5.loan.example:8020/fxd-esb/esb/login/login.jhtml", formparams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class LoginResult implements NetUtils.NetUtilsListener {

        @Override
        public void start() {
        }

        @Override
        public void success(String msg) {
            // Handles the raw reply of the carrier lookup. The text is passed through GBK, a
            // fixed-length prefix is cut off, and the rest is parsed as JSON. A non-empty
            // "carrier" value is stored. Any parse or encoding error leaves the stored carrier
            // unchanged.
            if (msg != null) {
                try {
                    String jsonResult = new String(msg.getBytes("GBK"),"GBK");
                    jsonResult = jsonResult.substring(19, jsonResult.length());
                    JSONObject json = new JSONObject(jsonResult);
                    String carrier = json.getString("carrier");
                    if (!TextUtils.isEmpty(carrier)) {
                        UserInfoManager.getInstance().setCarrier(carrier);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
        }

        @Override
        public void success(JSONObject msg, String flag) {
            if(curView != null){
                curView.setClickable(true);
            }
            // On flag 0004 the entered username and raw password are passed to the next screen and
            // this activity closes; isAuto picks which screen.
            if (flag.equals("0004")) {
                if (isAuto) {
                    Intent intent = new Intent(context, AccountLoginActivity.class);
                    intent.putExtra("uesr_name_key", uesrName);
                    intent.putExtra("password_key", pwd);
                    context.startActivity(intent);
                    context.finish();
                } else {
                    Intent intent = new Intent(context, UpdateDeviceActivity.class);
                    intent.putExtra("uesr_name_key", uesrName);
                    intent.putExtra("password_key", pwd);
                    context.startActivity(intent);
                    context.finish();
                }
            } else if (flag.equals("0005")) {
                // On flag 0005 the account login screen shows its verify-code layout. From any
                // other activity, the user is logged out instead.
                if (context instanceof AccountLoginActivity) {
                    if (context.findViewById(R.id.verify_code_layout) != null) {
                        context.findViewById(R.id.verify_code_layout).setVisibility(View.VISIBLE);
                    }
                } else {
                    IApplication.Logout(context,null);
                }
            } else if (flag.equals("0000")) {
                // A 0000 reply with a null body does nothing, so the user stays on the current
                // screen with the trigger view clickable again.
                if (msg != null) {
                    String juid = msg.optString("juid");
                    UserInfoManager.getInstance().setJuid(juid);
                    // The token key is built from the juid: for juid "42" the token is read from
                    // field "42token". The juid must therefore be read first.
                    String token = msg.optString(juid + "token");
                    UserInfoManager.getInstance().setToken(token);
                    SharedPreferencesUtil.getInstance(context).setString("token", token);
                    SharedPreferencesUtil.getInstance(context).setString("userId", juid);
                    // 获取手机运营商信息
                    netUtils.getRequest("https://tcc.taobao.com/cc/json/mobile_tel_segment.htm?tel=" + uesrName, "GBK");
                    // The carrier lookup started above answers through success(String). The steps
                    // below run without relying on its result.
                    SharedPreferencesUtil.getInstance(context).setString("uesrname", uesrName);
                    SharedPreferencesUtil.getInstance(context).setString("password", pwd);
                    UserInfoManager.getInstance().setMobile(uesrName);
                    // Password saving is switched on only when a gesture lock pattern is stored
                    // under "gesture_key".
                    IApplication.isSavePassword = !TextUtils.isEmpty(LockPatternUtils.getLockPattern(context, "gesture_key"));
                    // 获得个人 单位注册信息
                    UserInfoController.getUserInfo(context);
                    // 定位信息初始化
                    Map.getInstans(context).locationInit();
                    // The profile fetch and location setup start before the home screen opens.
                    // This activity then finishes, so Back does not return to the login screen.
                    Intent intent = new Intent(context, HomeFragmentHost.class);
                    intent.putExtra(Codes.IntentKey.HOME_KEY, true);
                    context.startActivity(intent);
                    context.finish();
                }
            }
        }

        @Override
        public void fail(String msg) {
            // In auto mode, a failed login still opens the home screen instead of keeping the user
            // here. In either mode the trigger view is re-enabled.
            if (isAuto) {
                Intent intent = new Intent(context, HomeFragmentHost.class);
                intent.putExtra(Codes.IntentKey.HOME_KEY, true);
                context.startActivity(intent);
                context.finish();
            }
            if(curView != null){
                curView.setClickable(true);
            }
        }

    }
}
