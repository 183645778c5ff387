/*
 * Asks AuditInfoController for the loan amount in setData, passing itself as the NetUtils
 * listener. When success arrives with flag 0000, it fills the amount and periods fields. The other
 * callbacks are empty, so a failure leaves the fields unchanged.
 */
package com.talvarex.creditloan.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.app.BaseActivity;
import com.talvarex.creditloan.controller.AuditInfoController;
import com.talvarex.creditloan.utils.NetUtils;

import org.json.JSONObject;

/**
 * 提现：批准的借款金额与期数
 */
public class WithdrawalsActivity extends BaseActivity implements View.OnClickListener, NetUtils.NetUtilsListener {
	private ImageView iv_back;
	private TextView tv_amount;
	private TextView tv_periods;

	@Override
	public void loadXml() {
		setContentView(R.layout.activity_withdrawals);
	}

	@Override
	public void getIntentData(Bundle savedInstanceState) {
	}

	@Override
	public void init() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_amount = (TextView) findViewById(R.id.tv_amount);
		tv_periods = (TextView) findViewById(R.id.tv_periods);
	}

	@Override
	public void setListener() {
		iv_back.setOnClickListener(this);
	}

	@Override
	public void setData() {
		new AuditInfoController(this, this).getLoanAmountInfo();
	}

	@Override
	public void setOther() {
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_back) {
			finish();
		}
	}

	@Override
	public void start() {
	}

	@Override
	public void success(JSONObject msg, String flag) {
		// Any other flag, or a null object, is ignored without a message.
		if ("0000".equals(flag) && msg != null) {
			tv_amount.setText(msg.optString("approval_amount_") + "元");
			String periods = msg.optString("loan_staging_amount_");
			// optString gives an empty string for a missing key, so the periods field stays blank
			// rather than showing a bare unit; a value of 12 shows as 12 with the week unit. The
			// amount has no such check.
			tv_periods.setText(TextUtils.isEmpty(periods) ? "" : periods + "周");
		}
	}

	@Override
	public void success(String msg) {
	}

	@Override
	public void fail(String msg) {
	}
}
