/*
 * Registers a new account from a phone number, an SMS code and a password, then logs in with them.
 * The send-code button goes through an AuthCodeController that is built on first use. The register
 * button runs register, which checks the inputs in order and posts the form through NetUtils.
 * NetUtils reports back to this activity as its listener, and success(JSONObject, String) logs in
 * with the mobile and password that register stored in fields, so register must have run first.
 * Consent is tracked in isSelected, which is kept in step with the checkbox.
 */
package com.talvarex.creditloan.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.app.BaseActivity;
import com.talvarex.creditloan.controller.AuthCodeController;
import com.talvarex.creditloan.controller.LoginController;
import com.talvarex.creditloan.utils.CommonUtils;
import com.talvarex.creditloan.utils.Des3;
import com.talvarex.creditloan.utils.NetUtils;
import com.talvarex.creditloan.utils.ToastAlone;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/***
 *  注册
 *
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, NetUtils.NetUtilsListener {
	// 返回
	private ImageView iv_back;
	// 手机号
	private EditText et_mobile;
	private EditText et_code;
	private Button btn_code;
	// 密码
	private EditText et_setpwd;
	private EditText et_resetpwd;
	/**
	 * Tapping this layout passes et_setpwd and img_pwd_encrypt to
	 * CommonUtils.changeEditeTextInputType.
	 */
	private RelativeLayout pwd_encrypt;
	private ImageView img_pwd_encrypt;
	//推荐号
	private EditText service_pwd;
	// 注册协议
	private TextView tv_agreement_register;

	// 隐私协议
	private TextView tv_agreement_privacy;

	// 协议选中
	private CheckBox cb_check;

    private NetUtils netUtils;
	/**
	 * Mirrors cb_check; register refuses to submit while this is false.
	 */
	private boolean isSelected = false;

	private Button btn_register;

    //网络请求参数
	private List<NameValuePair> formparams = new ArrayList<>();

	private LoginController mLoginController;
	private AuthCodeController mAuthCodeController;

    /**
     * Set by register and read again when the server reports success, so the login uses the same
     * trimmed credentials.
     */
    private String mobile;
    private String password;
    @Override
	public void loadXml() {
		setContentView(R.layout.activity_register);

	}

	@Override
	public void getIntentData(Bundle savedInstanceState) {

	}

	@Override
	public void init() {
		btn_register = (Button) findViewById(R.id.btn_register);
		btn_code = (Button) findViewById(R.id.btn_code);
		tv_agreement_register = (TextView) findViewById(R.id.tv_agreement_register);
		tv_agreement_privacy = (TextView) findViewById(R.id.tv_agreement_privacy);
		et_code = (EditText) findViewById(R.id.et_code);
		et_mobile = (EditText) findViewById(R.id.et_mobile);
		et_setpwd = (EditText) findViewById(R.id.et_setpwd);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		cb_check = (CheckBox) findViewById(R.id.cb_check);
		// Sets the checkbox to match the initial false of isSelected, so the screen and the field
		// agree before any click.
		cb_check.setChecked(isSelected);
		pwd_encrypt = (RelativeLayout) findViewById(R.id.pwd_encrypt);
		img_pwd_encrypt = (ImageView) findViewById(R.id.img_pwd_encrypt);

		// Prefills the phone number from the launching intent's extra, using the key exactly as
		// spelled here.
		et_mobile.setText(getIntent().getStringExtra("uesr_name_key"));

		mLoginController = new LoginController(this,null);
		netUtils = new NetUtils(this,this);
	}

	@Override
	public void setListener() {
		btn_register.setOnClickListener(this);
		tv_agreement_register.setOnClickListener(this);
		tv_agreement_privacy.setOnClickListener(this);
		btn_code.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		cb_check.setOnCheckedChangeListener(this);
		pwd_encrypt.setOnClickListener(this);
	}

	@Override
	public void setData() {
		// 给注册协议添加下划线
		tv_agreement_register.getPaint().setFlags(
				Paint.UNDERLINE_TEXT_FLAG);
		// 给隐私协议添加下划线
		tv_agreement_privacy.getPaint().setFlags(
				Paint.UNDERLINE_TEXT_FLAG);
		
	}

	@Override
	public void setOther() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:// 返回
			finish();
			break;
			case R.id.btn_code://点击获取验证码
                getAuthCode();
				break;
			case R.id.pwd_encrypt://点击隐藏密码按钮
				CommonUtils.changeEditeTextInputType(et_setpwd, img_pwd_encrypt);
				break;
			case R.id.tv_agreement_register:// 注册协议
				CommonUtils.goToActivity(this, RegisterAgreementActivity.class);
			  break;

			case R.id.tv_agreement_privacy:// 隐私协议
			  CommonUtils.goToActivity(this, PrivacyAgreementActivity.class);
			  break;
		  case R.id.btn_register: // 注册
			  register();
			  break;

			default:
				break;
		}

	}

	//注册
	public void register(){

		CommonUtils.closeKeyboard(mActivity, et_mobile);
		CommonUtils.closeKeyboard(mActivity, et_setpwd);
		CommonUtils.closeKeyboard(mActivity, et_code);

		String code = et_code.getText().toString().trim();
		mobile = et_mobile.getText().toString().trim();
		password = et_setpwd.getText().toString().trim();

		// The checks run in order, and only the first failure shows a toast. Example: a valid
		// mobile, code "1234" and password "abc" pass the first four checks, then fail the
		// six-character minimum, so nothing is sent.
		if (TextUtils.isEmpty(mobile)) {
			ToastAlone.showToast(mActivity, "手机号不能为空", Toast.LENGTH_SHORT);
		} else if (!CommonUtils.isMobile(mobile)) {
			ToastAlone.showToast(mActivity, "手机号码不正确！", Toast.LENGTH_LONG);
		} else if (TextUtils.isEmpty(code)){
			ToastAlone.showToast(mActivity, "验证码不能为空！", Toast.LENGTH_SHORT);
		} else if (TextUtils.isEmpty(password)) {
			ToastAlone.showToast(mActivity, "密码不能为空", Toast.LENGTH_SHORT);
		} else if (et_setpwd.length() < 6) {
			ToastAlone.showToast(this, "新密码不能小于6位字符",
					Toast.LENGTH_SHORT);
		}
		else if(!isSelected) {
			ToastAlone.showToast(mActivity, "请同意协议！", Toast.LENGTH_SHORT);
		}else {
			formparams.clear();  // 清空请求参数

			//添加请求参数
			formparams.add(new BasicNameValuePair("mobile_phone_",
					mobile));
			// Only the password is Des3-encoded; the phone and code are sent as entered, and the
			// other values as returned by CommonUtils.
			formparams.add(new BasicNameValuePair("password_",
					Des3.encode(password)));
			formparams.add(new BasicNameValuePair(
					"verify_code_", code));
			formparams.add(new BasicNameValuePair(
					"register_from_", "2"));
			formparams.add(new BasicNameValuePair(
					"register_ip_", CommonUtils.getIp(this)));
			formparams.add(new BasicNameValuePair(
					"register_device_", CommonUtils.getDeviceId(this)));

			try {
                // The reply is not handled here; NetUtils calls back into success or fail on this
                // activity.
                netUtils.postRequest("https://api.lender.example:8020/fxd-esb/esb/register/register.jhtml",formparams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
	// 发送短信验证码
	public void getAuthCode(){
		// Created on first use and then reused, so later taps go to the same controller bound to
		// btn_code.
		if(mAuthCodeController == null){
			mAuthCodeController = new AuthCodeController(this, this, btn_code);
		}
		String phone = et_mobile.getText().toString().trim();
		// The phone is passed with "MSG_REG_" without the empty and format checks that register
		// applies.
		mAuthCodeController.getAuthCode(phone, "MSG_REG_");
	}

	@Override
	public void start() {

	}

	@Override
	public void success(JSONObject msg, String flag) {
		// Uses the values saved by the last register call; the msg and flag of the reply are not
		// inspected.
		mLoginController.uploadLogin(mobile,password,null);
	}

	@Override
	public void success(String msg) {

	}

	@Override
	public void fail(String msg) {

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Keeps isSelected equal to the checkbox state on every change.
			if (isChecked){ // 同意协议
				 isSelected = true;
			}else { // 不同意
				 isSelected = false;
			}

	}
}
