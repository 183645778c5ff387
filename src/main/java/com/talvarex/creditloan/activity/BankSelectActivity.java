/*
 * Shows a list of banks and returns the one the user taps to the activity that opened it. An
 * intent flag picks the list: a fixed credit-card list built in place, or one row per code in
 * Codes.BankCode.supportBanks for debit cards. init creates the list and adapter, setData fills
 * them, and onItemClick sends the chosen BankBean back with RESULT_OK and closes the screen.
 */
package com.talvarex.creditloan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.adapter.BankAdapter;
import com.talvarex.creditloan.app.BaseActivity;
import com.talvarex.creditloan.bean.BankBean;
import com.talvarex.creditloan.commons.Codes;

import java.util.ArrayList;
import java.util.List;

/**
 * 磁卡所属银行选择
 * 
 */
public class BankSelectActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {

	/**
	 * 返回
	 */
	private ImageView back;
	/**
	 * 标题栏
	 */
	private TextView title;
	
	/**
	 * listView
	 */
	private ListView listView;
	/**
	 * 数据
	 */
	private List<BankBean> banks;
	/**
	 * adapter
	 */
	private BankAdapter adapter;
	
	/**
	 * Picks which list setData builds; it stays false when the caller sets no flag, so the default
	 * is the debit list from supportBanks.
	 */
	private boolean isCreditCard = false;
	
	@Override
	public void loadXml() {
		setContentView(R.layout.activity_bank_seclet);
	}

