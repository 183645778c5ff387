/*
 * Collects a JD account and password. Confirm checks that both are filled, copies them into
 * IApplication.globalUserBean and builds a map keyed website, account and password, with a captcha
 * added when isCAPTCHA is set.
 */
package com.talvarex.creditloan.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.app.BaseFragment;
import com.talvarex.creditloan.app.IApplication;
import com.talvarex.creditloan.utils.ToastAlone;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述: 认证中心--京东认证
 * 
 */
public class CertificateJDFragment extends BaseFragment implements
		View.OnClickListener {

	private EditText jd_account;
	private EditText jd_pwd;
	private EditText jd_verify_code;
	private Button confirm;
	private String jdAccount;
	private String jdPwd;
	/**
	 * Read in checkInfo to decide whether the verification-code field must be filled; when true,
	 * the code and type SUBMIT_CAPTCHA are added to the map.
	 */
	private boolean isCAPTCHA;
	private String verify_code;

	@Override
	public void loadXml() {
		root = LayoutInflater.from(mContext).inflate(
				R.layout.edit_certification_jd_fragment, null);
	}

	@Override
	public void getIntentData(Bundle savedInstanceState) {

	}

	@Override
	public void init() {
		jd_account = (EditText) root.findViewById(R.id.jd_account);
		jd_pwd = (EditText) root.findViewById(R.id.jd_pwd);
		jd_verify_code = (EditText) root.findViewById(R.id.jd_verify_code);
		confirm = (Button) root.findViewById(R.id.confirm);

	}

	@Override
	public void setListener() {
		confirm.setOnClickListener(this);

	}

	@Override
	public void setData() {

	}

	@Override
	public void setOther() {

	}

	@Override
	protected void lazyLoad() {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.confirm:
			checkInfo();
			break;

		default:
			break;
		}
	}
	private void checkInfo() {
		jdAccount = jd_account.getText().toString();
		jdPwd = jd_pwd.getText().toString();
		// Checks the account first and then the password, reporting only the first empty one.
		if (TextUtils.isEmpty(jdAccount)) {
			ToastAlone.showShortToast(getActivity(),"请输入京东账号");
		}else if (TextUtils.isEmpty(jdPwd)) {
			ToastAlone.showShortToast(getActivity(),"请输入京东密码");
		}else {
			Map<String,String> conMap = new HashMap<String,String>();
			conMap.put("website", "jingdong");
			conMap.put("account", jdAccount);
			conMap.put("password", jdPwd);
			// Both credentials go into the application-wide bean as soon as they are non-empty and
			// before any captcha check, so an empty captcha still leaves them stored.
			IApplication.globalUserBean.jdUserName = jdAccount;
			IApplication.globalUserBean.jdPassword = jdPwd;
			if (isCAPTCHA) {
				verify_code = jd_verify_code.getText().toString();
				if (TextUtils.isEmpty(verify_code)) {
					ToastAlone.showShortToast(getActivity(),"请输入运营商服务密码");
				}else {
					conMap.put("captcha", verify_code);
					conMap.put("type", "SUBMIT_CAPTCHA");
				}
			}
		}
		
	}

}
