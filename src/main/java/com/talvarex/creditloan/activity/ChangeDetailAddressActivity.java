/*
 * Edits the user's detailed address and emergency contact and submits them to the server.
 * updateAddress reads and trims the four fields and stops with a toast at the first empty one.
 * Otherwise it posts the token and the fields as Des3-encoded JSON, and HttpCallBack turns the
 * response into a success toast, a logout or a failure toast.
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
 * 修改详细地址界面
 */
public class ChangeDetailAddressActivity extends BaseActivity implements View.OnClickListener{
	private ImageView back;
	private TextView title;
	/**
	 * Last parsed response; only the callback writes it.
	 */
	private BaseBean3 baseBean;
	private Button btn_confirm_address;// 确认按钮
	private EditText et_address_detail;//详细地址信息
	private EditText et_urge_people;//紧急联系人
	private EditText et_urge_phone;//紧急电话
	private EditText et_urge_address;//紧急地址

	@Override
	public void loadXml() {
		setContentView(R.layout.activity_change_detail_address);
	}

	@Override
	public void getIntentData(Bundle savedInstanceState) {

	}

	@Override
	public void init() {
		back = (ImageView) findViewById(R.id.iv_back);
		title = (TextView) findViewById(R.id.tv_title);
		title.setText(getResources().getText(R.string.title_change_detail_address));
		btn_confirm_address = (Button) findViewById(R.id.btn_confirm_address);
		et_address_detail = (EditText) findViewById(R.id.et_address_detail);
		et_urge_people = (EditText) findViewById(R.id.et_urge_people);
		et_urge_phone = (EditText) findViewById(R.id.et_urge_phone);
		et_urge_address = (EditText) findViewById(R.id.et_urge_address);
	}

	@Override
	public void setListener() {
		back.setOnClickListener(this);
		btn_confirm_address.setOnClickListener(this);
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
		case R.id.btn_confirm_address:
			updateAddress();
			break;
		}
	}

	/**
	 * 修改个人详细地址信息
	 */
	private void updateAddress() {
		// Trimming makes whitespace-only input count as empty in the checks below.
		String addressDetail = et_address_detail.getText().toString().trim();
		String urgePeople = et_urge_people.getText().toString().trim();
		String urgePhone = et_urge_phone.getText().toString().trim();
		String urgeAddress = et_urge_address.getText().toString().trim();

		// The checks run in field order and only the first missing field is reported; nothing is
		// sent until all four fields are filled.
		if (TextUtils.isEmpty(addressDetail)){
			ToastAlone.showToast(ChangeDetailAddressActivity.this, "请输入详细地址信息", Toast.LENGTH_SHORT);
		}else if (TextUtils.isEmpty(urgePeople)){
			ToastAlone.showToast(ChangeDetailAddressActivity.this,"请输入紧急联系人信息", Toast.LENGTH_SHORT);
		}else if (TextUtils.isEmpty(urgePhone)){
			ToastAlone.showToast(ChangeDetailAddressActivity.this, "请输入紧急电话信息", Toast.LENGTH_SHORT);
		}else if (TextUtils.isEmpty(urgeAddress)){
			ToastAlone.showToast(ChangeDetailAddressActivity.this, "请输入紧急地址信息", Toast.LENGTH_SHORT);
		}else {
			Map<String, String> map = new HashMap<>();
			map.put("token", mSharedPreferencesUtil.getString("token"));
			// Key mapping: the detail-address field goes under contactAddress, and the
			// emergency-address field goes under address.
			map.put("contactAddress", addressDetail);
			map.put("contactName", urgePeople);
			map.put("contactPhone",urgePhone);
			map.put("address",urgeAddress);
			Gson gson = new Gson();
			String msg;
			try {
				// The JSON map is encoded with Des3.encode before sending. If encoding or sending
				// throws, the exception is only printed and the user gets no message.
				msg = Des3.encode(gson.toJson(map));
				HttpUtils.HttpUtil("https://api.lender.example:8020/fxd-esb/esb//userWs/updateUserAddress", msg, new HttpCallBack());
			}catch (Exception e) {
			e.printStackTrace();
			}
		}
	}

	/**
	 * 请求访问后台返回信息
 	 */
	class HttpCallBack implements HttpUtilsCallBack {

		@Override
		public void startCallBack() {

		}

		@Override
		public void loadingCallBack(long total, long current, boolean isUploading) {

		}

		@Override
		public void successCallBack(ResponseInfo<String> responseInfo) {
			try {
				// CommonUtils.parse turns the raw body into the JSON that is parsed into
				// BaseBean3.
				String decodeMsg = CommonUtils.parse(responseInfo.result.toString());
				Gson gson = new Gson();
				baseBean = gson.fromJson(decodeMsg, BaseBean3.class);
				String flag = baseBean.flag;
				// Success needs both a non-null result and flag "0000"; the screen stays open
				// afterwards.
				if (baseBean.result != null && "0000".equals(flag)) {
					ToastAlone.showToast(ChangeDetailAddressActivity.this, "修改成功",Toast.LENGTH_SHORT);
				}else if("0003".equals(flag)){
					IApplication.Logout(mActivity,baseBean.getMsg());
				}else{
					ToastAlone.showToast(ChangeDetailAddressActivity.this, "修改失败",Toast.LENGTH_SHORT);
				}
			} catch (Exception e) {
				// Parse errors are only printed, so no toast appears in that case.
				e.printStackTrace();
			}
		}

		@Override
		public void failCallBack(HttpException error, String msg) {
			// Any transport failure shows the same generic error toast.
			ToastAlone.showToast(ChangeDetailAddressActivity.this, "系统异常，请稍后再试", Toast.LENGTH_SHORT);
		}
	}
}
