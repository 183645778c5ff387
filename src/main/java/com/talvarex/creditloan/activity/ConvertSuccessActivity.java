/*
 * Shows the exchange result in the shared activity_titled_message layout and closes on the back
 * icon. ConvertFailActivity extends it and replaces only init.
 */
package com.talvarex.creditloan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.app.BaseActivity;

/**
 * 兑换成功页
 */
public class ConvertSuccessActivity extends BaseActivity implements View.OnClickListener {

	@Override
	public void loadXml() {
		setContentView(R.layout.activity_titled_message);
	}

	@Override
	public void getIntentData(Bundle savedInstanceState) {
	}

	@Override
	public void init() {
		((TextView) findViewById(R.id.tv_title)).setText("兑换结果");
		((TextView) findViewById(R.id.tv_result)).setText("兑换成功，我们将尽快为您发货");
	}

	@Override
	public void setListener() {
		findViewById(R.id.iv_back).setOnClickListener(this);
	}

	@Override
	public void setData() {
	}

	@Override
	public void setOther() {
	}

	/**
	 * Only the back icon is registered, so any click here means close.
	 */
	@Override
	public void onClick(View v) {
		finish();
	}
}
