/*
 * Reuses ConvertSuccessActivity's layout and its close-on-click handling, overriding only init to
 * show the failure text.
 */
package com.talvarex.creditloan.activity;

import android.widget.TextView;

import com.talvarex.creditloan.R;

/**
 * 兑换失败页（与兑换成功页同一布局，换用各自的文字）
 */
public class ConvertFailActivity extends ConvertSuccessActivity {

	@Override
	public void init() {
		((TextView) findViewById(R.id.tv_title)).setText("兑换结果");
		((TextView) findViewById(R.id.tv_result)).setText("兑换失败，请稍后再试");
	}
}
