/*
 * Subclass of ConvertSuccessActivity whose init sets the texts of the title and result views; all
 * else is inherited.
 */
package com.talvarex.creditloan.activity;

import android.widget.TextView;

import com.talvarex.creditloan.R;

/**
 * 社保账号授权页（与兑换成功页同一布局，换用各自的文字）
 */
public class AccreditSocialActivity extends ConvertSuccessActivity {

	@Override
	public void init() {
		((TextView) findViewById(R.id.tv_title)).setText("社保授权");
		((TextView) findViewById(R.id.tv_result)).setText("社保账号授权");
	}
}
