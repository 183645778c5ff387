/*
 * Lets the user create a gesture unlock pattern by drawing it twice. The listener installed by
 * addListener keeps the first drawing in skey and compares the next drawing against it. When the
 * two match, the pattern is stored through LockPatternUtils under "gesture_key",
 * IApplication.isSavePassword is set and result code 1 is set. gestureFinish then shows a
 * confirmation and opens HomeFragmentHost. When they differ, the stored first drawing is cleared
 * and the cycle starts again.
 */
package com.talvarex.creditloan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.Toast;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.app.BaseActivity;
import com.talvarex.creditloan.app.IApplication;
import com.talvarex.creditloan.commons.Codes;
import com.talvarex.creditloan.utils.CustomerDialog;
import com.talvarex.creditloan.utils.LockPatternUtils;
import com.talvarex.creditloan.view.GestureLockView;

public class GestureSetActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * 手势锁的整体布局
	 */
	private GestureLockView gestureLockView;
	/**
	 * 提示信息
	 */
	private TextView tv_gesture;
	
	private CustomerDialog customerDialog;  
	
	/**
	 * 标题
	 */
	private View rl_title;
	
	/**
	 * 手势最小连接点个数
	 */
	private int limitNum = 4;
	/**
	 * 手势限制输错次数
	 */
	private int limitErrorNum = 2;
	/**
	 * 输错手势密码的次数
	 */
	private int num = 0;
	private TranslateAnimation animation;
	/**
	 * 存放手势
	 */
	private String skey = "";
	private final static int RESULT_CODE = 1;

	@Override
	public void loadXml() {
		setContentView(R.layout.activity_setgesture);
		
	}

	@Override
	public void getIntentData(Bundle savedInstanceState) {
		
	}

	@Override
	public void init() {
		gestureLockView = (GestureLockView) findViewById(R.id.gestureLockView);
		
		tv_gesture=(TextView) findViewById(R.id.tv_gesture);
        
		rl_title=findViewById(R.id.rl_title);
		
	}

	@Override
	public void setListener() {
		rl_title.setOnClickListener(this);
		
	}

	@Override
	public void setData() {
		gestureLockView.setLimitNum(limitNum);
		
		addListener();
	}

	@Override
	public void setOther() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_title:
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			finish();
			break;
		}
	}
	
	private void addListener() {
		// Moves from 20 px left to 20 px right in 50 ms. With two reversed repeats the shake makes
		// three passes, about 150 ms in total.
		animation = new TranslateAnimation(-20, 20, 0, 0);
		animation.setDuration(50);
		animation.setRepeatCount(2);
		animation.setRepeatMode(Animation.REVERSE);
		gestureLockView.setOnGestureFinishListener(new GestureLockView.OnGestureFinishListener() {

			@Override
			public void OnGestureFinish(boolean success, String key) {
				// Drawings shorter than four characters are rejected before num is incremented, so
				// they do not use up an attempt.
				if (key.length() < 4) {
					Toast.makeText(mActivity, "密码长度大于3位！", Toast.LENGTH_SHORT).show();
				} else {
					// num counts the drawings in the current pair. The first drawing makes it 1,
					// which is below limitErrorNum (2), so that drawing is kept in skey. A
					// differing second drawing makes it 2, which takes the reset branch and sets
					// num back to 0.
					num++;
					if (skey.equals(key)) {
						//将新的手势密码进行保存
						LockPatternUtils.saveLockPattern(mActivity,
								"gesture_key", key);
						IApplication.isSavePassword = true;
						setResult(RESULT_CODE);
						gestureFinish();
					} else {
						if (num < limitErrorNum) {
							gestureLockView.setKey(key);
							skey = key;
							tv_gesture.setText("请再次绘制密码图案");
						} else {
							gestureLockView.setKey("");
							skey = "";
							tv_gesture.setText("绘制的密码图案与上次不一致");
							num = 0;
						}
						tv_gesture.setVisibility(View.VISIBLE);
						tv_gesture.startAnimation(animation);
					}
				}
			}
		});
	}
	
	private void gestureFinish() {  
        // This runs on the UI thread, so the Handler below is bound to that thread too; its
        // handleMessage can therefore dismiss the dialog and start an activity.
        customerDialog = new CustomerDialog(mActivity);
        customerDialog.finishDialog("手势密码设置成功");
        customerDialog.show();
        final Handler handler = new Handler(){  
            @Override  
            public void handleMessage(Message msg) {  
                if (msg.what == 1) {  
                    customerDialog.dismiss();  
                    Intent intent = new Intent(mActivity, HomeFragmentHost.class);
            		// HomeFragmentHost reads this flag in onNewIntent and switches to its home
            		// tab.
            		intent.putExtra(Codes.IntentKey.HOME_KEY, true);
            		startActivity(intent);
                }  
            }  
        };
          
        // Sleeping on a worker thread keeps the confirmation visible for about 1000 ms without
        // blocking the UI. The message with what = 1 then hands control back to the handler.
        new Thread(){  
            @Override  
            public void run() {  
                SystemClock.sleep(1000);  
                Message mess = new Message();  
                mess.what = 1;  
                handler.sendMessage(mess);  
            }  
        }.start();  
    }  
}
