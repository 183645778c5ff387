/*
 * Screen for confirming a login from a new device. It shows the phone number passed in, requests
 * an SMS code through AuthCodeController, and posts the phone, the code and the device id through
 * NetUtils. On success it logs in again with the mobile and password taken from the intent, using
 * LoginController. isUpdate blocks repeat submissions while a request is outstanding, and both
 * success and fail reset it.
 */
package com.talvarex.creditloan.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.app.BaseActivity;
import com.talvarex.creditloan.controller.AuthCodeController;
import com.talvarex.creditloan.controller.LoginController;
import com.talvarex.creditloan.utils.CommonUtils;
import com.talvarex.creditloan.utils.NetUtils;
import com.talvarex.creditloan.utils.ToastAlone;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 异地登录更新
 */
public class UpdateDeviceActivity extends BaseActivity implements View.OnClickListener, NetUtils.NetUtilsListener {

	private ImageView iv_back;

	private Button btn_code, btn_update;
	private LoginController mLoginController; // 用来做自动登录
	private NetUtils netUtils;

	private AuthCodeController mAuthCodeController;

	private EditText et_code;
	private TextView et_mobile;

	/**
	 * Reused for every submit and cleared before the three fields are added, so a second attempt
	 * does not send duplicate pairs.
	 */
	private List<NameValuePair> formparams = new ArrayList<NameValuePair>();

	/**
	 * Set once a request is posted and cleared in success and fail; while it is set, updateDevice
	 * returns at once.
	 */
	private boolean isUpdate = false;

	private String mobile;

	private String password;

	@Override
	public void loadXml() {
		setContentView(R.layout.activity_updatedevice);
	}

	@Override
	public void getIntentData(Bundle savedInstanceState) {

	}

	@Override
	public void init() {
		et_mobile = (TextView) findViewById(R.id.et_mobile);
		et_code = (EditText) findViewById(R.id.et_code);
		btn_code = (Button) findViewById(R.id.btn_code);
		btn_update = (Button) findViewById(R.id.btn_update);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		mLoginController = new LoginController(mActivity, null);
		netUtils = new NetUtils(mActivity, this);
	}

	@Override
	public void setListener() {
		btn_code.setOnClickListener(this);
		btn_update.setOnClickListener(this);
		iv_back.setOnClickListener(this);
	}

	@Override
	public void setData() {
		// The extra keys must match exactly the ones used by the starting activity; otherwise
		// mobile and password stay null.
		mobile = getIntent().getStringExtra("uesr_name_key");
		password = getIntent().getStringExtra("password_key");
		et_mobile.setText(mobile);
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
		case R.id.btn_update:
			updateDevice();
			break;
		default:
			break;
		}
	}

	public void getAuthCode() {
		// The controller is created on the first request and reused for later ones.
		if (mAuthCodeController == null) {
			mAuthCodeController = new AuthCodeController(this, this, btn_code);
		}
		String phone = et_mobile.getText().toString().trim();
		// Requests a code for the displayed number and passes the fixed type string along with it.
		mAuthCodeController.getAuthCode(phone, "MSG_CHANGE_DEVICE_");
	}

	/**
	 * 异地登录
	 */
	public void updateDevice() {
		if(isUpdate){
			return;
		}
		String phone = et_mobile.getText().toString().trim();
		String code = et_code.getText().toString().trim();
		// An empty code stops here with a toast and leaves isUpdate false, so the user can try
		// again.
		if(TextUtils.isEmpty(code)){
			ToastAlone.showToast(mActivity, "验证码不能为空！", Toast.LENGTH_SHORT);
		}else{
			formparams.clear();
			formparams.add(new BasicNameValuePair("mobile_phone_", phone));
			formparams.add(new BasicNameValuePair("verify_code_", code));
			formparams.add(new BasicNameValuePair("last_login_device_", CommonUtils.getDeviceId(mActivity)));
			try {
				netUtils.postRequest("https://h5.lender.example:8020/loan-esb/esb/updateLoginEquipment/updateLoginEquipment.jhtml",
						formparams);
				// isUpdate is set only after postRequest returns without throwing; if it throws,
				// the flag stays false and the button still works.
				isUpdate = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void start() {
		
	}

	@Override
	public void success(JSONObject msg, String flag) {
		// Any success reply starts the automatic re-login, whatever the flag argument is.
		passLoginInfo();
		isUpdate = false;
	}

	@Override
	public void success(String msg) {
		
	}

	@Override
	public void fail(String msg) {
		isUpdate = false;
	}

	/**
	 * 自动登录
	 */
	private void passLoginInfo() {
		// Uses the mobile and password read from the intent in setData, not the text currently on
		// screen.
		mLoginController.uploadLogin(mobile, password, null);
	}

}
