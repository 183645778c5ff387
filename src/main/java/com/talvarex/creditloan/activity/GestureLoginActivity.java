/*
 * Logs the user in by drawing the saved gesture pattern instead of typing a password. setData
 * loads the pattern from LockPatternUtils, sends the user to AccountLoginActivity when none
 * exists, and listens for finished gestures. A match calls passLoginInfo, which reads the stored
 * user name and password and hands them to LoginController. Misses count down a warning label
 * until the limit clears the pattern and the login flag.
 */
package com.talvarex.creditloan.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.Toast;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.app.BaseActivity;
import com.talvarex.creditloan.controller.LoginController;
import com.talvarex.creditloan.utils.CommonUtils;
import com.talvarex.creditloan.utils.LockPatternUtils;
import com.talvarex.creditloan.view.GestureLockView;
import com.talvarex.creditloan.view.GestureLockView.OnGestureFinishListener;

/**
 * 解锁手势登陆
 *
 */
public class GestureLoginActivity extends BaseActivity implements OnClickListener {

	private TextView tv_gesture;
	private GestureLockView gestureLockView;

	// 错误次数限制
	private int limitErrorNum = 5;
	private int errorNum;
	private Animation animation;
	private View rl_user_login;
	private LoginController mLoginController;
	private int num=5;

	@Override
	public void loadXml() {
		setContentView(R.layout.activity_logingesture);
	}

	@Override
	public void getIntentData(Bundle savedInstanceState) {

	}

	@Override
	public void init() {
		tv_gesture=(TextView) findViewById(R.id.tv_gesture);
		rl_user_login=findViewById(R.id.rl_user_login);
		gestureLockView=(GestureLockView) findViewById(R.id.gestureLockView);
		// No button is passed to LoginController here.
		mLoginController = new LoginController(mActivity, null);
		
	}

	@Override
	public void setListener() {
		
		rl_user_login.setOnClickListener(this);
	}

	@Override
	public void setData() {
		tv_gesture.setText("绘制解锁密码");
		animation = new TranslateAnimation(-20, 20, 0, 0);
		animation.setDuration(50);
		animation.setRepeatCount(2);
		animation.setRepeatMode(Animation.REVERSE);
		String key = LockPatternUtils.getLockPattern(this,
				"gesture_key");
		// Without a saved pattern the gesture screen is skipped and the account login screen opens
		// instead.
		if (TextUtils.isEmpty(key)) {
			Intent intent = new Intent(mActivity, AccountLoginActivity.class);
			startActivity(intent);
			finish();
		} else {
			gestureLockView.setKey(key);
		}
		gestureLockView.setOnGestureFinishListener(new OnGestureFinishListener() {
					@Override
					public void OnGestureFinish(boolean success, String key) {
						if (success) {
							passLoginInfo();
						} else {
							errorNum++;
							// Either test ends the attempts, and num is checked before it is
							// decremented. Trace: misses one to four leave num at 4, 3, 2 and 1;
							// on the fifth miss errorNum reaches 5 while num is 1, so both tests
							// hold.
							if (errorNum >= limitErrorNum||num==1) {
								Toast.makeText(
										getApplicationContext(),
										"错误次数超过" + limitErrorNum + "次，请重新登录",
										Toast.LENGTH_SHORT).show();
								LockPatternUtils.setLogin(
										getApplicationContext(), false);
								LockPatternUtils.saveLockPattern(
										getApplicationContext(),
										"gesture_key", "");
								startActivity(new Intent(mActivity,
										AccountLoginActivity.class));
								finish();
							}
							// These lines run after the reset branch as well, since that branch
							// has no else.
							num--;
							tv_gesture.setTextColor(Color.parseColor("#FF2525"));
							tv_gesture.setVisibility(View.VISIBLE);
							tv_gesture.setText("密码错误还可以输入" + num + "次");
							tv_gesture.startAnimation(animation);
						}
					}
				});
		
	}

	@Override
	public void setOther() {
		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_user_login:
			CommonUtils.goToActivity(this, AccountLoginActivity.class);
			finish();
			break;
		}
	}
	/**
	 * 登陆成功
	 */
	private void passLoginInfo() {

		// 获取用户登录信息
		String userName = mSharedPreferencesUtil
				.getString("uesrname");
		String password = mSharedPreferencesUtil
				.getString("password");

		// Sends the values stored under the keys uesrname and password, read through the inherited
		// preferences helper, with null as the third argument.
		mLoginController.uploadLogin(userName, password, null);

	}

}
