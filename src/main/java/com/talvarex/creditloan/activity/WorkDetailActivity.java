/*
 * Explanation page for the occupation information step; its single confirm button opens
 * CardInfomationActivity. The page does not finish, so it stays on the back stack and back from
 * the card screen returns here.
 */
package com.talvarex.creditloan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.app.BaseActivity;

/**
 * 职业信息 解释页
 */
public class WorkDetailActivity extends BaseActivity implements View.OnClickListener {

	private Button btn_confirm;

	@Override
	public void loadXml() {
		setContentView(R.layout.activity_workdetail);
	}

	@Override
	public void getIntentData(Bundle savedInstanceState) {

	}

	@Override
	public void init() {
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
	}

	@Override
	public void setListener() {
		btn_confirm.setOnClickListener(this);
	}

	@Override
	public void setData() {

	}

	@Override
	public void setOther() {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_confirm:
			Intent intent = new Intent(mActivity,CardInfomationActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
