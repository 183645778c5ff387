/*
 * Gesture password settings screen that shows either a "set" row or a "change" row, depending on
 * whether a pattern is stored under "gesture_key". The set row opens GestureSetActivity, the
 * change row opens GestureCheckOutActivity, and the back icon closes the screen.
 */
package com.talvarex.creditloan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.app.BaseActivity;
import com.talvarex.creditloan.utils.LockPatternUtils;

public class GesturesChangePasswordActivity extends BaseActivity implements View.OnClickListener{

	private TextView title;
	private ImageView back;
	
	/**
	 * 设置手势密码
	 */
	private RelativeLayout rl_set_gestures;
	
	/**
	 * 更改手势密码
	 */
	private RelativeLayout rl_change_gestures;
	
	@Override
	public void loadXml() {
		setContentView(R.layout.activity_change_gestures_password);
		
	}

	@Override
	public void getIntentData(Bundle savedInstanceState) {
		
	}

	@Override
	public void init() {
		back = (ImageView) findViewById(R.id.iv_back);
		title = (TextView) findViewById(R.id.tv_title);
		title.setText(getResources().getText(R.string.title_change_gestures_password));
		
		rl_set_gestures=(RelativeLayout) findViewById(R.id.rl_set_gestures_password);
		rl_change_gestures=(RelativeLayout) findViewById(R.id.rl_change_gestures);
		
		View  view=findViewById(R.id.view);
		View  view_set=findViewById(R.id.view_set);
		
		String password = LockPatternUtils.getLockPattern(this, "gesture_key");
		
		// An empty or missing stored pattern means none is set, for example after
		// HomeLoginActivity erases it. In that case only the set row and its divider stay visible;
		// otherwise only the change row and its divider do.
		if(TextUtils.isEmpty(password)){
			//将更改手势相关布局隐藏及视图隐藏 
			rl_change_gestures.setVisibility(View.GONE);
			view.setVisibility(View.GONE);
		}else{
			//将设置手势密码相关布局隐藏及视图隐藏 
			rl_set_gestures.setVisibility(View.GONE);
			view_set.setVisibility(View.GONE);
		}
		
		
	}

	@Override
	public void setListener() {
		back.setOnClickListener(this);
		rl_change_gestures.setOnClickListener(this);
		rl_set_gestures.setOnClickListener(this);
	}

	@Override
	public void setData() {
		
	}

	@Override
	public void setOther() {
		
	}

	@Override
	public void onClick(View v) {
		// Rows hidden in init are GONE and receive no taps, so only one of the two launch cases
		// can occur on a given visit.
		Intent intent;
		switch (v.getId()) {
		case R.id.iv_back:
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			finish();
			break;
		case R.id.rl_set_gestures_password:
			intent = new Intent(mActivity, GestureSetActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_change_gestures:
			intent = new Intent(mActivity, GestureCheckOutActivity.class);
			startActivity(intent);
			break;
		}
		
	}

}
