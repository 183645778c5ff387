/*
 * Edits the debit card saved for an account: it starts from the card number, bank code and account
 * id passed in, and the user can retype the number, scan it with ScanCamera, or pick the bank in
 * BankSelectActivity. A TextWatcher groups the number in fours and, once 16 digits are present,
 * fills the bank name from BankCardRecogUtils. checkBankCard runs a chain of checks, each with its
 * own toast, and posts the form through NetUtils, whose listener callbacks receive the answer.
 * getAuthCode asks AuthCodeController for the SMS code that the save needs.
 */
package com.talvarex.creditloan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.app.BaseActivity;
import com.talvarex.creditloan.bean.BankBean;
import com.talvarex.creditloan.bean.BaseBean3;
import com.talvarex.creditloan.camera.ScanCamera;
import com.talvarex.creditloan.commons.Codes;
import com.talvarex.creditloan.controller.AuthCodeController;
import com.talvarex.creditloan.utils.CommonUtils;
import com.talvarex.creditloan.utils.Constant;
import com.talvarex.creditloan.utils.Logger;
import com.talvarex.creditloan.utils.NetUtils;
import com.talvarex.creditloan.utils.ToastAlone;
import com.wintone.bankcard.BankCardRecogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 添加银行卡
 * 
 */
public class BankcardInfoActivity extends BaseActivity implements
		View.OnClickListener, NetUtils.NetUtilsListener {

	/**
	 * 返回按钮
	 */
	private ImageView iv_back;
	/**
	 * 发卡银行名称
	 */
	private TextView bank_name;
	/**
	 * 借记卡号
	 */
	private EditText bank_number;
	/**
	 * 对准拍照
	 */
	private ImageView bank_photo;
	/**
	 * 选择所属银行
	 */
  
	private ImageView bank_select;
	/**
	 * 预留手机号码
	 */
  
	private EditText reserved_phone_num;
	/**
	 * 验证码
	 */
  
	private EditText et_code;
	/**
	 * 获取验证码按钮
	 */
  
	private Button btn_code;
	/**
	 * 保存按钮
	 */
  
	private Button btn_save;

	/**
	 * Card type string from the recognizer (s[3]), set when a number is recognized and reset to
	 * empty below 16 digits.
	 */
	private String scanDebitBank = ""; // 识别借记卡的发卡银行卡的种类(借记卡或信用卡)

	private boolean authCodeApplying = false;

	/**
	 * Reused for every save; cleared before each fill so fields do not pile up across repeated
	 * taps.
	 */
	private List<NameValuePair> formparams;
	private AuthCodeController mAuthCodeController;
	private String codeNumber;// 验证码
	private String phoneNumber;// 手机号码
	private String bankName;// 银行名称
	private String bankNumber;// 银行卡号

	/**
	 * State shared by the three watcher callbacks: beforeTextLength and konggeNumberB take a
	 * snapshot before an edit, and buffer collects the new text.
	 */
	private char[] tempChar;
	private int beforeTextLength = 0;
	private int onTextLength = 0;
  
	/**
	 * Marks a pending reformat and also blocks the watcher calls caused by its own setText;
	 * location is the cursor position to restore.
	 */
	private boolean isChanged = false;
	private int location = 0;
	private StringBuffer buffer = new StringBuffer();
	private int konggeNumberB = 0;

	/**
	 * Request code for the scanner; onActivityResult tells it apart from the bank picker only by
	 * requestCode.
	 */
	private final int REQUEST_PHONE_BANK = 1;

	private NetUtils netUtils;
	/**
	 * The number already on file; a save is refused while the typed number equals it, ignoring
	 * spaces, and success() replaces it.
	 */
	private String cardNo;//银行卡号
	
	private String cardBank;//所属银行
	
	private String accountBaseId;//用户id

	private BaseBean3 baseBean;
	
	@Override
	public void loadXml() {
		setContentView(R.layout.activity_bankcard_info);
	}

	@Override
	public void getIntentData(Bundle savedInstanceState) {
		// These three may be absent; accountBaseId is sent unchanged as card_id_.
		cardNo = getIntent().getStringExtra(Codes.IntentKey.CARDNO);
		cardBank = getIntent().getStringExtra(Codes.IntentKey.CARDBANK);
		accountBaseId = getIntent().getStringExtra(Codes.IntentKey.ACCOUNTBASEID);
	}

	@Override
	public void init() {
		bank_name = (TextView) findViewById(R.id.bank_name);

		bank_number = (EditText) findViewById(R.id.bank_number);

		iv_back = (ImageView) findViewById(R.id.iv_back);

		reserved_phone_num = (EditText) findViewById(R.id.reserved_phone_num);

		et_code = (EditText) findViewById(R.id.et_code);

		bank_select = (ImageView) findViewById(R.id.bank_select);

		bank_photo = (ImageView) findViewById(R.id.bank_photo);

		btn_code = (Button) findViewById(R.id.btn_code);

		btn_save = (Button) findViewById(R.id.btn_save);

		// 银行卡号添加空格
		bankCardNumAddSpace(bank_number);
		formparams = new ArrayList<NameValuePair>();
		netUtils = new NetUtils(mActivity, this);
		
		// The spacing watcher is already attached, so this setText passes through it: the stored
		// number shows grouped in fours and, at 16 or more digits, bank_name may be overwritten by
		// the recognized bank.
		showView();
		
	}

	
	/**
	 * 显示设置信息
	 */
	private void showView(){
		bank_name.setText(Codes.BankCode.getBankName(cardBank));
		bank_number.setText(cardNo);
	}
	
	@Override
	public void showNoAnimation() throws Exception {
		super.showNoAnimation();
	}
	
	@Override
	public void setListener() {

		iv_back.setOnClickListener(this);

		bank_select.setOnClickListener(this);

		bank_photo.setOnClickListener(this);

		btn_code.setOnClickListener(this);

		btn_save.setOnClickListener(this);

	}

	@Override
	public void setData() {

	}

	@Override
	public void setOther() {

	}

	@Override
	public void onClick(View arg0) {

		switch (arg0.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_code:
			getAuthCode();
			break;
		case R.id.btn_save:
			checkBankCard();
			break;
		case R.id.bank_select:
			Intent savaCard = new Intent();
			// false asks BankSelectActivity for the debit list built from supportBanks.
			savaCard.putExtra(Codes.IntentKey.ISCREDITCARD, false);
			CommonUtils.goToActivityForResult(this,
					BankSelectActivity.class, savaCard,
					Constant.REQUEST_BANK_CARD_TYPE);
			break;
		case R.id.bank_photo:
			Intent intentCreditphoto = new Intent();
			intentCreditphoto.putExtra(Codes.IntentKey.DEVCODE,
					"YOUR_WINTONE_DEV_CODE");
			intentCreditphoto
					.putExtra(Codes.IntentKey.COPYRIGHTINFO,
							"");
			CommonUtils.goToActivityForResult(this, ScanCamera.class,
					intentCreditphoto, REQUEST_PHONE_BANK);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {// 识别成功，获取数据
			switch (requestCode) {
			case REQUEST_PHONE_BANK:
				// Only Success == 2 counts as a read number; setting the field runs the watcher,
				// and setBankInfo then fills the bank name.
				if (data.getExtras().getInt("Success") == 2) {
					String num = data.getExtras().getString("StringS");
					bank_number.setText(num);
					setBankInfo(1, num);

				}
				break;
			case Constant.REQUEST_BANK_CARD_TYPE:
				// Comes from BankSelectActivity.onItemClick; only the name is shown, and
				// checkBankCard maps it back to a code with analysisBankName.
				BankBean credit = (BankBean) data.getExtras()
						.getSerializable(Codes.IntentKey.DATA);
				// 所属银行
				bank_name.setText(credit.getBankName());
				break;
			}

		}
	}

	/**
	 * 银行卡号添加空格
	 */
	protected void bankCardNumAddSpace(final EditText mEditText) {
		mEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				onTextLength = s.length();
				buffer.append(s.toString());
				// Skips when the length did not change, when the text has 3 or fewer chars, or
				// when the call comes from the setText in afterTextChanged; in that last case it
				// also clears isChanged so the nested afterTextChanged does nothing.
				if (onTextLength == beforeTextLength || onTextLength <= 3
						|| isChanged) {
					isChanged = false;
					return;
				}

				// 判断是否能够识别银行信息
				if (s.toString().replace(" ", "").length() >= 16) {
					setBankInfo(1, s.toString());
				} else {
					scanDebitBank = "";
				}
				isChanged = true;

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				beforeTextLength = s.length();
				if (buffer.length() > 0) {
					buffer.delete(0, buffer.length());
				}
				// The space count before the edit lets afterTextChanged move the cursor past
				// spaces it adds.
				konggeNumberB = 0;
				for (int i = 0; i < s.length(); i++) {
					if (s.charAt(i) == ' ') {
						konggeNumberB++;
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (isChanged) {
					location = mEditText.getSelectionEnd();
					int index = 0;
					// index advances only when nothing was deleted, because deleteCharAt shifts
					// the rest left.
					while (index < buffer.length()) {
						if (buffer.charAt(index) == ' ') {
							buffer.deleteCharAt(index);
						} else {
							index++;
						}
					}

					index = 0;
					int konggeNumber = 0;
					// The indices count spaces already inserted, so a space follows every four
					// digits up to four spaces; digits after the sixteenth stay in one tail group.
					// Example: "1234567890" becomes "1234 5678 90" with konggeNumber 2.
					while (index < buffer.length()) {
						if (index == 4 || index == 9 || index == 14
								|| index == 19) {
							buffer.insert(index, ' ');
							konggeNumber++;
						}
						index++;
					}

					// Example: "1234" with the cursor at 4, typing 5 gives "1234 5" with one space
					// against zero before, so the cursor moves from 5 to 6, after the 5.
					if (konggeNumber > konggeNumberB) {
						location += (konggeNumber - konggeNumberB);
					}

					tempChar = new char[buffer.length()];
					buffer.getChars(0, buffer.length(), tempChar, 0);
					String str = buffer.toString();
					// Clamped so setSelection never gets a position outside the new text.
					if (location > str.length()) {
						location = str.length();
					} else if (location < 0) {
						location = 0;
					}

					// This re-enters the watcher while isChanged is still true, which is why it is
					// cleared only after the call.
					mEditText.setText(str);
					Editable etable = mEditText.getText();
					Selection.setSelection(etable, location);
					isChanged = false;
				}

			}
		});
	}

	// 银行卡的所属银行
	private void setBankInfo(int type, String bankCardNum) {
		// The recognizer returns an array; fewer than four entries is treated as unrecognized,
		// with s[0] used as the bank name and s[3] as the card type.
		String bankCardNumNoSpace = bankCardNum.replace(" ", "");
		String[] s = new BankCardRecogUtils(BankcardInfoActivity.this)
				.getBankInfo("YOUR_WINTONE_DEV_CODE", bankCardNumNoSpace);
		String cardName = s.length > 3 ? s[0] : "";
		String bankCardType = s.length > 3 ? s[3] : "";

		Logger.d("cardName:", cardName + "");
		// 判断是否能够识别银行信息
		if (cardName.equals("") || cardName == null) { // 识别卡号不正确
			return;
		} else {
			// Only type 1 updates the screen; both callers pass 1.
			if (type == 1) {
				bank_name.setText(Codes.BankCode.getBankName(Codes.BankCode
						.analysisBankName(cardName)));
				scanDebitBank = bankCardType;
			}
		}
	}

	/**
	 * 去掉字符串中的空格，空字符串返回null
	 */
	public static String replaceBlank(String str) {
		// Both null and "" give null.
		String dest = null;
		if (str == null || str.length() == 0) {
			return dest;
		} else {
			dest = str.replace(" ", "");
			return dest;
		}
	}

	/**
	 * 校验银行卡
	 */
	private void checkBankCard() {
		// Checks run in order and only the first failing one shows its message; the request is
		// sent only if all pass.
		bankName = bank_name.getText().toString().trim();
		bankNumber = bank_number.getText().toString().trim();
		codeNumber = et_code.getText().toString().trim();
		phoneNumber = reserved_phone_num.getText().toString().trim();
		if (TextUtils.isEmpty(bankName)) {
			ToastAlone.showToast(mActivity, "请选择银行卡的发卡银行名", Toast.LENGTH_SHORT);
		} else if (TextUtils.isEmpty(bankNumber)) {
			ToastAlone.showToast(mActivity, "请填写银行卡或者对准拍照银行卡", 
					0);
		} else {
			Logger.d("您没有更换银行卡无需保存" + replaceBlank(cardNo)
					.equals(replaceBlank(bankNumber)));

			// Compares with the number on file, ignoring spaces.
			if (replaceBlank(cardNo).equals(
							replaceBlank(bankNumber))) {
				ToastAlone.showToast(mActivity, "您没有更换银行卡无需保存", Toast.LENGTH_SHORT);
			} else if (bankNumber.replace(" ", "").getBytes().length < 16) {
				ToastAlone.showToast(mActivity, "您输入的银行卡号有误，请重新输入",
						0);
			} else if (!getBankType(bankNumber).equals("借记卡")) {
				ToastAlone.showToast(mActivity,"您填写的银行卡号不是借记卡，请重新填写银行卡号" , Toast.LENGTH_SHORT);
			} else if (!Codes.BankCode.analysisBankName(getBankBelongs(bankNumber)).equals(
					Codes.BankCode.analysisBankName(bankName))) {
				ToastAlone.showToast(mActivity, "您所选的所属银行与填写的借记卡号不匹配", 
						0);
			} else if (!Codes.BankCode.isSupportBankCard(Codes.BankCode.analysisBankName(bankName))) {
				ToastAlone.showToast(mActivity, "暂不支持" + bankName + "的银行卡，请重新选择所属银行",
						0);
			} else if (!Codes.BankCode.isSupportBankCard(Codes.BankCode.analysisBankName(getBankBelongs(bankNumber)))) {
				ToastAlone.showToast(mActivity,"您填写的卡号所属银行不支持，请更换" , Toast.LENGTH_SHORT);
			} else {
				if (TextUtils.isEmpty(phoneNumber)) {
					ToastAlone.showToast(mActivity,"请填写预留手机号码" , Toast.LENGTH_SHORT);
				} else if (phoneNumber.length() < 11) {
					ToastAlone.showToast(mActivity,"填写预留手机号码有误" , Toast.LENGTH_SHORT);
				} else if (phoneNumber != null && !phoneNumber.equals("")) {
					if (TextUtils.isEmpty(codeNumber)) {
						ToastAlone.showToast(mActivity, "请填写验证码", 
								0);
					} else if (codeNumber.length() < 6) {
						ToastAlone.showToast(mActivity,"填写验证码有误" , Toast.LENGTH_SHORT);
					} else {

								// The number is sent without spaces and the bank as the code that
								// analysisBankName gives; card_type_ and reques_type_ are fixed
								// values.
								formparams.clear();
								formparams.add(new BasicNameValuePair(
										"card_id_", accountBaseId));
								formparams.add(new BasicNameValuePair(
										"card_no_", replaceBlank(bankNumber)));
								formparams.add(new BasicNameValuePair(
										"card_bank_",
										Codes.BankCode.analysisBankName(bankName)));
								formparams.add(new BasicNameValuePair(
										"card_type_", "2"));
								formparams.add(new BasicNameValuePair(
										"reques_type_", "3"));
								formparams.add(new BasicNameValuePair(
										"verify_code_", codeNumber));// 验证码赋值
								formparams.add(new BasicNameValuePair(
										"bank_reserve_phone_", phoneNumber)); // 预留手机号码

								 // The catch covers only exceptions thrown while sending; the
								 // answer comes through success or fail below.
								 try {
									netUtils.postRequest("https://h5.lender.example:8020/fxd-esb/esb/saveAccountBankCard/saveAccountBankCard.jhtml", formparams);
								} catch (Exception e) {
									e.printStackTrace();
									ToastAlone.showToast(BankcardInfoActivity.this, "请求失败", Toast.LENGTH_SHORT);
								}
					}
				}else{
					ToastAlone.showToast(mActivity, "请填写预留手机号码有误", 
							0);
				}
			}
		}

	}

	@Override
	public void start() {

	}

	@Override
	public void success(JSONObject msg, String code) {
		// Only "0000" updates the stored number and bank, so an immediate second save of the same
		// number is refused as unchanged; the screen stays open.
		if(code.equals("0000")){
			cardNo = bankNumber.replace(" ", "");
			cardBank = bankName;
		}
		
		
	}

	@Override
	public void success(String msg) {
		
	}

	@Override
	public void fail(String msg) {
		
	}

	private String getBankType(String bankCardNum) {
		// Spaces are removed before recognition; "" means not recognized.
		bankCardNum = bankCardNum.replace(" ", "");
		String[] s = new BankCardRecogUtils(this).getBankInfo(
				"YOUR_WINTONE_DEV_CODE", bankCardNum);
		String bankCardType = "";
		if (s.length > 3) {
			bankCardType = s[3];
		}
		return bankCardType;
	}

	// 返回银行卡所属银行
	private String getBankBelongs(String bankCardNum) {
		// Same lookup as getBankType but returns s[0], or "" when the number is not recognized.
		bankCardNum = bankCardNum.replace(" ", "");
		String[] s = new BankCardRecogUtils(this).getBankInfo(
				"YOUR_WINTONE_DEV_CODE", bankCardNum);
		String cardName = "";
		if (s.length > 3) {
			cardName = s[0];
		}
		return cardName;
	}

	/**
	 * 发送获取验证码请求
	 */
	public void getAuthCode() {
		// The phone must be non-empty and pass CommonUtils.isMobile before any request is made.
		if (TextUtils.isEmpty(reserved_phone_num.getText().toString().trim())) {
			ToastAlone.showToast(mActivity, "手机号不能为空", Toast.LENGTH_SHORT);
			return;
		} else if (!CommonUtils.isMobile(reserved_phone_num.getText().toString().trim())) {
			ToastAlone.showToast(mActivity, "手机号码不正确！", Toast.LENGTH_LONG);
			return;
		} else {
			authCodeApplying = true;
			// Created on first use and reused for later requests; it is given btn_code, and the
			// phone is sent with "MSG_CHANGE_DEBIT_".
			if (mAuthCodeController == null) {
				mAuthCodeController = new AuthCodeController(BankcardInfoActivity.this,
						BankcardInfoActivity.this, btn_code);
			}
			String phone = reserved_phone_num.getText().toString().trim();
			mAuthCodeController.getAuthCode(phone, "MSG_CHANGE_DEBIT_");
			
		}
	}
}
