package com.talvarex.creditloan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.app.BaseActivity;

/**
 * 借款须知
 */
public class LoanNoteActivity extends BaseActivity implements View.OnClickListener {

	private ImageView iv_back;

	@Override
	public void loadXml() {
		setContentView(R.layout.activity_loan_note);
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
		finish();
	}
}
