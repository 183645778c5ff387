/*
 * Shows the Taobao verification form with fields for account, password and verification code.
 */
package com.talvarex.creditloan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.app.BaseFragment;

/**
 * 功能描述: 认证中心--淘宝认证
 * 
 */
public class CertificateTaobaoFragment extends BaseFragment implements
		View.OnClickListener {

	private EditText taobao_account;
	private EditText taobao_pwd;
	private EditText taobao_verify_code;
	private Button   confirm;
	
	@Override
	public void loadXml() {
		root = LayoutInflater.from(mContext).inflate(
				R.layout.edit_certification_taobao_fragment, null);
	}

	@Override
	public void getIntentData(Bundle savedInstanceState) {

	}

	@Override
	public void init() {
		taobao_account = (EditText) root.findViewById(R.id.taobao_account);
		taobao_pwd = (EditText) root.findViewById(R.id.taobao_pwd);
		taobao_verify_code = (EditText) root.findViewById(R.id.taobao_verify_code);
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
			// Moves on to the SPEC_CERTIFICATE_E_BUSINESS step through changeStatus rather than
			// the setStatus the other steps use. It passes mBundle without adding anything from
			// the form, and nothing happens when no listener is set.
			if (mLoanActionChangeListener != null) {
				mLoanActionChangeListener.changeStatus(FragmentStack.SPEC_CERTIFICATE_E_BUSINESS, mBundle);
			}
			break;

		default:
			break;
		}
	}

}
