/*
 * Checks the stored gesture pattern before the user may set a new one. setData loads the saved
 * pattern into GestureLockView and listens for finished gestures. A match opens
 * GestureSetActivity, and each miss counts down the tries left on a shaking red label. After five
 * misses, or when the user says the gesture is forgotten, the user is sent to
 * AccountLoginActivity; only the miss limit also clears the login flag and the saved pattern.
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
import com.talvarex.creditloan.utils.CommonUtils;
import com.talvarex.creditloan.utils.CustomerDialog;
import com.talvarex.creditloan.utils.LockPatternUtils;
import com.talvarex.creditloan.view.GestureLockView;
import com.talvarex.creditloan.view.GestureLockView.OnGestureFinishListener;

/**
 * 检查手势密码
 *
 */
public class GestureCheckOutActivity extends BaseActivity implements OnClickListener{

	
	private TextView tv_gesture;
	private View rl_title;
	private GestureLockView gestureLockView;
	/**
	 * errorNum counts misses up toward this limit, while num counts the tries left down from 5 for
	 * the label.
	 */
	private int limitErrorNum=5;
	private int errorNum;
	private Animation animation;
	private CustomerDialog dialog;
	private TextView tv_forget_gesture;
	private int num=5;
	@Override
	public void loadXml() {
		setContentView(R.layout.activity_checkout_gesture);
	}

	@Override
	public void getIntentData(Bundle savedInstanceState) {
		
	}

	@Override
	public void init() {
		rl_title=findViewById(R.id.rl_title);
		gestureLockView=(GestureLockView) findViewById(R.id.gestureLockView);
		tv_gesture=(TextView) findViewById(R.id.tv_gesture);
		tv_forget_gesture=(TextView) findViewById(R.id.tv_forget_gesture);
	}

	@Override
	public void setListener() {
		rl_title.setOnClickListener(this);
		tv_forget_gesture.setOnClickListener(this);
	}

	@Override
	public void setData() {
		// Shakes the label from -20 to 20 pixels over 50 ms, repeated twice in reverse, so it
		// makes three passes in about 150 ms.
		animation = new TranslateAnimation(-20, 20, 0, 0);
		animation.setDuration(50);
		animation.setRepeatCount(2);
		animation.setRepeatMode(Animation.REVERSE);
		String key = LockPatternUtils.getLockPattern(this,
				"gesture_key");
		// Without a saved pattern there is nothing to check, so the screen closes.
		if(TextUtils.isEmpty(key)){
			finish();
		}else{
			gestureLockView.setKey(key);
		}
		gestureLockView
				.setOnGestureFinishListener(new OnGestureFinishListener() {
					@Override
					public void OnGestureFinish(boolean success, String key) {
						if (success) {
							Intent intent = new Intent(mActivity,GestureSetActivity.class);
							startActivity(intent);
							finish();
						}else{
							errorNum++;
							// Trace: the first miss makes errorNum 1 and num 4, and the label
							// shows 4 tries left; the fourth miss shows 1; the fifth brings
							// errorNum to 5 and takes this branch instead.
							if (errorNum >= limitErrorNum) {
								Toast.makeText(getApplicationContext(), "错误次数超过"+limitErrorNum+"次，请重新登录", Toast.LENGTH_SHORT).show();
								LockPatternUtils.setLogin(getApplicationContext(), false);
		                        // Saving an empty string under gesture_key makes the empty-key
		                        // check close this screen the next time it starts.
		                        LockPatternUtils.saveLockPattern(getApplicationContext(),
		                                "gesture_key", "");
		                        startActivity(new Intent(GestureCheckOutActivity.this,AccountLoginActivity.class));
		                        finish();
							}else{
								num--;
								tv_gesture.setTextColor(Color.parseColor("#FF2525"));
								tv_gesture.setVisibility(View.VISIBLE);
								tv_gesture.setText("密码错误还可以输入"+num+"次");
								tv_gesture.startAnimation(animation);
							}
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
		case R.id.rl_title:
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			finish();
			break;
		case R.id.tv_forget_gesture:
			dialog = new CustomerDialog(this);
			dialog.messageDialog(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// This route only opens the login screen; the saved pattern and the login flag
					// stay as they are.
					CommonUtils.goToActivity(mActivity,AccountLoginActivity.class);
					dialog.dismiss();
				}
			},"忘记手势密码，需要重新登录","重新登录");
			dialog.show();
			break;
		default:
			break;
		}
	}

}
