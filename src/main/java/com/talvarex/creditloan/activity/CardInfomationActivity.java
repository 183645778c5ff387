/*
 * Shows the first bound card. setData starts a BankCardQueryController query with this activity as
 * listener, and updateList then reads the controller's static list.
 */
package com.talvarex.creditloan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.app.BaseActivity;
import com.talvarex.creditloan.commons.Codes;
import com.talvarex.creditloan.controller.BankCardQueryController;

/**
 * 银行卡信息：已绑定的储蓄卡
 */
public class CardInfomationActivity extends BaseActivity implements View.OnClickListener,
		BankCardQueryController.BankCardQueryListener {
	private ImageView iv_back;
	private TextView bank_name;
	private TextView bank_card;

	@Override
	public void loadXml() {
		setContentView(R.layout.activity_card_infomation);
	}

	@Override
	public void getIntentData(Bundle savedInstanceState) {
	}

	@Override
	public void init() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		bank_name = (TextView) findViewById(R.id.bank_name);
		bank_card = (TextView) findViewById(R.id.bank_card);
	}

	@Override
	public void setListener() {
		// Relies on iv_back being found in init, so init must run before setListener.
		iv_back.setOnClickListener(this);
	}

	@Override
	public void setData() {
		new BankCardQueryController(this, this).getBankCard();
	}

	@Override
	public void setOther() {
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_back) {
			finish();
		}
	}

	@Override
	public void updateList() {
		// With no cards, only the name view changes, and the card view keeps its layout text.
		if (BankCardQueryController.list.isEmpty()) {
			bank_name.setText("暂无银行卡");
			return;
		}
		String cardNo = BankCardQueryController.list.get(0).get("cardNo");
		// cardBank is turned into a display name by Codes.BankCode.getBankName.
		bank_name.setText(Codes.BankCode.getBankName(BankCardQueryController.list.get(0).get("cardBank")));
		// Shows the last four digits; for example, cardNo 6222021234567890 gives 尾号7890.
		bank_card.setText("尾号" + cardNo.substring(cardNo.length() - 4));
	}
}
