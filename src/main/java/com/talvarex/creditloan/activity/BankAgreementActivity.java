/*
 * Inherits all behaviour of RegisterAgreementActivity and changes only the layout that loadXml
 * inflates.
 */
package com.talvarex.creditloan.activity;

import com.talvarex.creditloan.R;

/**
 * 银行卡绑定协议
 */
public class BankAgreementActivity extends RegisterAgreementActivity {

	@Override
	public void loadXml() {
		setContentView(R.layout.activity_bank_agreement);
	}
}
