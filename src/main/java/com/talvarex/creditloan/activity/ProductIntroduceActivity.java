/*
 * Same screen as RegisterAgreementActivity, differing only in loading activity_product_introduce.
 */
package com.talvarex.creditloan.activity;

import com.talvarex.creditloan.R;

/**
 * 产品介绍
 */
public class ProductIntroduceActivity extends RegisterAgreementActivity {

	@Override
	public void loadXml() {
		setContentView(R.layout.activity_product_introduce);
	}
}
