/*
 * Lets the user spend accumulated points on a commodity. getIntentData takes the CommodityBean
 * from the "data" extra and the point balance from shared preferences. init binds the views and
 * keeps a live total of the points needed as the quantity changes. The confirm button runs
 * conversion, which checks the form, sends a Des3-encoded JSON request through HttpUtils and,
 * through the inner callback, opens a success or failure screen depending on the flag the server
 * returns.
 */
package com.talvarex.creditloan.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.talvarex.creditloan.bean.CommodityBean;
import com.talvarex.creditloan.inter.HttpUtilsCallBack;
import com.talvarex.creditloan.utils.CommonUtils;
import com.talvarex.creditloan.utils.CustomerLogUtils;
import com.talvarex.creditloan.utils.Des3;
import com.talvarex.creditloan.utils.HttpUtils;
import com.talvarex.creditloan.utils.Logger;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.HashMap;
import java.util.Map;

public class ConversionDetailsActivity extends BaseActivity implements View.OnClickListener {
	private ImageView ivConversionDetailsBack;
	private Button ibConfirm;
	private ImageView ivCommodity;
	private TextView tvCommodityName;
	private TextView tvIntegral;
	private EditText etIntegralCount;
	private TextView tvIntegralConversion;
	private EditText etPhoneValue;
	private EditText etAddressValue;

	private int totalIntegral;
	private CommodityBean commodity;

	@Override
	public void loadXml() {
		setContentView(R.layout.activity_conversion_details);
	}

	@Override
	public void getIntentData(Bundle savedInstanceState) {
		commodity = (CommodityBean) getIntent().getSerializableExtra("data");
		String integral = mSharedPreferencesUtil.getString("integral");
		// Integer.valueOf throws NumberFormatException if the stored "integral" string is null or
		// not a whole number, such as "12.5". The parsed value is the ceiling that conversion
		// checks the cost against.
		totalIntegral = Integer.valueOf(integral);
	}

	@Override
	public void init() {
		ivConversionDetailsBack = (ImageView) findViewById(R.id.iv_back);
		ibConfirm = (Button) findViewById(R.id.ib_confirm);
		ivCommodity = (ImageView) findViewById(R.id.iv_commodity);
		tvCommodityName = (TextView) findViewById(R.id.tv_commodity_name);
		tvIntegral = (TextView) findViewById(R.id.tv_integral_able);
		etIntegralCount = (EditText) findViewById(R.id.et_integral_count);
		tvIntegralConversion = (TextView) findViewById(R.id.tv_integral_conversion);
		etPhoneValue = (EditText) findViewById(R.id.et_phone_value);
		etAddressValue = (EditText) findViewById(R.id.et_address_value);
		etIntegralCount.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Recomputes the cost on every edit as quantity times the commodity's required
				// points, so 3 items at 200 points show 600. An empty field shows 0, and
				// Integer.valueOf throws if the text is not an integer.
				if (etIntegralCount.getText().toString().equals("")) {
					tvIntegralConversion.setText("0");
				} else {
					tvIntegralConversion.setText(Integer.valueOf(etIntegralCount.getText().toString()) * commodity.getRequiredIntegral() + "");
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		tvCommodityName.setText(commodity.getProductName());
		tvIntegral.setText("可用积分：" + totalIntegral);
		// Sets the initial cost with the same rule, because the watcher only fires on later edits.
		tvIntegralConversion.setText(etIntegralCount.getText().toString().equals("") ? "0" : Integer.valueOf(etIntegralCount.getText().toString()) * commodity.getRequiredIntegral() + "");
	}

	@Override
	public void setListener() {
		ivConversionDetailsBack.setOnClickListener(this);
		ibConfirm.setOnClickListener(this);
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
		case R.id.ib_confirm:
			conversion();
			break;
		}
	}

