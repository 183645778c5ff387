/*
 * Verifies the user's phone by posting the carrier service password, together with the stored
 * mobile number, through NetUtils, which reports back through this fragment's NetUtilsListener
 * methods. A reply with flag "0006" reveals the verification-code field, and the next confirm then
 * requires that code and sends it. Flag "0000" records the password in UserInfoManager and moves
 * the flow on through the listener. The introduce icon shows an explanation dialog, and the forget
 * link opens a screen for resetting the service password.
 */
package com.talvarex.creditloan.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.activity.ForgetServicePasswordActivity;
import com.talvarex.creditloan.app.BaseFragment;
import com.talvarex.creditloan.bean.LoanInformation;
import com.talvarex.creditloan.manager.UserInfoManager;
import com.talvarex.creditloan.utils.Constant;
import com.talvarex.creditloan.utils.CustomerDialog;
import com.talvarex.creditloan.utils.NetUtils;
import com.talvarex.creditloan.utils.ToastAlone;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 功能描述: 认证中心--手机认证
 * 
 */
public class CertificatePhoneFragment extends BaseFragment implements
		View.OnClickListener, NetUtils.NetUtilsListener {

	private LoanInformation mLoanInformation;
	private NetUtils netUtils;
	private TextView phoneNum, phoneOperator,forgetServicePwd;
	private EditText serviceNum, verify_code_layout;
	/**
	 * code keeps its last value between confirms; it starts empty, so the first request carries no
	 * verify_code_.
	 */
	private String num, code = "";
	/**
	 * Reused for each request: it is cleared before being refilled, so no parameter carries over
	 * from an earlier request.
	 */
	private List<NameValuePair> formparams = new ArrayList<NameValuePair>();
	private ImageView introduce;
	private Button btnConfirm;
	private boolean isCAPTCHA;// 判断是否需要验证码

	@Override
	public void loadXml() {
		root = LayoutInflater.from(mContext).inflate(
				R.layout.edit_certification_phone_fragment, null);
	}

	@Override
	public void getIntentData(Bundle savedInstanceState) {

	}

	@Override
	public void init() {
		phoneNum = (TextView) root
				.findViewById(R.id.certify_phone_num);
		phoneNum.setText(UserInfoManager.getInstance().getMobile());
		phoneOperator = (TextView) root
				.findViewById(R.id.certify_phone_operator);
		verify_code_layout = (EditText) root
				.findViewById(R.id.verify_code);
		phoneOperator.setText(UserInfoManager.getInstance().getCarrier());
		serviceNum = (EditText) root
				.findViewById(R.id.phone_service_pwd);
		introduce = (ImageView) root
				.findViewById(R.id.service_pwd_introduce);
		forgetServicePwd = (TextView) root
				.findViewById(R.id.forget_service_pwd);
		btnConfirm = (Button) root.findViewById(R.id.confirm);
		// This fragment receives the start, success and fail callbacks for every request sent
		// through netUtils.
		netUtils = new NetUtils(getActivity(), this);
	}

	@Override
	public void setListener() {
		introduce.setOnClickListener(this);
		forgetServicePwd.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);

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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm:
			checkInfo();
			break;
		case R.id.service_pwd_introduce:
			// 弹出输入运营商服务密码的提示弹框
			showMessageDialog();
			break;
		case R.id.forget_service_pwd:
			startActivity(new Intent(mContext, ForgetServicePasswordActivity.class));
			break;
		}

	}

	private void showMessageDialog() {
		Resources res = mContext.getResources();
		final CustomerDialog dialog = new CustomerDialog(mContext);
		dialog.alertMessage(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				// Only the dialog's confirm button closes it.
				case R.id.btn_confirm:
					dialog.dismiss();
					break;
				}
			}
		}, res.getString(R.string.service_pwd_introduce));
	}

	private void checkInfo() {
		// The password is trimmed and must be non-empty and at least six characters long; "12345"
		// is rejected and "123456" passes.
		num = serviceNum.getText().toString().trim();

		if (TextUtils.isEmpty(num)) {
			ToastAlone.showShortToast(getActivity(), "请输入运营商服务密码");
		} else if (num.length() < 6) {
			ToastAlone.showShortToast(getActivity(), "运营商服务密码至少为六位");
		} else {
			// code键入后，再次点击confirm把验证码text赋值给code
			if (verify_code_layout.getVisibility() == View.VISIBLE) {
				// The field is visible only after a "0006" reply, so before that code is not read
				// here and keeps its previous value.
				code = verify_code_layout.getText().toString().trim();
				if (TextUtils.isEmpty(code)) {
					ToastAlone.showToast(getActivity(), "验证码不能为空",
							Toast.LENGTH_SHORT);
					return;
				}
			}
			formparams.clear();
			formparams.add(new BasicNameValuePair("mobile_phone_",
					UserInfoManager.getInstance().getMobile()));
			formparams.add(new BasicNameValuePair("service_password_", num));
			// Sends the field's current trimmed text, which equals the code just read whenever the
			// field is visible.
			if (!TextUtils.isEmpty(code)) {
				formparams.add(new BasicNameValuePair("verify_code_",
						verify_code_layout.getText().toString().trim()));
			}
			netUtils.postRequest(
					"https://h5.loan.example:8020/app-esb/esb/customer/saveCustomerAuthMobile.jhtml",
					formparams);
		}
	}

	@Override
	public void start() {

	}

	@Override
	public void success(JSONObject msg, String flag) {
		// Flags other than "0006" and "0000" get no reaction here, and no message is shown for
		// them.
		if (flag.toString().equals("0006")) {
			verify_code_layout.setVisibility(View.VISIBLE);
			ToastAlone.showShortToast(getActivity(), "请输入验证码");
		} else if (flag.toString().equals("0000")) {
			// Without a listener, a "0000" reply changes nothing, not even UserInfoManager.
			if (mLoanActionChangeListener != null) {
				UserInfoManager.getInstance().setPhoneServerNum(num);
				// Copies the entries of mBundle into a new Bundle and adds the service password,
				// so values from earlier steps travel on with it.
				mBundle=new Bundle(mBundle);
				mBundle.putString(Constant.SERVICE_PHONE_KEY, num);
				mLoanActionChangeListener.setStatus(FragmentStack.SPEC_CERTIFICATION, mBundle);
			}
		}
	}

	@Override
	public void success(String msg) {
		
	}

	@Override
	public void fail(String msg) {
		
	}

}
