/*
 * Resets the account password from a phone number, an SMS code and a new password, then logs in
 * with the new credentials. onClick sends taps to getAuthCode, which requests a code through
 * AuthCodeController, and to retrievePassword, which checks the inputs and posts them through
 * NetUtils. When NetUtils reports success, the mobile and password fields saved at submit time go
 * to LoginController for login. Both flows write the mobile field, so it holds whichever value was
 * read last.
 */
package com.talvarex.creditloan.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.app.BaseActivity;
import com.talvarex.creditloan.controller.AuthCodeController;
import com.talvarex.creditloan.controller.LoginController;
import com.talvarex.creditloan.utils.CommonUtils;
import com.talvarex.creditloan.utils.Des3;
import com.talvarex.creditloan.utils.NetUtils;
import com.talvarex.creditloan.utils.NetUtils.NetUtilsListener;
import com.talvarex.creditloan.utils.ToastAlone;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 
 * 忘记密码
 *
 */
public class ForgetPasswordActivity extends BaseActivity implements OnClickListener,NetUtilsListener {

	private Button btn_sure;
	private Button btn_code;
	private EditText et_code;
	private EditText et_mobile;
	private EditText et_set_newpwd;
	private LoginController mLoginController;
	private AuthCodeController mAuthCodeController;
	private ImageView iv_back;
	private NetUtils netUtils;
	/**
	 * Reused for every request and cleared before each one, so earlier fields never pile up.
	 */
	private List<NameValuePair> formparams = new ArrayList<NameValuePair>();
	private String code, mobile;
	private RelativeLayout pwd_encrypt;
	private ImageView img_pwd_encrypt;
	private String password;
	private String type;

	@Override
	public void loadXml() {
		setContentView(R.layout.activity_forgetpwd);
	}

	@Override
	public void getIntentData(Bundle savedInstanceState) {

	}

	@Override
	public void init() {
		btn_sure = (Button) findViewById(R.id.btn_sure);
		btn_code = (Button) findViewById(R.id.btn_code);
		et_code = (EditText) findViewById(R.id.et_code);
		et_mobile = (EditText) findViewById(R.id.et_mobile);
		et_set_newpwd = (EditText) findViewById(R.id.et_setpwd);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		pwd_encrypt = (RelativeLayout)findViewById(R.id.pwd_encrypt);
		img_pwd_encrypt = (ImageView)findViewById(R.id.img_pwd_encrypt);
		// Fills the phone field from the extra keyed uesr_name_key, if the launching intent
		// carries one.
		et_mobile.setText(getIntent().getStringExtra("uesr_name_key"));
		// LoginController receives the confirm button along with the activity.
		mLoginController = new LoginController(this, btn_sure);
		netUtils = new NetUtils(this, this);
	}

	@Override
	public void setListener() {
		
		btn_code.setOnClickListener(this);
		btn_sure.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		pwd_encrypt.setOnClickListener(this);
	}

	@Override
	public void setData() {
		
	}

	@Override
	public void setOther() {
		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_code:
			getAuthCode();
			break;
		case R.id.pwd_encrypt:
			// Switches how the new-password field shows its text, with the icon passed alongside.
			CommonUtils.changeEditeTextInputType(et_set_newpwd, img_pwd_encrypt);
			break;
		case R.id.btn_sure:
		
			retrievePassword();
			break;
		
		}
	}
	
	/**
	 * 找回密码
	 * */
	public void retrievePassword(){
		code = et_code.getText().toString().trim();
		mobile = et_mobile.getText().toString().trim();
		password = et_set_newpwd.getText().toString().trim();
		// Checks run in order and only the first failure shows a toast. For example, a filled
		// phone number with the code 12345 stops at the code length check, since 5 is below 6, and
		// no request is sent.
		if (TextUtils.isEmpty(mobile)) {
			ToastAlone.showToast(mActivity, "手机号不能为空！", Toast.LENGTH_SHORT);
		}else if (!CommonUtils.isMobile(mobile)) {
			ToastAlone.showToast(mActivity, "手机号码不正确！",Toast.LENGTH_LONG);
		}else if(mobile.length()<11){
			ToastAlone.showToast(mActivity, "手机号码不正确！",Toast.LENGTH_LONG);
		}else if (TextUtils.isEmpty(code)) {
			ToastAlone.showToast(mActivity, "验证码不能为空！",Toast.LENGTH_LONG);
		}else if(code.length()<6){
			ToastAlone.showToast(mActivity, "验证码不正确！",Toast.LENGTH_LONG);
		}else if(TextUtils.isEmpty(password)){
			ToastAlone.showToast(mActivity, "密码不能为空！",Toast.LENGTH_SHORT);
		}else if (et_set_newpwd.length() < 6) {
			ToastAlone.showToast(mActivity, "新密码不能少于6位字符！",Toast.LENGTH_SHORT);
		} else {
			formparams.clear();
			formparams.add(new BasicNameValuePair("mobile_phone_", mobile));
			formparams.add(new BasicNameValuePair("verify_code_", code));
			// Only the password is Des3-encoded; the phone number and code are sent trimmed but
			// otherwise as typed.
			formparams.add(new BasicNameValuePair("password_",Des3.encode(password)));
			try {
				netUtils.postRequest("https://h5.lender.example:8020/app-esb/esb/findPasswordBack/findPasswordBack.jhtml", formparams);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}	
	}
	/**
	 * 获取验证码
	 * */
	public void getAuthCode(){
		// Created on the first request and reused for later taps.
		if (mAuthCodeController == null) {
			mAuthCodeController = new AuthCodeController(this, this, btn_code);
		}
		mobile = et_mobile.getText().toString().trim();
		// No local checks here; the phone text goes to the controller as is, together with the
		// password-recovery message type.
		mAuthCodeController.getAuthCode(mobile, "MSG_FIND_PASSWORD_");
	}
	
	@Override
	public void start() {
		
	}

	@Override
	public void success(JSONObject msg,String flag) {
		// Logs in with the plain password kept from retrievePassword, not the encoded form that
		// was posted.
		mLoginController.uploadLogin(mobile,password, null);
	}

	@Override
	public void fail(String msg) {
		
	}

	@Override
	public void success(String msg) {
		
	}

}
