/*
 * Gesture lock screen that must be passed to unlock the app. setData marks IApplication as logging
 * in, and each finished pattern from LocusPassWordView goes to the compare listener. A correct
 * pattern clears that mark, turns off "isShowGestureView" and closes the screen. After five wrong
 * patterns the stored pattern is erased and the user is sent to AccountLoginActivity.
 */
package com.talvarex.creditloan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.app.BaseActivity;
import com.talvarex.creditloan.app.IApplication;
import com.talvarex.creditloan.utils.LockPatternUtils;
import com.talvarex.creditloan.utils.Logger;
import com.talvarex.creditloan.utils.SharedPreferencesUtil;
import com.talvarex.creditloan.utils.ToastAlone;
import com.talvarex.creditloan.view.LocusPassWordView;

public class HomeLoginActivity extends BaseActivity implements View.OnClickListener {
	
	private Context mContext;
	public static final int OAUTHERROR = 210;
	private LocusPassWordView lpwv;
	private String defaultPassword = "";
	public static int displayWidth;
	private boolean fromHome = false;
	private int errroNumber = 0;// 错误密码输入次数
	private TextView text_findpassword;

	@Override
	public void loadXml() {
		setContentView(R.layout.login_locus_activity);
		displayWidth = IApplication.displayWidth;

	}

	@Override
	public void getIntentData(Bundle savedInstanceState) {
		fromHome = getIntent().getBooleanExtra("isHome", false);
	}

	@Override
	public void init() {
		mContext = this;
		lpwv = (LocusPassWordView) findViewById(R.id.mLocusPassWordView);
		lpwv.setFirst(true);
		text_findpassword=(TextView) findViewById(R.id.tvForgetPassword);
	}

	@Override
	public void setListener() {
		lpwv.setOnCompareListener(new LocusPassWordView.OnCompareListener(){

			@Override
			public void onCompare(String password) {
				// Every attempt is counted, but a correct one finishes the activity, so the count
				// only matters for failures.
				errroNumber++;
				if (lpwv.verifyPassword(password)) {
					defaultPassword = password;
					IApplication.getInstance().setLogin(false);
					finish();
					SharedPreferencesUtil.getInstance(
							mContext).setBoolean("isShowGestureView",
							false);
				} else {
					Logger.d("错误密码输入次数为="+errroNumber);
					// Attempts left equal 5 minus errroNumber. After the third wrong pattern count
					// is 2 and the pattern is cleared for another try; at the fifth wrong pattern
					// count reaches 0.
					int count=5-Integer.valueOf(errroNumber);
					if(count<=0){
						//连续输错5次需要重新登录
						ToastAlone.showToast(mActivity,"您已连续5次输错手势密码，手势解锁已关闭，请重新登录",Toast.LENGTH_SHORT);
						// The worker thread waits 2000 ms so the toast can be read before
						// userLogin runs.
						new Thread(){
							@Override
							public void run() {
								try{
									Thread.sleep(2000);
									userLogin();
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}.start();
					}else{
						ToastAlone.showToast(mActivity, getResources().getString(R.string.passwordInputError)+String.valueOf(5-Integer.valueOf(errroNumber))+"次",Toast.LENGTH_SHORT);
						lpwv.clearPassword();
					}
				}
			}
			
		});
		text_findpassword.setOnClickListener(this);

	}

	@Override
	public void setData() {
		IApplication.getInstance().setLogin(true);
		setTitle("系统登陆");
	}

	@Override
	public void setOther() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}

	}

	// 登录
	private void userLogin(){
		LockPatternUtils.setLogin(getApplicationContext(), false);
		// An empty string under "gesture_key" means no pattern is set, so
		// GesturesChangePasswordActivity offers setting one again.
		LockPatternUtils.saveLockPattern(getApplicationContext(), "gesture_key", "");
		startActivity(new Intent(mActivity, AccountLoginActivity.class));
		finish();
	}

	 @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {  
	        // Back never finishes this activity. It only opens the home screen, so the lock
	        // remains in place.
	        if (keyCode == KeyEvent.KEYCODE_BACK) {  
	        	Intent intent=new Intent(Intent.ACTION_MAIN);
	        	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        	intent.addCategory(Intent.CATEGORY_HOME);
	        	startActivity(intent);
	            return true;  
	        }  
	        return super.onKeyDown(keyCode, event);  
	    }
}