	/**
	 * 积分兑换
	 */
	public void conversion() {
		// An empty quantity counts as one item here, while the live total shows 0 for an empty
		// field.
		int num = etIntegralCount.getText().toString().equals("") ? 1 : Integer.valueOf(etIntegralCount.getText().toString());
		// The checks run in order and only the first one that fails shows a toast. A cost above
		// the balance comes first: 2 × 300 = 600 against a balance of 500 stops here. Then come an
		// empty phone, a phone whose length is not 11 characters, and an empty address.
		if (num * commodity.getRequiredIntegral() > totalIntegral) {
			Toast.makeText(this, "积分不足", Toast.LENGTH_SHORT).show();
		} else if (etPhoneValue.getText().toString().equals("")) {
			Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
		} else if (etPhoneValue.getText().toString().length() != 11) {
			Toast.makeText(this, "手机号格式不对", Toast.LENGTH_SHORT).show();
		} else if (etAddressValue.getText().toString().equals("")) {
			Toast.makeText(this, "地址不能为空", Toast.LENGTH_SHORT).show();
		} else {
			// 请求网络
			Map<String, Object> conMap = new HashMap<>();
			// The user id and token come from shared preferences. Province and city are sent
			// empty, and the "integral" value is the per-item requirement, not the total.
			conMap.put("userId", mSharedPreferencesUtil.getString("userId"));
			conMap.put("token", mSharedPreferencesUtil.getString("token"));
			conMap.put("productNum", num);
			conMap.put("priductId", commodity.getId());
			conMap.put("integral", commodity.getRequiredIntegral());
			conMap.put("province", "");
			conMap.put("city", "");
			conMap.put("consigneePhone", etPhoneValue.getText().toString());
			conMap.put("consigneeAddress", etAddressValue.getText().toString());
			// The map is serialized to JSON and encrypted with Des3 before it is posted. If
			// encoding or the call throws, only a stack trace is printed: no toast appears and the
			// screen stays as it is.
			Gson gson = new Gson();
			String msg = gson.toJson(conMap);
			String encodeMsg;
			try {
				encodeMsg = Des3.encode(msg);
				HttpUtils.HttpUtil("https://h5.example:8020/fxd-esb/esb//userSignHis/integralExchange", encodeMsg, new HttpCallBack());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Receives the exchange response. The start and progress callbacks do nothing.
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
				// The raw response body is decoded with CommonUtils.parse before Gson reads it as
				// a BaseBean3.
				String decodeMsg = CommonUtils.parse(responseInfo.result.toString());
				Logger.d("responseInfo:" + decodeMsg);
				CustomerLogUtils.d("数据结果：" + responseInfo.result);
				GsonBuilder gsonb = new GsonBuilder();
				gsonb.serializeNulls();
				Gson gson = gsonb.create();
				BaseBean3 baseBean = gson.fromJson(decodeMsg, BaseBean3.class);
				String flag = baseBean.flag;
				// "0000" with a non-null result opens the success screen, "0003" logs the user out
				// with the server's message, and "0001" opens the failure screen. Any other flag,
				// or "0000" with a null result, leaves the user on this screen. An exception while
				// decoding or parsing also opens the failure screen.
				if (baseBean.result != null && "0000".equals(flag)) {
					CommonUtils.goToActivity(ConversionDetailsActivity.this, ConvertSuccessActivity.class);
				} else if ("0003".equals(flag)) {
					IApplication.Logout(mActivity, baseBean.getMsg());
				} else if ("0001".equals(flag)) {
					String error = baseBean.getMsg();
					Logger.d("error：" + error);
					CommonUtils.goToActivity(ConversionDetailsActivity.this, ConvertFailActivity.class);
				}
			} catch (Exception e2) {
				e2.printStackTrace();
				CommonUtils.goToActivity(ConversionDetailsActivity.this, ConvertFailActivity.class);
			}
		}

		@Override
		public void failCallBack(HttpException error, String msg) {
			Logger.d("failCallBack");
			// A network failure opens the same failure screen as a "0001" reply.
			CommonUtils.goToActivity(ConversionDetailsActivity.this, ConvertFailActivity.class);
		}

	}
}
