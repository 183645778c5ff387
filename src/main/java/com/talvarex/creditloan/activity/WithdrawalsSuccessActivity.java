/*
 * Confirmation screen after a withdrawal request. It shows three time strings passed as intent
 * extras and an underlined link to ProgressAuditActivity. init finds the views and setData fills
 * them from the extras createDate, submitTime and lastCompleteTime, so a missing extra leaves that
 * field blank.
 */
package com.talvarex.creditloan.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.app.BaseActivity;
import com.talvarex.creditloan.app.IApplication;
import com.talvarex.creditloan.bean.BaseBean3;

public class WithdrawalsSuccessActivity extends BaseActivity implements View.OnClickListener {
	
	private ImageView iv_back;
	private BaseBean3 baseBean;
	private TextView tv_create_time;
	private TextView tv_submit_time;
	private TextView tv_last_time;
	private TextView tv_progress;

	@Override
	public void loadXml() {
		setContentView(R.layout.activity_success);
	}

	@Override
	public void getIntentData(Bundle savedInstanceState) {
		
	}

	@Override
	public void init() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_create_time = (TextView) findViewById(R.id.tv_create_time);
		tv_submit_time = (TextView) findViewById(R.id.tv_submit_time);
		tv_last_time = (TextView) findViewById(R.id.tv_last_time);
		
		tv_progress = (TextView) findViewById(R.id.tv_progress);
		// Sets the underline flag on the text paint so the label reads as a link; setFlags
		// replaces the paint's existing flags rather than adding to them.
		tv_progress.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
	}

	@Override
	public void setListener() {
		iv_back.setOnClickListener(this);
		tv_progress.setOnClickListener(this);
	}

	@Override
	public void setData() {
		String createDate = getIntent().getStringExtra("createDate");
		String submitTime = getIntent().getStringExtra("submitTime");
		String lastCompleteTime = getIntent().getStringExtra("lastCompleteTime");
		tv_create_time.setText(createDate);
		tv_last_time.setText(lastCompleteTime);
		tv_submit_time.setText(submitTime);
	}

	@Override
	public void setOther() {
		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_progress:
			Intent intent = new Intent(mActivity,ProgressAuditActivity.class);
			startActivity(intent);
			// Opens the progress screen and then calls IApplication.finishActivity, whereas the
			// back icon finishes only this screen.
			IApplication.finishActivity();
			break;
		default:
			break;
		}
	}
	
}
