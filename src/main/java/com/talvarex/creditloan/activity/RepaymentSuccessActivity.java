/*
 * Shows the repayment-success screen with an underlined share text. The isLoanSettlement extra is
 * read in getIntentData, defaults to 0 when absent, and is checked in init.
 */
package com.talvarex.creditloan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.app.BaseActivity;

/**还款成功活动
 */
public class RepaymentSuccessActivity extends BaseActivity implements View.OnClickListener {
	private TextView tvShare;
	int isLoanSettlement;
	
	@Override
	public void loadXml() {
		setContentView(R.layout.activity_repayment_success);
	}

	@Override
	public void getIntentData(Bundle savedInstanceState) {
		isLoanSettlement = this.getIntent().getIntExtra("isLoanSettlement", 0);
	}

	@Override
	public void init() {
		tvShare = (TextView) findViewById(R.id.tv_share);
		// setFlags replaces all of the paint's existing flags with the underline flag alone.
		tvShare.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		
		if(isLoanSettlement == 1)
		{
			
		}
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
 
	@Override
	public void onClick(View arg0) {

		switch (arg0.getId()) {
		
		
		
		default:
			break;
		}
	}

	@SuppressWarnings("rawtypes")
	private void goToActivity(Context context, Class cls) {
		Intent intent = new Intent(context, cls);
		context.startActivity(intent);
	}
	
}
