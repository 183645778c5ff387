/*
 * Shows the guide layout and opens HomeFragmentHost when the start button is tapped.
 */
package com.talvarex.creditloan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.app.BaseActivity;

/**
 * 首次启动引导页：点击"立即体验"进入首页
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener {
	private Button btn_start;

	@Override
	public void loadXml() {
		setContentView(R.layout.activity_guide);
	}

	@Override
	public void getIntentData(Bundle savedInstanceState) {

	}

	@Override
	public void init() {
		btn_start = (Button) findViewById(R.id.btn_start);
	}

	@Override
	public void setListener() {
		btn_start.setOnClickListener(this);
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
		case R.id.btn_start:
			Intent intent = new Intent(GuideActivity.this, HomeFragmentHost.class);
			startActivity(intent);
			// Finishing after starting the home screen takes the guide off the back stack, so back
			// on the home screen does not return here.
			finish();
			break;
		default:
			break;
		}
	}
}
