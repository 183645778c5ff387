/*
 * Lets the user edit their real name. The field starts filled from UserInfoManager. Save checks
 * the trimmed text, then sends it with the stored token to NetConstants.MODIFYREALNAME, as Gson
 * JSON passed through Des3.encode. The inner HttpCallBack drives the progress indicator and reads
 * the reply. Only a reply whose flag is 0000 writes the name back into UserInfoManager and closes
 * the screen. The name field carries the sent value from updateName to the callback, so the
 * callback stores exactly what was sent even if the box is edited meanwhile.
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
import com.talvarex.creditloan.manager.UserInfoManager;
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
 * 修改真实姓名界面
 */
public class ChangeRealNameActivity extends BaseActivity implements View.OnClickListener {
	private ImageView back;
	private EditText et_real_name;
	private Button btn_save;
	/**
	 * Set by updateName just before the request and read in successCallBack; it holds the trimmed,
	 * checked text, not the raw field.
	 */
	private String name;

	@Override
	public void loadXml() {
		setContentView(R.layout.activity_change_real_name);
	}

	@Override
	public void getIntentData(Bundle savedInstanceState) {

	}

	@Override
	public void init() {
		back = (ImageView) findViewById(R.id.iv_back);
		((TextView) findViewById(R.id.tv_title)).setText("修改真实姓名");
		et_real_name = (EditText) findViewById(R.id.et_real_name);
		btn_save = (Button) findViewById(R.id.btn_save);
		et_real_name.setText(UserInfoManager.getInstance().getRealName());
	}

	@Override
	public void setListener() {
		back.setOnClickListener(this);
		btn_save.setOnClickListener(this);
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
		case R.id.btn_save:
			updateName();
			break;
		}
	}

	private void updateName() {
		// Trimming makes input of only spaces count as empty. isChineseName runs only on non-empty
		// text, and the request goes out only when both checks pass.
		name = et_real_name.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			ToastAlone.showToast(this, "请输入真实姓名", Toast.LENGTH_SHORT);
		} else if (!CommonUtils.isChineseName(name)) {
			ToastAlone.showToast(this, "请输入正确的姓名", Toast.LENGTH_SHORT);
		} else {
			Map<String, String> map = new HashMap<>();
			map.put("token", mSharedPreferencesUtil.getString("token"));
			map.put("realName", name);
			HttpUtils.HttpUtil(NetConstants.MODIFYREALNAME, Des3.encode(new Gson().toJson(map)), new HttpCallBack());
		}
	}

	class HttpCallBack implements HttpUtilsCallBack {

		@Override
		public void startCallBack() {
			showProgress();
		}

		@Override
		public void loadingCallBack(long total, long current, boolean isUploading) {
		}

		@Override
		public void successCallBack(ResponseInfo<String> responseInfo) {
			hideProgress();
			// If CommonUtils.parse or Gson cannot handle the reply, or yields a null bean, control
			// ends in the catch, which shows a generic failure toast instead of crashing.
			try {
				BaseBean3 baseBean = new Gson().fromJson(CommonUtils.parse(responseInfo.result), BaseBean3.class);
				if ("0000".equals(baseBean.flag)) {
					UserInfoManager.getInstance().setRealName(name);
					ToastAlone.showToast(ChangeRealNameActivity.this, "修改成功", Toast.LENGTH_SHORT);
					finish();
				} else if ("0003".equals(baseBean.flag)) {
					// Flag 0003 hands the server message to IApplication.Logout. Every other flag
					// shows that message and leaves the screen open for another try.
					IApplication.Logout(mActivity, baseBean.getMsg());
				} else {
					ToastAlone.showToast(ChangeRealNameActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT);
				}
			} catch (Exception e) {
				e.printStackTrace();
				ToastAlone.showToast(ChangeRealNameActivity.this, "请求失败", Toast.LENGTH_SHORT);
			}
		}

		@Override
		public void failCallBack(HttpException error, String msg) {
			hideProgress();
			ToastAlone.showToast(ChangeRealNameActivity.this, "系统异常，请稍后再试", Toast.LENGTH_SHORT);
		}
	}
}
