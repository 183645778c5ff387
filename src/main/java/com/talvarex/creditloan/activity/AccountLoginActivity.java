/*
 * Runs the phone-and-password login screen. Intent extras prefill both fields. init builds the
 * LoginController around the login button and starts a FRMS fingerprint request, and onSuccess
 * stores the result in UserInfoManager. Login validates the inputs and hands them to
 * LoginController.uploadLogin, adding an SMS code when that row is shown. The code button asks
 * AuthCodeController for a login code, and the two text links pass the typed phone number on to
 * the password reset and registration screens.
 */
package com.talvarex.creditloan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dorrario.android.entity.FingerprintException;
import cn.com.dorrario.android.fingerprint.FRMS;
import cn.com.dorrario.android.fingerprint.FingerCallBack;
import cn.com.dorrario.android.function.FingerPrintData;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.app.BaseActivity;
import com.talvarex.creditloan.controller.AuthCodeController;
import com.talvarex.creditloan.controller.LoginController;
import com.talvarex.creditloan.location.Map;
import com.talvarex.creditloan.manager.UserInfoManager;
import com.talvarex.creditloan.utils.CommonUtils;
import com.talvarex.creditloan.utils.ToastAlone;
import com.umeng.onlineconfig.OnlineConfigAgent;

/**
 * 登录界面
 *
 */
public class AccountLoginActivity extends BaseActivity implements
		View.OnClickListener, FingerCallBack {
	private EditText et_userid;
	private EditText et_password;
	private Button btn_code;
	private EditText et_code;
	private String _et_userid;
	private String _et_password;
	private View btn_login;
	private TextView tv_forgetpwd;
	private TextView tv_register;

	private AuthCodeController mAuthCodeController;

	private Context mContext;
	/**
	 * Stays empty unless the code row is visible when login is tapped. Once read, the value is
	 * kept and sent again on later attempts even if the row is hidden.
	 */
	private String code = "";

	private LoginController mLoginController;

	@Override
	public void loadXml() {
		OnlineConfigAgent.getInstance().updateOnlineConfig(this);
		setContentView(R.layout.activity_accountlogin);
	}

	@Override
	public void getIntentData(Bundle savedInstanceState) {
		// Either extra may be absent, and the matching field then starts with no text.
		_et_userid = getIntent().getStringExtra("uesr_name_key");
		_et_password = getIntent().getStringExtra("password_key");
	}

	@Override
	public void init() {
		mContext = this;

		et_userid = (EditText) findViewById(R.id.et_userid);
		et_password = (EditText) findViewById(R.id.et_password);

		et_userid.setText(_et_userid);
		et_password.setText(_et_password);
		btn_login = findViewById(R.id.btn_login);
		tv_forgetpwd = (TextView) findViewById(R.id.tv_forgetpwd);
		tv_register = (TextView) findViewById(R.id.tv_register);
		btn_code = (Button) findViewById(R.id.btn_code);
		et_code = (EditText) findViewById(R.id.et_code);

		mLoginController = new LoginController(this, btn_login);
		Map.getInstans(this);
		FRMS.getInstance().isDebug(true);
		// This activity is both the context and the FingerCallBack, so the result arrives in
		// onSuccess or onFailed below.
		FRMS.getInstance().getFingerPrint(this, this);
	}

	@Override
	public void setListener() {
		btn_login.setOnClickListener(this);
		tv_forgetpwd.setOnClickListener(this);
		tv_register.setOnClickListener(this);
		btn_code.setOnClickListener(this);
	}

	@Override
	public void setData() {
	}

	@Override
	public void setOther() {
	}

	/**
	 * 获取验证码
	 */
	public void getAuthCode() {
		// The controller is built on the first tap and reused for later taps.
		if (mAuthCodeController == null) {
			mAuthCodeController = new AuthCodeController(this, this, btn_code);
		}
		String mobile = et_userid.getText().toString().trim();
		/**
		 * MSG_LOGIN_ 登录验证码类型
		 */
		mAuthCodeController.getAuthCode(mobile, "MSG_LOGIN_");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_code:
			getAuthCode();
			break;
		case R.id.btn_login:
			Login();
			break;
		case R.id.tv_forgetpwd:
			/*
			 * 清除记录的密码
			 */
			et_password.setText(null);
			Intent intent = new Intent(AccountLoginActivity.this,
					ForgetPasswordActivity.class);
			intent.putExtra("uesr_name_key", et_userid.getText()
					.toString().trim());
			startActivity(intent);
			break;
		case R.id.tv_register:
			Intent intent2 = new Intent(AccountLoginActivity.this,
					RegisterActivity.class);
			intent2.putExtra("uesr_name_key", et_userid.getText()
					.toString().trim());
			startActivity(intent2);
			break;
		}
	}

	/**
	 * 登录操作
	 */
	private void Login() {
		_et_userid = et_userid.getText().toString().trim();
		_et_password = et_password.getText().toString().trim();
		// Checks run in a fixed order: empty phone, empty password, phone format, then code. The
		// first failure shows a toast and returns without sending a request.
		if (TextUtils.isEmpty(_et_userid)) {
			ToastAlone.showToast(mActivity, "手机号不能为空", Toast.LENGTH_SHORT);
			return;
		}

		if (TextUtils.isEmpty(_et_password)) {
			ToastAlone.showToast(mActivity, "密码不能为空", Toast.LENGTH_SHORT);
			return;
		}

		if (!CommonUtils.isMobile(_et_userid)) {
			ToastAlone.showToast(mContext, "手机号码不正确！", Toast.LENGTH_LONG);
			return;
		}
		// 验证码是否显示
		if (findViewById(R.id.verify_code_layout).getVisibility() == View.VISIBLE) {
			code = et_code.getText().toString().trim();
			if (TextUtils.isEmpty(code)) {
				ToastAlone.showToast(mActivity, "验证码不能为空", Toast.LENGTH_SHORT);
				return;
			}
		}
		mLoginController.uploadLogin(_et_userid, _et_password, code);
	}

	@Override
	public void onSuccess(FingerPrintData fingerPrintData) {
		UserInfoManager.getInstance().setFingerPrint(
				fingerPrintData.getFingerPrint());
	}

	@Override
	public void onFailed(FingerprintException e) {

	}

	@Override
	protected void onPause() {
		super.onPause();
		// The fingerprint request is only started in init, so FRMS is released here whether or not
		// a result has come back.
		FRMS.getInstance().free();
	}
}
