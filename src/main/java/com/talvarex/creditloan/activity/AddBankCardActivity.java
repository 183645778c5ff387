/*
 * Collects a bank card number and a reserved phone number, fills in the bank name, and submits the
 * binding. The bank name comes from a BankBean passed in, or from BankCardRecogUtils once a typed
 * or scanned number reaches 16, 18 or 19 characters. ScanCamera returns a scanned number through
 * onActivityResult. addCard validates the fields, turns them into JSON with Gson, encodes that
 * with Des3 and posts it. HttpCallBack stores the reply in baseBean and sends a message to
 * handler, which either finishes with RESULT_OK, shows the server message, or shows a request
 * error.
 */
package com.talvarex.creditloan.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.commons.Codes;
import com.talvarex.creditloan.app.BaseActivity;
import com.talvarex.creditloan.app.IApplication;
import com.talvarex.creditloan.bean.BankBean;
import com.talvarex.creditloan.bean.BaseBean3;
import com.talvarex.creditloan.camera.ScanCamera;
import com.talvarex.creditloan.inter.HttpUtilsCallBack;
import com.talvarex.creditloan.utils.CommonUtils;
import com.talvarex.creditloan.utils.CustomerLogUtils;
import com.talvarex.creditloan.utils.Des3;
import com.talvarex.creditloan.utils.HttpUtils;
import com.talvarex.creditloan.utils.Logger;
import com.talvarex.creditloan.utils.ToastAlone;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.wintone.bankcard.BankCardRecogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddBankCardActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * 头部控件
	 */
	private ImageView iv_back; // 返回按钮
	private TextView title; // 标题栏
	private ImageButton btnTakePhoto; // 拍照按钮
	private TextView tvAgreement; // 协议
	/**
	 * Null when the screen opens without a "data" extra, in which case addCard derives the bank
	 * code from the name shown in tvBank.
	 */
	BankBean bank;
	/**
	 * Written by HttpCallBack and read by handler for its message-2 toast, so it must be set
	 * before that message is sent.
	 */
	private BaseBean3 baseBean;
	private EditText et_cardNum;
	private EditText et_phoneNum;
	private Button bt_addCard_submit;
	private TextView tvBank;
	@Override
	public void loadXml() {
		setContentView(R.layout.activity_write_bank_card);
	}

	@Override
	public void getIntentData(Bundle savedInstanceState) {
		bank = (BankBean) getIntent().getSerializableExtra("data");
	}

	@Override
	public void init() {
		iv_back = (ImageView) findViewById(R.id.iv_back);

		title = (TextView) findViewById(R.id.tv_title);
		title.setText(getResources().getText(R.string.title_write_bank_card));
		btnTakePhoto = (ImageButton) findViewById(R.id.btn_take_photo);
		tvAgreement = (TextView) findViewById(R.id.tv_agreement);
		tvAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tvBank = (TextView) findViewById(R.id.tv_bank);
			if (bank!= null) {
				tvBank.setText(bank.getBankName());
			}
		 et_phoneNum = (EditText) findViewById(R.id.et_phoneNum);
		 et_cardNum = (EditText) findViewById(R.id.et_cardNum);
		 et_cardNum.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The length counts spaces, but setBankInfo strips them. For example, 16 digits
				// typed with 3 spaces make 19 characters and trigger a lookup on the 16 digits.
				if (s.length() == 16 || s.length() == 18 || s.length()==19 ) {//16,18,19 位卡号
					setBankInfo(s.toString());
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		 bt_addCard_submit = (Button) findViewById(R.id.bt_addCard_submit);
	}

	@Override
	public void setListener() {
		iv_back.setOnClickListener(this);
		tvAgreement.setOnClickListener(this);
		bt_addCard_submit.setOnClickListener(this);
		btnTakePhoto.setOnClickListener(this);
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
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			finish();
			break;
		case R.id.tv_agreement:
			/**
			 * 跳转到银行协议界面
			 */
			CommonUtils.goToActivity(AddBankCardActivity.this,
					BankAgreementActivity.class);
			break;
			
		case R.id.bt_addCard_submit:
			addCard();
			break;
		case R.id.btn_take_photo:
			Intent intentTack=new Intent();
			intentTack.putExtra("devCode", "YOUR_DEV_CODE");//识别授权码
			intentTack.putExtra("CopyrightInfo", "");//版权信息
			CommonUtils.goToActivityForResult(AddBankCardActivity.this, ScanCamera.class, intentTack);
			break;
		}
	}
	/**
	 * 绑定银行卡提交方法
	 */
	public void addCard() {
		String cardNum = et_cardNum.getText().toString();
		String phoneNum = et_phoneNum.getText().toString();
		// Only the first failing check shows a toast. The card number and phone are sent
		// untrimmed, and the card length is not checked here.
		if (TextUtils.isEmpty(cardNum)) {
			Toast.makeText(mActivity, "银行卡不能为空!", Toast.LENGTH_LONG).show();;
		} else if (TextUtils.isEmpty(phoneNum)) {
			ToastAlone.showToast(mActivity, "手机号不能为空", Toast.LENGTH_SHORT);
		} else if (!isMobile(phoneNum)) {
			ToastAlone.showToast(mActivity, "手机号码不正确！", Toast.LENGTH_LONG);
		} else {
			Map<String, String> conMap = new HashMap<String, String>();
			conMap.put("bankNum", cardNum);
			conMap.put("bankType", "3082");
			// With no BankBean, the bank code is mapped from whatever name tvBank currently shows.
			conMap.put("theBank", bank != null ? bank.getTheBank() : Codes.BankCode.analysisBankName(tvBank.getText().toString()));
			conMap.put("reserverPhone", phoneNum);
			conMap.put("token", mSharedPreferencesUtil.getString("token")); // 用户身份的唯一标识
			Gson gson = new Gson();
			String msg = gson.toJson(conMap);
			try {
				// If encoding throws, the stack trace is printed and no request is sent, and the
				// user sees nothing.
				String encodeMsg = Des3.encode(msg);
				HttpUtils.HttpUtil("https://h5.lender.example:8020/app-esb/esb//bankcard/addcard", encodeMsg,
						new HttpCallBack());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Accepts exactly 11 digits that begin with 1 followed by a digit from 3 to 9, such as
	 * 13912345678. A leading or trailing space fails the match.
	 */
	public boolean isMobile(String tel) {
		// 手机号段校验
		Pattern p = Pattern
				.compile("^1[3-9]\\d{9}$");
		Matcher m = p.matcher(tel);
		return m.matches();
	}
	/**
	 * 请求网络操作回调
	 */
	class HttpCallBack implements HttpUtilsCallBack {

		@Override
		public void startCallBack() {

		}

		@Override
		public void loadingCallBack(long total, long current,
				boolean isUploading) {

		}

		@Override
		public void successCallBack(ResponseInfo<String> responseInfo) {
			String decodeMsg;
			try {
				decodeMsg = CommonUtils.parse(responseInfo.result.toString());

				Logger.d("responseInfo:" + decodeMsg);
				Gson gson = new Gson();
				baseBean = gson.fromJson(decodeMsg,
						BaseBean3.class);
				String flag = baseBean.flag;
				// Success needs both flag 0000 and a non-null result. Flag 0003 logs the user out
				// with the server message, 0001 shows that message, and any other flag does
				// nothing.
				if (baseBean.result != null && "0000".equals(flag)) {
					handler.sendEmptyMessage(1);
				} else if ("0003".equals(flag)) {
					IApplication.Logout(mActivity, baseBean.getMsg());
				}else if("0001".equals(flag)){
					handler.sendEmptyMessage(2);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void failCallBack(HttpException error, String msg) {
			CustomerLogUtils.e(error.getMessage());
			handler.sendEmptyMessage(3);
		}
	}

	/**
	 * Created on the thread that builds the activity, so handleMessage runs there and can update
	 * views and finish the screen wherever the callbacks arrive.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				setResult(RESULT_OK);
				finish();
				break;
			case 2:
				Toast.makeText(mActivity, baseBean.msg, Toast.LENGTH_LONG).show();
				break;
			case 3:
				Toast.makeText(mActivity, "请求异常!", Toast.LENGTH_LONG).show();
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked, so any activity returning RESULT_OK here is read as a
		// scanner result.
		switch (resultCode) {
			case RESULT_OK:
				int success=data.getExtras().getInt("Success");
				// A Success value of 2 marks a recognised number, and NUL characters are removed
				// from the returned string before it is used.
				if(success==2){
					String num=data.getExtras().getString("StringS").replace("\0", "");
					Logger.d("size:",num.length()+"");
					Logger.d("num:",num);
					et_cardNum.setText(num);
					// Setting the text already fires the watcher for 16, 18 or 19 characters. This
					// direct call makes sure the lookup also runs for other lengths.
					setBankInfo(num);
				}
				break;
			default: 
				break;
		}
	}
	
	private void setBankInfo(String bankCardNum) {
		bankCardNum = bankCardNum.replace(" ", "");

		String devcode = "YOUR_DEV_CODE";
		BankCardRecogUtils bankRecog = new BankCardRecogUtils(this);
		String result[] = bankRecog.getBankInfo(devcode, bankCardNum);
		// The name is taken from the first element only when the array holds more than three. An
		// empty or null name leaves tvBank unchanged.
		String cardName = result.length > 3 ? result[0] : "";
		Logger.d("cardName:",cardName+"");
		if(cardName != null && !cardName.equals("")){
			tvBank.setText(cardName);
		}
	}
}