	@Override
	public void getIntentData(Bundle savedInstanceState) {
		// If getExtras() returns null, the call throws; the catch keeps the false default, so the
		// debit list is shown.
		try {
			isCreditCard = getIntent().getExtras().getBoolean(Codes.IntentKey.ISCREDITCARD);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void init() {
		back = (ImageView) findViewById(R.id.iv_back);
		title = (TextView) findViewById(R.id.tv_title);
		title.setText(getResources().getText(R.string.title_add_bank_card));
		listView = (ListView) findViewById(R.id.lv_list);
		// The same list object is handed to the adapter, so later adds show up after
		// notifyDataSetChanged without a new adapter.
		if (banks == null) {
			banks = new ArrayList<BankBean>();
		}
		adapter = new BankAdapter(BankSelectActivity.this, banks);
		listView.setAdapter(adapter);
		
		List<String> banks = new ArrayList<String>();
		
	}

	@Override
	public void setListener() {
		back.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void setData() {
		
		// Relies on init having already created banks and adapter; run before it, both are null.
		if (isCreditCard) {
			initCreditVard();
		} else {
			initBankCard();
		}
	}
	
	/**
	 * 添加信用卡所属银行数据
	 */
	private void initCreditVard(){
		//推荐银行
		BankBean bankBeanMS = new BankBean();
		// Each entry pairs the code stored as theBank with the display name that Codes.BankCode
		// gives for that code; the first five are the recommended group and the rest follow.
		bankBeanMS.setBankName(Codes.BankCode.getBankName("2"));
		bankBeanMS.setTheBank("2");
		BankBean bankBeanCMB = new BankBean();
		bankBeanCMB.setBankName(Codes.BankCode.getBankName("4"));
		bankBeanCMB.setTheBank("4");
		BankBean bankBeanCMBC = new BankBean();
		bankBeanCMBC.setBankName(Codes.BankCode.getBankName("1"));
		bankBeanCMBC.setTheBank("1");
		BankBean bankBeanCCB = new BankBean();
		bankBeanCCB.setBankName(Codes.BankCode.getBankName("3"));
		bankBeanCCB.setTheBank("3");
		BankBean bankBeanBOCOM = new BankBean();
		bankBeanBOCOM.setBankName(Codes.BankCode.getBankName("COMM"));
		bankBeanBOCOM.setTheBank("COMM");
		
		//其他银行
		BankBean bankBeanCiticB = new BankBean();
		bankBeanCiticB.setBankName(Codes.BankCode.getBankName("8"));
		bankBeanCiticB.setTheBank("8");
		BankBean bankBeanPAB = new BankBean();
		bankBeanPAB.setBankName(Codes.BankCode.getBankName("10"));
		bankBeanPAB.setTheBank("10");
		BankBean bankBeanHX = new BankBean();
		bankBeanHX.setBankName(Codes.BankCode.getBankName("HXB"));
		bankBeanHX.setTheBank("HXB");
		BankBean bankBeanBOC = new BankBean();
		bankBeanBOC.setBankName(Codes.BankCode.getBankName("6"));
		bankBeanBOC.setTheBank("6");
		BankBean bankBeanBOSH = new BankBean();
		bankBeanBOSH.setBankName(Codes.BankCode.getBankName("16"));
		bankBeanBOSH.setTheBank("16");
		BankBean bankBeanBCCB = new BankBean();
		bankBeanBCCB.setBankName(Codes.BankCode.getBankName("7"));
		bankBeanBCCB.setTheBank("7");
		BankBean bankBeanCBCM = new BankBean();
		bankBeanCBCM.setBankName(Codes.BankCode.getBankName("9"));
		bankBeanCBCM.setTheBank("9");
		BankBean bankBeanABC = new BankBean();
		bankBeanABC.setBankName(Codes.BankCode.getBankName("5"));
		bankBeanABC.setTheBank("5");
		BankBean bankBeanPSBC = new BankBean();
		bankBeanPSBC.setBankName(Codes.BankCode.getBankName("PSBC"));
		bankBeanPSBC.setTheBank("PSBC");
		BankBean bankBeanEAB = new BankBean();
		bankBeanEAB.setBankName(Codes.BankCode.getBankName("28"));
		bankBeanEAB.setTheBank("28");
		BankBean bankBeanSDB = new BankBean();
		bankBeanSDB.setBankName(Codes.BankCode.getBankName("SDB"));
		bankBeanSDB.setTheBank("SDB");
		
		// The add order below is the display order, and a row's position is the index onItemClick
		// reads back.
		banks.add(bankBeanMS);
		banks.add(bankBeanCMB);
		banks.add(bankBeanCMBC);
		banks.add(bankBeanCCB);
		banks.add(bankBeanBOCOM);
		banks.add(bankBeanCiticB);
		banks.add(bankBeanPAB);
		banks.add(bankBeanHX);
		banks.add(bankBeanBOC);
		banks.add(bankBeanBOSH);
		banks.add(bankBeanBCCB);
		banks.add(bankBeanCBCM);
		banks.add(bankBeanABC);
		banks.add(bankBeanPSBC);
		banks.add(bankBeanEAB);
		banks.add(bankBeanSDB);
		
		// Needed because the adapter shares the list and is not told about direct adds.
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 添加储蓄卡所属银行
	 */
	private void initBankCard(){
		// One row per code, in the array's order; an empty array leaves the list empty.
		for (String bankCode : Codes.BankCode.supportBanks) {
			BankBean bank = new BankBean();
			bank.setBankName(Codes.BankCode.getBankName(bankCode));
			bank.setTheBank(bankCode);
			banks.add(bank);
		}
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void setOther() {

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(resultCode){
		case RESULT_OK:
			
			break;
		}
	};
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// position indexes straight into banks because the adapter wraps the same list; the whole
		// BankBean goes back under Codes.IntentKey.DATA, and the caller reads it with
		// getSerializable.
		BankBean bank = banks.get(position);
		Intent intent = new Intent();
		intent.putExtra(Codes.IntentKey.DATA, bank);
		setResult(RESULT_OK,intent);
		finish();
	}
	
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.iv_back:
			// Finishing without setResult gives the caller RESULT_CANCELED and no data, so nothing
			// changes there.
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			finish();
			break;
		}
	}
	
}
