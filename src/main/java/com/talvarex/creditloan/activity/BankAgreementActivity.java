package com.talvarex.creditloan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.app.BaseActivity;

/**
 * 银行卡绑定协议
 */
public class BankAgreementActivity extends BaseActivity implements View.OnClickListener {
	private ImageView iv_back;

	@Override
	public void loadXml() {
		setContentView(R.layout.activity_bank_agreement);
	}

	@Override
	public void getIntentData(Bundle savedInstanceState) {

	}

	@Override
	public void init() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
	}

	@Override
	public void setListener() {
		iv_back.setOnClickListener(this);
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
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			finish();
			break;
		default:
			break;
		}
	}
}
