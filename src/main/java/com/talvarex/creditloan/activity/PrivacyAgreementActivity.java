/*
 * Same screen as RegisterAgreementActivity, differing only in loading activity_privacy_agreement.
 */
package com.talvarex.creditloan.activity;

import com.talvarex.creditloan.R;

/**
 * 隐私协议
 */
public class PrivacyAgreementActivity extends RegisterAgreementActivity {

	@Override
	public void loadXml() {
		setContentView(R.layout.activity_privacy_agreement);
	}
}
