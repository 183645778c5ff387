/*
 * Collects a debit card for a loan drawdown. The user picks the issuing bank, types or scans the
 * card number, confirms the prefilled reserved phone number and enters an SMS code, and then the
 * form is posted. A BankCardQueryController fetch started in init can prefill the bank and number
 * through updateList. A TextWatcher regroups the digits into blocks of four and, once 16 or more
 * digits are present, runs the card lookup that fills bank_name and scanDebitBank. A successful
 * post starts a LoanStatusController query, and its loanStatus callback closes the screen; a
 * failure is shown as a toast.
 */
package com.talvarex.creditloan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.app.BaseActivity;
import com.talvarex.creditloan.bean.BankBean;
import com.talvarex.creditloan.camera.ScanCamera;
import com.talvarex.creditloan.commons.Codes;
import com.talvarex.creditloan.controller.AuthCodeController;
import com.talvarex.creditloan.controller.BankCardQueryController;
import com.talvarex.creditloan.controller.LoanStatusController;
import com.talvarex.creditloan.manager.UserInfoManager;
import com.talvarex.creditloan.utils.CommonUtils;
import com.talvarex.creditloan.utils.Constant;
import com.talvarex.creditloan.utils.Logger;
import com.talvarex.creditloan.utils.NetUtils;
import com.talvarex.creditloan.utils.ToastAlone;
import com.talvarex.creditloan.widget.LoanActionSchedule;
import com.wintone.bankcard.BankCardRecogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class BankCardAuditActivity extends BaseActivity implements
		View.OnClickListener, NetUtils.NetUtilsListener,
		LoanStatusController.LoanStatusListener,BankCardQueryController.BankCardQueryListener {
	private ImageView iv_back;
	private TextView tv_title;
	private TextView bank_name;
	private TextView tips;
	private ViewStub infoTipsViewStub;
	private ImageView close;
	private EditText bank_number;
	private EditText reserved_phone_num;
	private EditText et_code;
	private ImageView bank_select;
	private ImageView bank_photo;
	private Button btn_code;
	private Button btn_confirm;
	/**
	 * Card kind from the last lookup (bankInfo[3]); setBankInfo sets it, the watcher clears it
	 * when fewer than 16 digits remain, and checkBankCard refuses to submit while it is empty.
	 */
	private String scanDebitBank = "";
	private String bankName;
	private String bankNumber;
	private String codeNumber;
	private String phoneNumber;
	private AuthCodeController mAuthCodeController;
	private boolean authCodeApplying = false;
	private NetUtils netUtils;
	/**
	 * Text lengths before and after an edit; when they are equal the watcher skips reformatting.
	 */
	private int beforeTextLength = 0;
	private int onTextLength = 0;
	/**
	 * Re-entry guard. afterTextChanged calls setText, which fires the watcher again; with this
	 * flag already true, the nested onTextChanged resets it and returns, so the nested
	 * afterTextChanged does nothing.
	 */
	private boolean isChanged = false;
	private int location = 0;
	private char[] tempChar;
	private StringBuffer buffer = new StringBuffer();
	/**
	 * Number of spaces in the text before the edit, compared with the spaces inserted afterwards
	 * to move the cursor.
	 */
	private int konggeNumberB = 0;
	private final int REQUEST_PHONE_BANK = 1;
	private BankCardQueryController mBankCardQueryController;
	private LoanActionSchedule loanActionSchedule;
	/**
	 * Reused for every submit and cleared first, so no values from an earlier attempt remain.
	 */
	private List<NameValuePair> formparams = new ArrayList<NameValuePair>();
	private boolean showTips;
	

	@Override
	public void loadXml() {
		setContentView(R.layout.activity_bankcard_audit);
	}
	
	@Override
	public void getIntentData(Bundle savedInstanceState) {
		// Defaults to false when the extra is absent, which hides the tips TextView in init.
		showTips = getIntent().getBooleanExtra(Codes.IntentKey.UnSupportedCard, false);
	}

	@Override
	public void init() {
		mBankCardQueryController = new BankCardQueryController(mActivity,this);
		// The result is delivered through updateList, which writes to bank_name and bank_number.
		mBankCardQueryController.getBankCard();
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("银行卡");
		tips = (TextView) findViewById(R.id.tips);
		if(!showTips){
			tips.setVisibility(View.GONE);
		}
		bank_name = (TextView) findViewById(R.id.bank_name);
		bank_number = (EditText) findViewById(R.id.bank_number);
		reserved_phone_num = (EditText) findViewById(R.id.reserved_phone_num);
		reserved_phone_num.setText(UserInfoManager.getInstance().getMobile());
		et_code = (EditText) findViewById(R.id.et_code);
		bank_select = (ImageView) findViewById(R.id.bank_select);
		bank_photo = (ImageView) findViewById(R.id.bank_photo);
		btn_code = (Button) findViewById(R.id.btn_code);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		// Attached before updateList or a scan can fill the number, so text set in code is
		// regrouped and looked up like typed text.
		bankCardNumAddSpace(bank_number);
		//含有进度条
		loanActionSchedule = (LoanActionSchedule) findViewById(R.id.loan_action_schedule);
		loanActionSchedule.setStatus(1);
		netUtils = new NetUtils(this, this);
		//隐藏进度条
		netUtils.setShowProgress(false);
		//关闭提示框
		netUtils.setShowToast(false);
	}

	@Override
	public void setListener() {
		iv_back.setOnClickListener(this);
		bank_select.setOnClickListener(this);
		bank_photo.setOnClickListener(this);
		btn_code.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
	}

	@Override
	public void setData() {
		showInfoTips(true);
		
	}

	@Override
	public void setOther() {
		
		
	}
	/**
	 * A ViewStub can be inflated only once, so the first show inflates it and wires the close
	 * button, and later calls only toggle visibility. If the stub is not found, nothing is shown.
	 */
	public void showInfoTips(boolean isShow) {
		if (isShow) {
			if (infoTipsViewStub == null) {
				infoTipsViewStub = (ViewStub) findViewById(R.id.show_tips);
				if (infoTipsViewStub != null) {
					close = (ImageView) infoTipsViewStub.inflate()
							.findViewById(R.id.close);
					close.setOnClickListener(this);
				}
			} else {
				infoTipsViewStub.setVisibility(View.VISIBLE);
			}
		} else {
			if (infoTipsViewStub != null) {
				infoTipsViewStub.setVisibility(View.GONE);
			}
		}
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			finish();
			break;
		case R.id.btn_code:
			getAuthCode();
			break;
		case R.id.btn_confirm:
			checkBankCard();
			break;
		case R.id.bank_select:
			Intent savaCard = new Intent();
			// The chosen bank comes back as a BankBean under "data" and is handled in
			// onActivityResult.
			savaCard.putExtra("isCreditCard", false);
			CommonUtils.goToActivityForResult(BankCardAuditActivity.this,
					BankSelectActivity.class, savaCard, Constant.REQUEST_BANK_CARD_TYPE);
			break;
		case R.id.bank_photo:
			Intent intentCreditphoto = new Intent();
			intentCreditphoto
					.putExtra("devCode", "YOUR_WINTONE_DEV_CODE");
			intentCreditphoto.putExtra("CopyrightInfo", "");
			CommonUtils.goToActivityForResult(BankCardAuditActivity.this,
					ScanCamera.class, intentCreditphoto, REQUEST_PHONE_BANK);
			break;
		case R.id.close:
			showInfoTips(false);
			break;
		}

	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {

			switch (requestCode) {
			case REQUEST_PHONE_BANK:
				// Only a Success value of 2 is accepted. The returned string has its NUL
				// characters removed, and setText also triggers the grouping watcher before
				// setBankInfo looks the card up directly.
				if (data.getExtras().getInt("Success") == 2) {
					String returnResult = data.getExtras().getString("StringS");
					String strBankNo = returnResult.replace("\0", "");
					bank_number.setText(strBankNo);
					setBankInfo(1, strBankNo);
				}
				break;
			case Constant.REQUEST_BANK_CARD_TYPE:
				// Only the display name is taken from the chosen bank; scanDebitBank still comes
				// from the card-number lookup.
				BankBean credit = (BankBean) data.getExtras().getSerializable(
						"data");
				bank_name.setText(credit.getBankName());
				break;
			}
		}
	}

	/**
	 * Removes spaces, asks the recognizer, and takes the name from entry 0 and the kind from entry
	 * 3 only when four or more entries return; shorter arrays change nothing. The name is
	 * normalised with analysisBankName and then mapped back to a display name.
	 */
	private void setBankInfo(int type, String bankCardNum) {
		String strBankNo = bankCardNum;
		String strCardName = "";// 银行卡名称
		String strBankKind = "";// 银行卡类型

		strBankNo = strBankNo.replace(" ", "");
		BankCardRecogUtils bankCardRecogUtil = new BankCardRecogUtils(
				BankCardAuditActivity.this);
		String[] bankInfo = bankCardRecogUtil.getBankInfo(
				"YOUR_WINTONE_DEV_CODE", strBankNo);
		strCardName = bankInfo.length > 3 ? bankInfo[0] : "";
		strBankKind = bankInfo.length > 3 ? bankInfo[3] : "";

		Logger.d("cardName:", "" + strCardName);

		if (!strCardName.equals("") && strCardName != null && type == 1) {
			bank_name.setText(Codes.BankCode
					.getBankName(Codes.BankCode.analysisBankName(strCardName)));
			scanDebitBank = strBankKind;
		}
	}
	/**
	 * Checks run in a fixed order, and the first failure shows its toast and stops. Digits are
	 * counted without spaces, so 15 digits fail and 16 pass. The lookup must report exactly "借记卡"
	 * (debit card), and the looked-up and selected banks must normalise to the same code, which
	 * must be supported.
	 */
	private void checkBankCard() {
		bankName = bank_name.getText().toString().trim();
		bankNumber = bank_number.getText().toString().trim();
		codeNumber = et_code.getText().toString().trim();
		phoneNumber = reserved_phone_num.getText().toString().trim();
		if (TextUtils.isEmpty(bankName)) {
			ToastAlone.showToast(mActivity, "请选择银行卡的发卡银行", Toast.LENGTH_SHORT);
		} else if (TextUtils.isEmpty(bankNumber)) {
			ToastAlone.showToast(mActivity, "请填写银行卡或者对准拍照银行卡", Toast.LENGTH_SHORT);
		} else if (bankNumber.replace(" ", "").getBytes().length < 16) {
			ToastAlone.showToast(mActivity, "您输入的银行卡号有误，请重新输入", Toast.LENGTH_SHORT);
		} else if (!getBankType(bankNumber).equals("借记卡")) {
			ToastAlone.showToast(mActivity, "您填写的银行卡号不是借记卡，请更换银行卡号", Toast.LENGTH_SHORT);
		} else if (!Codes.BankCode.analysisBankName(getBankBelongs(bankNumber)).equals(
				Codes.BankCode.analysisBankName(bankName))) {
			ToastAlone.showToast(mActivity, "您所选的所属银行与填写的借记卡号不匹配", Toast.LENGTH_SHORT);
		} else if (!Codes.BankCode.isSupportBankCard(Codes.BankCode.analysisBankName(bankName))) {
			ToastAlone.showToast(mActivity, "暂不支持" + bankName + "的银行卡，请重新选择所属银行", Toast.LENGTH_SHORT);
		} else if (!Codes.BankCode.isSupportBankCard(Codes.BankCode.analysisBankName(getBankBelongs(bankNumber)))) {
			ToastAlone.showToast(mActivity, "您填写的卡号所属银行不支持，请更换", Toast.LENGTH_SHORT);
		} else if (scanDebitBank == null || scanDebitBank.equals("")) {
			ToastAlone.showToast(mActivity, "您填写的银行卡号有误", Toast.LENGTH_SHORT);
		} else if (TextUtils.isEmpty(phoneNumber)) {
			ToastAlone.showToast(mActivity, "请填写预留手机号码", Toast.LENGTH_SHORT);

		}  else if (phoneNumber.length()<11) {
			ToastAlone.showToast(mActivity, "填写预留手机号码有误", Toast.LENGTH_SHORT);

		}else if (phoneNumber == null || phoneNumber.equals("")) {
			ToastAlone.showToast(mActivity, "请填写预留手机号码", Toast.LENGTH_SHORT);

		} else if (TextUtils.isEmpty(codeNumber)) {
			ToastAlone.showToast(mActivity, "请填写验证码", Toast.LENGTH_SHORT);
		}  else if (codeNumber.length()<6) {
			ToastAlone.showToast(mActivity, "填写验证码有误", Toast.LENGTH_SHORT);


		} else {
			// card_bank_ is taken from the number's lookup rather than the selected name; the two
			// were required to match above.
			formparams.clear();
			formparams.add(new BasicNameValuePair("card_no_",bankNumber.replace(" ", "")));
			formparams.add(new BasicNameValuePair("card_bank_",Codes.BankCode.analysisBankName(getBankBelongs(bankNumber.replace(" ", "")))));
			formparams.add(new BasicNameValuePair("bank_reserve_phone_",phoneNumber));
			formparams.add(new BasicNameValuePair("verify_code_",codeNumber));
			formparams.add(new BasicNameValuePair("periods_",UserInfoManager.getInstance().getPeriods()));//贷款期数
			formparams.add(new BasicNameValuePair("drawing_amount_",UserInfoManager.getInstance().getLoanAmount()));//贷款金额
			// Exceptions are only printed. The outcome arrives through start, success and fail.
			try {
				netUtils.postRequest("https://h5.lender.example:8020/fxd-esb/esb/draw/drawApply.jhtml", formparams);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Repeats the recognizer lookup and returns the kind at entry 3, or an empty string when fewer
	 * than four entries return.
	 */
	private String getBankType(String bankCardNum) {
		String bankType = "";
		String strBankNo = bankCardNum;
		strBankNo = strBankNo.replace(" ", "");
		BankCardRecogUtils bankCardRecogUtil = new BankCardRecogUtils(
				BankCardAuditActivity.this);
		String[] bankInfo = bankCardRecogUtil.getBankInfo(
				"YOUR_WINTONE_DEV_CODE", strBankNo);
		if (bankInfo.length > 3) {
			bankType = bankInfo[3];
		}
		return bankType;
	}
	
	/**
	 * 判断银行卡的所属银行名称
	 */
	private String getBankBelongs(String bankCardNum) {
		// Same lookup as getBankType, but returns the bank name at entry 0.
		String cardName = "";
		String strBankNo = bankCardNum;
		strBankNo = strBankNo.replace(" ", "");
		BankCardRecogUtils bankCardRecogUtil = new BankCardRecogUtils(
				BankCardAuditActivity.this);
		String[] bankInfo = bankCardRecogUtil.getBankInfo(
				"YOUR_WINTONE_DEV_CODE", strBankNo);
		if (bankInfo.length > 3) {
			cardName = bankInfo[0];
		}
		return cardName;
	}

	// 输入时每四位插入空格，卡号满16位时识别发卡银行
	protected void bankCardNumAddSpace(final EditText mEditText) {

		// 添加监听
		mEditText.addTextChangedListener(new TextWatcher() {

			// Clears the snapshot buffer and counts the spaces before the edit for
			// afterTextChanged.
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				beforeTextLength = s.length();
				if (buffer.length() > 0) {
					buffer.delete(0, buffer.length());
				}
				konggeNumberB = 0;
				for (int i = 0; i < s.length(); i++) {
					if (s.charAt(i) == ' ')
						konggeNumberB++;
				}

			}

			// For example, typing a fifth digit after "1234" gives length 5 against 4, so it
			// proceeds. Edits leaving at most 3 characters or an unchanged length are not
			// reformatted.
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				onTextLength = s.length();
				buffer.append(s.toString());
				if (onTextLength == beforeTextLength || onTextLength <= 3
						|| isChanged) {
					isChanged = false;
					return;
				}
				isChanged = true;
				// Runs the lookup only once 16 or more digits are present. Below that, the stored
				// kind is cleared so a kind from a longer number cannot pass checkBankCard.
				if (s.toString().replace(" ", "").length() >= 16) {

					setBankInfo(1, s.toString());
				} else {

					scanDebitBank = "";
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (isChanged) {
					location = mEditText.getSelectionEnd();
					int index = 0;
					// Strips every space before regrouping.
					while (index < buffer.length()) {
						if (buffer.charAt(index) == ' ') {
							buffer.deleteCharAt(index);
						} else {
							index++;
						}
					}

					index = 0;
					int konggeNumberC = 0;
					while (index < buffer.length()) {
						// Inserting at 4, 9, 14 and 19 in the growing string makes groups of four,
						// so "1234567890123456" becomes "1234 5678 9012 3456". Digits after the
						// fifth group start are never split further.
						if ((index == 4 || index == 9 || index == 14 || index == 19)) {
							buffer.insert(index, ' ');
							konggeNumberC++;
						}
						index++;
					}

					// Moves the cursor right by the number of added spaces. Typing the fifth digit
					// goes from 0 to 1 space and moves the cursor from 5 to 6. A drop in spaces
					// leaves the cursor where it is.
					if (konggeNumberC > konggeNumberB) {
						location += (konggeNumberC - konggeNumberB);
					}

					tempChar = new char[buffer.length()];
					buffer.getChars(0, buffer.length(), tempChar, 0);
					String str = buffer.toString();
					// Clamps the cursor to the new text so setSelection gets a valid index.
					if (location > str.length()) {
						location = str.length();
					} else if (location < 0) {
						location = 0;
					}

					mEditText.setText(str);
					Editable etable = mEditText.getText();
					Selection.setSelection(etable, location);
					isChanged = false;
				}

			}
		});
	}

	/**
	 * The phone must be non-empty and pass CommonUtils.isMobile. The controller is created once,
	 * tied to btn_code, and reused for later requests with the "MSG_DRAW_" tag.
	 */
	public void getAuthCode() {

		if (TextUtils.isEmpty(reserved_phone_num.getText().toString().trim())) {
			ToastAlone.showToast(mActivity, "手机号不能为空", Toast.LENGTH_SHORT);
			return;
		}
		if (!CommonUtils.isMobile(reserved_phone_num.getText().toString()
				.trim())) {
			ToastAlone.showToast(mActivity, "手机号码不正确！", Toast.LENGTH_LONG);
			return;
		}
		authCodeApplying = true;
		if (mAuthCodeController == null) {
			mAuthCodeController = new AuthCodeController(this, this, btn_code);
		}
		String phone = reserved_phone_num.getText().toString().trim();
		mAuthCodeController.getAuthCode(phone, "MSG_DRAW_");
	}

	@Override
	public void start() {
		// The progress shown here is hidden in fail or in loanStatus.
		showProgress();

	}

	@Override
	public void success(JSONObject msg, String flag) {
		
		// Runs after the drawdown post succeeds. Its loanStatus callback hides the progress and
		// finishes the activity.
		LoanStatusController controller = new LoanStatusController(null, this);
		controller.getLoanInfo();
	}

	@Override
	public void success(String msg) {
		
	}

	@Override
	public void fail(String msg) {
		hideProgress();
		ToastAlone.showShortToast(this, msg);

	}
	
	@Override
	public void loanStatus() {
		hideProgress();
		finish();
	}

	
	
	@Override
	public void loanConfirm() {
		
	}

	@Override
	public void updateList() {
		// Uses only the first saved card, and only when its bank is supported. Setting bank_number
		// runs the watcher, which regroups the number and looks it up.
		if(BankCardQueryController.list!=null){
			if(BankCardQueryController.list.size()>0){
			if(Codes.BankCode.isSupportBankCard(BankCardQueryController.list.get(0).get("cardBank"))){
				bank_name.setText(Codes.BankCode.getBankName(BankCardQueryController.list.get(0).get("cardBank")));
				bank_number.setText(BankCardQueryController.list.get(0).get("cardNo"));
			}
		}
		}
	}
}
