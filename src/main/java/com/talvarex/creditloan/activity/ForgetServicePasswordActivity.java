/*
 * Shows the form for recovering the phone service password and sets its title in code. setListener
 * gives click listeners only to the back arrow and the show-password toggle. onClick handles those
 * two: it either closes the screen or switches how the service password field shows its text.
 */
package com.talvarex.creditloan.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.app.BaseActivity;
import com.talvarex.creditloan.utils.CommonUtils;

/**
 * 
 * 忘记运营商密码
 *
 */
public class ForgetServicePasswordActivity extends BaseActivity implements OnClickListener {
	private RelativeLayout pwd_encrypt;
	private EditText phoneNum;
	private EditText codeNum;
	private EditText servicePwd;
	private EditText confirmPwd;
	private Button sendCode;
	private Button btnConfirm;
	private ImageView iv_back;
	private ImageView img_pwd_encrypt;
	private TextView tv_title;
	@Override
	public void loadXml() {
		setContentView(R.layout.activity_forget_service_pwd);
	}

	@Override
	public void getIntentData(Bundle savedInstanceState) {

	}

	@Override
	public void init() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("找回手机服务密码");
		pwd_encrypt = (RelativeLayout)findViewById(R.id.pwd_encrypt);
		phoneNum = (EditText) findViewById(R.id.phone_num);
		codeNum = (EditText) findViewById(R.id.certify_code);
		servicePwd = (EditText) findViewById(R.id.service_pwd);
		confirmPwd = (EditText) findViewById(R.id.confirm_pwd);
		sendCode = (Button) findViewById(R.id.btn_send_code);
		btnConfirm = (Button) findViewById(R.id.btn_sure);
		img_pwd_encrypt = (ImageView)findViewById(R.id.img_pwd_encrypt);
	}

	@Override
	public void setListener() {
		
		iv_back.setOnClickListener(this);
		// Uses the views found in init, so init must run first; the send-code and confirm buttons
		// get no listener here.
		pwd_encrypt.setOnClickListener(this);
	}

	@Override
	public void setData() {
		
	}

	@Override
	public void setOther() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.pwd_encrypt:
			// Only the service password field is switched; the confirm field keeps its input type.
			CommonUtils.changeEditeTextInputType(servicePwd, img_pwd_encrypt);
			break;
		default:
			break;
		}
	}

}
