/*
 * Screen that turns the gesture lock on or off and, while a pattern is stored, shows a row for
 * changing it. The pattern stored under "gesture_key" sets the initial switch state and whether
 * the row is visible. Turning the switch on starts GestureSetActivity for a result, and turning it
 * off saves an empty pattern. onActivityResult then keeps the switch on or flips it back, and flag
 * decides whether a switch change is acted on.
 */
package com.talvarex.creditloan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.app.BaseActivity;
import com.talvarex.creditloan.utils.CommonUtils;
import com.talvarex.creditloan.utils.LockPatternUtils;
import com.talvarex.creditloan.view.ShSwitchView;

public class SettingGesturePwdActivity extends BaseActivity implements
		View.OnClickListener,
		ShSwitchView.OnSwitchStateChangeListener {

	//标题
	private ImageView iv_back;	//返回按钮
	
	private ShSwitchView set_gesturepwd_switch;	//手势密码开关
	private View rl_alterPwd;	//修改手势密码
	private String key;
	/**
	 * While true, switch changes start or clear the pattern; while false, the next change only
	 * sets it back to true.
	 */
	private boolean flag = true;
	private static final int REQUEST_CODE = 0;
	private static final int RESULT_CODE = 1;
	
	@Override
	public void loadXml() {
		setContentView(R.layout.activity_setting_gesture_pwd);
	}
	
	@Override
	public void getIntentData(Bundle savedInstanceState) {
		
	}

	@Override
	public void init() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		set_gesturepwd_switch = (ShSwitchView) findViewById(R.id.set_gesturepwd_switch);
		rl_alterPwd = findViewById(R.id.rl_alterPwd);
		rl_alterPwd.setVisibility(View.GONE);
		key = LockPatternUtils.getLockPattern(mActivity, "gesture_key");
		// An empty or null stored key counts as no gesture password, so the switch starts off and
		// the change row stays hidden.
		if (TextUtils.isEmpty(key)) {
			rl_alterPwd.setVisibility(View.GONE);
			set_gesturepwd_switch.setOn(false);
		} else {
			rl_alterPwd.setVisibility(View.VISIBLE);
			set_gesturepwd_switch.setOn(true);
		}
	}

	@Override
	public void setListener() {
		iv_back.setOnClickListener(this);
		set_gesturepwd_switch.setOnSwitchStateChangeListener(this);
		rl_alterPwd.setOnClickListener(this);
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
		case R.id.iv_back:
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			finish();
			break;
		case R.id.rl_alterPwd:
			CommonUtils.goToActivity(this, GestureCheckOutActivity.class);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result of RESULT_CODE keeps the switch on and shows the change row. Any other result
		// inverts the current switch state, so a switch turned on and then cancelled goes back
		// off.
		if (resultCode == RESULT_CODE) {
			flag = true;
		set_gesturepwd_switch.setOn(true);
			rl_alterPwd.setVisibility(View.VISIBLE);
		}else{
			if(set_gesturepwd_switch.isOn()){
				set_gesturepwd_switch.setOn(false);
			}else{
				set_gesturepwd_switch.setOn(true);
			}
		}
	}
	@Override
	public void onSwitchStateChange(View view, boolean isOn) {
		if(flag){
			if (isOn) {
				Intent intent = new Intent(mActivity,
						GestureSetActivity.class);
				startActivityForResult(intent, REQUEST_CODE);
			} else {
				// The lock is cleared by saving an empty string, which init later reads as empty
				// and treats as disabled.
				LockPatternUtils.saveLockPattern(mActivity,
						"gesture_key", "");
				set_gesturepwd_switch.setOn(false);
				rl_alterPwd.setVisibility(View.GONE);
			}
		}else{
			flag = true;
		}
	
	}
	
}
