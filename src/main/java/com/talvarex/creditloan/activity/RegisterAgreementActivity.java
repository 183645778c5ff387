/*
 * Shows a static agreement layout whose only control is the back icon. Subclasses override loadXml
 * alone to show other texts with the same back handling.
 */
package com.talvarex.creditloan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.app.BaseActivity;

/**
 * 注册协议；隐私协议、第三方查询授权说明、产品介绍、银行卡绑定协议与借款须知同样是标题加一段文字，换用各自的布局
 */
public class RegisterAgreementActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Every subclass layout must contain an iv_back view, because init looks it up by that id and
	 * setListener uses it without a null check.
	 */
	private ImageView iv_back;

	@Override
	public void loadXml() {
		setContentView(R.layout.activity_register_agreement);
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
