/*
 * Shows the user's first bank card and submits a repeat draw request against it.
 * BankCardQueryController loads the card list and calls back updateList, which fills the name,
 * card number, bank icon and bank name from the first entry. Tapping confirm posts that card's
 * accountBaseId, with the periods and loan amount held by UserInfoManager, through netUtils.
 * netUtils is told to show no progress or toast of its own, so this activity shows and hides
 * progress itself. A successful post starts a LoanStatusController query, and the activity closes
 * when loanStatus is called back.
 */
package com.talvarex.creditloan.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.app.BaseActivity;
import com.talvarex.creditloan.commons.Codes;
import com.talvarex.creditloan.controller.BankCardQueryController;
import com.talvarex.creditloan.controller.LoanStatusController;
import com.talvarex.creditloan.manager.UserInfoManager;
import com.talvarex.creditloan.utils.NetUtils;
import com.talvarex.creditloan.utils.ToastAlone;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 确认放款
 */
public class BankCardConfirmActivity extends BaseActivity implements View.OnClickListener, LoanStatusController.LoanStatusListener, NetUtils.NetUtilsListener,BankCardQueryController.BankCardQueryListener{

	private ImageView iv_back,bank_card_icon;
	private TextView name,bank_card,bank_card_type;
	private Button btn_confirm;
	private NetUtils netUtils;
	private BankCardQueryController mBankCardQueryController;
	/**
	 * Reused for every confirm tap, so confirmLoan clears it before adding the three parameters
	 * again.
	 */
	private List<NameValuePair> formparams = new ArrayList<NameValuePair>();
	@Override
	public void loadXml() {
		setContentView(R.layout.activity_bankcard_confirm);
	}

	@Override
	public void getIntentData(Bundle savedInstanceState) {

	}

	@Override
	public void init() {
		//初始化银行卡列表
		mBankCardQueryController = new BankCardQueryController(this, this);
		mBankCardQueryController.getBankCard();
		
		iv_back = (ImageView) findViewById(R.id.iv_back);
		bank_card_icon = (ImageView) findViewById(R.id.bank_card_icon);
		name = (TextView) findViewById(R.id.name);
		bank_card = (TextView) findViewById(R.id.bank_card);
		bank_card_type =(TextView) findViewById(R.id.bank_card_type);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		
		netUtils = new NetUtils(this, this);
		// With netUtils' own progress and toast turned off, start shows progress, fail hides it
		// and shows the message, and loanStatus hides it.
		netUtils.setShowProgress(false);
		netUtils.setShowToast(false);
	}

	@Override
	public void setListener() {
		iv_back.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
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
		case R.id.btn_confirm:
			confirmLoan();
			break;
		default:
			break;
		}
	}

	/**
	 * 更新
	 */

	@Override
	public void updateList() {
		
		// Only the first card in the controller's list is shown, and the same entry is the one
		// confirmLoan submits.
		if(mBankCardQueryController.list!=null&&mBankCardQueryController.list.size()>0){
			name.setText(UserInfoManager.getInstance().getRealName());
			bank_card.setText(mBankCardQueryController.list.get(0).get("cardNo"));
			bank_card_icon.setBackgroundDrawable(getResources().getDrawable(Codes.BankCode.secletBankImgResource(mBankCardQueryController.list.get(0).get("cardBank"))));
			bank_card_type.setText(Codes.BankCode.getBankName(mBankCardQueryController.list.get(0).get("cardBank")));
		}
	}
	
	private void confirmLoan(){
		//验证是否存在储蓄卡
		if(mBankCardQueryController.list==null||mBankCardQueryController.list.isEmpty()
				||TextUtils.isEmpty(mBankCardQueryController.list.get(0).get("cardBank"))){
			ToastAlone.showShortToast(this, "银行卡号不存在");
			return;
		}
		// Without this clear, a second tap would send each parameter twice.
		formparams.clear();
		formparams.add(new BasicNameValuePair("account_card_id_", mBankCardQueryController.list.get(0).get("accountBaseId")));
		formparams.add(new BasicNameValuePair("periods_", UserInfoManager.getInstance().getPeriods()));
		formparams.add(new BasicNameValuePair("drawing_amount_", UserInfoManager.getInstance().getLoanAmount()));
		try {
			netUtils.postRequest("https://h5.lender.example:8020/fxd-esb/esb/draw/drawApplyAgain.jhtml", formparams);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void start() {
		showProgress();
	}

	@Override
	public void success(JSONObject msg, String flag) {
		// The post result itself is not read; success only starts the loan-status query, and this
		// activity, as listener, is finished when loanStatus is called back.
		LoanStatusController mLoanStatusController = new LoanStatusController(null, this);
		mLoanStatusController.getLoanInfo();
	}

	@Override
	public void success(String msg) {
		
	}

	@Override
	public void fail(String msg) {
		// msg is shown as passed to fail.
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

}
