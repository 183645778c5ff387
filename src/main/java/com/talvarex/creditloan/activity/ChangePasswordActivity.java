/*
 * updatePassword checks the three fields and sends one request, and HttpCallBack handles the
 * answer. The new password is kept in a field between the two steps, because it is saved for later
 * logins only after the server confirms. Each password is Des3-encoded, and the whole request map
 * is then Des3-encoded again as JSON.
 */
package com.talvarex.creditloan.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.app.BaseActivity;
import com.talvarex.creditloan.app.IApplication;
import com.talvarex.creditloan.bean.BaseBean3;
import com.talvarex.creditloan.inter.HttpUtilsCallBack;
import com.talvarex.creditloan.net.NetConstants;
import com.talvarex.creditloan.utils.CommonUtils;
import com.talvarex.creditloan.utils.Des3;
import com.talvarex.creditloan.utils.HttpUtils;
import com.talvarex.creditloan.utils.ToastAlone;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改登录密码界面：原密码、新密码、确认新密码，密码以 Des3 加密发送
 */
public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {
	private ImageView back;
	private EditText et_old_password, et_new_password, et_confirm_password;
	private Button btn_sure;
	/**
	 * Set on each submit and read only in successCallBack, which saves it once the change is
	 * accepted.
	 */
	private String newPassword;

	@Override
	public void loadXml() {
		setContentView(R.layout.activity_change_password);
	}

	@Override
	public void getIntentData(Bundle savedInstanceState) {

	}

	@Override
	public void init() {
		back = (ImageView) findViewById(R.id.iv_back);
		((TextView) findViewById(R.id.tv_title)).setText("修改登录密码");
		et_old_password = (EditText) findViewById(R.id.et_old_password);
		et_new_password = (EditText) findViewById(R.id.et_new_password);
		et_confirm_password = (EditText) findViewById(R.id.et_confirm_password);
		btn_sure = (Button) findViewById(R.id.btn_sure);
	}

	@Override
	public void setListener() {
		back.setOnClickListener(this);
		btn_sure.setOnClickListener(this);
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
			finish();
			break;
		case R.id.btn_sure:
			updatePassword();
			break;
		}
	}

	private void updatePassword() {
		// Both fields are trimmed, so leading and trailing spaces are neither counted nor sent.
		String oldPassword = et_old_password.getText().toString().trim();
		newPassword = et_new_password.getText().toString().trim();
		// Checks run in order and stop at the first failure: an empty old password, then a new
		// password under 6 characters (for example "abc12" fails), then a confirmation that
		// differs after trimming.
		if (TextUtils.isEmpty(oldPassword)) {
			ToastAlone.showToast(this, "请输入原密码", Toast.LENGTH_SHORT);
		} else if (newPassword.length() < 6) {
			ToastAlone.showToast(this, "新密码不能小于6位字符", Toast.LENGTH_SHORT);
		} else if (!newPassword.equals(et_confirm_password.getText().toString().trim())) {
			ToastAlone.showToast(this, "两次输入的密码不一致", Toast.LENGTH_SHORT);
		} else {
			Map<String, String> map = new HashMap<>();
			// The session token is read from shared preferences. The JSON of this map is
			// Des3-encoded as a whole before it is sent to NetConstants.UPDATEPASS.
			map.put("token", mSharedPreferencesUtil.getString("token"));
			map.put("oldPassword", Des3.encode(oldPassword));
			map.put("newPassword", Des3.encode(newPassword));
			HttpUtils.HttpUtil(NetConstants.UPDATEPASS, Des3.encode(new Gson().toJson(map)), new HttpCallBack());
		}
	}

	class HttpCallBack implements HttpUtilsCallBack {

		@Override
		public void startCallBack() {
			// The progress shown here is hidden again in both successCallBack and failCallBack.
			showProgress();
		}

		@Override
		public void loadingCallBack(long total, long current, boolean isUploading) {
		}

		@Override
		public void successCallBack(ResponseInfo<String> responseInfo) {
			hideProgress();
			try {
				// The raw result passes through CommonUtils.parse before Gson maps it to
				// BaseBean3. Any exception here, such as malformed JSON, ends in the 请求失败 toast.
				BaseBean3 baseBean = new Gson().fromJson(CommonUtils.parse(responseInfo.result), BaseBean3.class);
				// Flag 0000 means success. Flag 0003 logs the user out through IApplication.Logout
				// with the server message, and any other flag shows that message and stays on the
				// page.
				if ("0000".equals(baseBean.flag)) {
					// 自动登录用保存的密码
					mSharedPreferencesUtil.setString("password", newPassword);
					ToastAlone.showToast(ChangePasswordActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT);
					finish();
				} else if ("0003".equals(baseBean.flag)) {
					IApplication.Logout(mActivity, baseBean.getMsg());
				} else {
					ToastAlone.showToast(ChangePasswordActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT);
				}
			} catch (Exception e) {
				e.printStackTrace();
				ToastAlone.showToast(ChangePasswordActivity.this, "请求失败", Toast.LENGTH_SHORT);
			}
		}

		@Override
		public void failCallBack(HttpException error, String msg) {
			hideProgress();
			// A transport failure shows a fixed message rather than the error text.
			ToastAlone.showToast(ChangePasswordActivity.this, "系统异常，请稍后再试", Toast.LENGTH_SHORT);
		}
	}
}
