/*
 * Sends an SMS code request for a phone number and turns a button into a 60-second countdown once
 * the server confirms. getAuthCode validates the number, disables the button and posts through
 * NetUtils. The AuthCodeResult callbacks either start the countdown on flag "0000" or restore the
 * button. The button therefore stays disabled from the tap until a failure reply or the end of the
 * timer.
 */
package com.talvarex.creditloan.controller;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.Toast;

import com.talvarex.creditloan.net.NetConstants;
import com.talvarex.creditloan.utils.CommonUtils;
import com.talvarex.creditloan.utils.NetUtils;
import com.talvarex.creditloan.utils.ToastAlone;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 短信验证码：发送请求，按钮倒计时
 *
 */
public class AuthCodeController {

	/**
	 * 倒计时总时长(毫秒)
	 */
	private static final long COUNT_DOWN_TIME = 60 * 1000;

	private Activity mActivity;
	private Context mContext;
	private Button btn_code;
	private NetUtils netUtils;
	private CountDownTimer mTimer;
	/**
	 * 按钮原来的文字
	 */
	private CharSequence codeText;
	private List<NameValuePair> formparams = new ArrayList<NameValuePair>();

	public AuthCodeController(Activity activity, Context context, Button btn_code) {
		this.mActivity = activity;
		this.mContext = context;
		this.btn_code = btn_code;
		// The original label is captured once here, so resetButton restores it after every
		// countdown.
		this.codeText = btn_code.getText();
		netUtils = new NetUtils(mActivity, new AuthCodeResult());
	}

	/**
	 * 获取验证码
	 * @param phone 手机号
	 * @param type 验证码类型(Codes.DataCode)
	 */
	public void getAuthCode(String phone, String type) {
		if (TextUtils.isEmpty(phone)) {
			ToastAlone.showToast(mContext, "手机号不能为空", Toast.LENGTH_SHORT);
			return;
		}
		if (!CommonUtils.isMobile(phone)) {
			ToastAlone.showToast(mContext, "手机号码不正确！", Toast.LENGTH_LONG);
			return;
		}
		// The reused parameter list is cleared so repeated taps do not send duplicate fields.
		formparams.clear();
		formparams.add(new BasicNameValuePair("mobile_phone_", phone));
		formparams.add(new BasicNameValuePair("msg_type_", type));
		// 请求期间和倒计时期间不能再次点击
		btn_code.setEnabled(false);
		try {
			netUtils.postRequest(NetConstants.GENERATECODE, formparams);
		} catch (Exception e) {
			e.printStackTrace();
			// The request did not go out, so the button is re-enabled here.
			btn_code.setEnabled(true);
		}
	}

	/**
	 * 开始倒计时
	 */
	private void startCountDown() {
		// Cancelling first stops an older timer from writing over the new countdown text.
		if (mTimer != null) {
			mTimer.cancel();
		}
		btn_code.setEnabled(false);
		// "60秒" appears at once instead of waiting for the first tick.
		btn_code.setText(COUNT_DOWN_TIME / 1000 + "秒");
		mTimer = new CountDownTimer(COUNT_DOWN_TIME, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				// The remaining time is rounded up. For example, 59400 ms gives (59400+999)/1000 =
				// 60, and 400 ms gives 1, so "0秒" never appears before onFinish restores the
				// label.
				btn_code.setText((millisUntilFinished + 999) / 1000 + "秒");
			}

			@Override
			public void onFinish() {
				resetButton();
			}
		};
		mTimer.start();
	}

	private void resetButton() {
		btn_code.setText(codeText);
		btn_code.setEnabled(true);
	}

	private class AuthCodeResult implements NetUtils.NetUtilsListener {

		@Override
		public void start() {
		}

		@Override
		public void success(JSONObject result, String flag) {
			// Any other flag restores the button without showing a message from this code.
			if ("0000".equals(flag)) {
				ToastAlone.showToast(mContext, "验证码已发送", Toast.LENGTH_SHORT);
				startCountDown();
			} else {
				resetButton();
			}
		}

		@Override
		public void success(String msg) {
		}

		@Override
		public void fail(String msg) {
			// A failed request restores the original label and enables the button for another try.
			resetButton();
		}
	}
}
