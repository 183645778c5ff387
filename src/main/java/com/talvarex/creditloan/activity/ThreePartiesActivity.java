/*
 * Same screen as RegisterAgreementActivity, differing only in loading activity_three_parties.
 */
package com.talvarex.creditloan.activity;

import com.talvarex.creditloan.R;

/**
 * 第三方查询授权说明
 */
public class ThreePartiesActivity extends RegisterAgreementActivity {

	@Override
	public void loadXml() {
		setContentView(R.layout.activity_three_parties);
	}
}
