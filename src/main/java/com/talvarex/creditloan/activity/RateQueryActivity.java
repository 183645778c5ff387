/*
 * Hosts a CountFragment in the rate_query_fragment container and has no controls of its own.
 */
package com.talvarex.creditloan.activity;

import android.os.Bundle;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.app.BaseActivity;
import com.talvarex.creditloan.fragment.CountFragment;

/**
 * 费率查询：显示费用计算（CountFragment）
 */
public class RateQueryActivity extends BaseActivity {

	@Override
	public void loadXml() {
		setContentView(R.layout.activity_rate_query);
	}

	@Override
	public void getIntentData(Bundle savedInstanceState) {
	}

	@Override
	public void init() {
		// No click handling is registered here, so leaving relies on the system back action.
		getSupportFragmentManager().beginTransaction().add(R.id.rate_query_fragment, new CountFragment()).commit();
	}

	@Override
	public void setListener() {
	}

	@Override
	public void setData() {
	}

	@Override
	public void setOther() {
	}
}
