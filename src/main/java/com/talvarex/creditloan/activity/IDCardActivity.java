/*
 * Collects the real name and ID number for a loan application. It receives a RecordInformation
 * under Constant.RECORD_INFO_KEY and checks both fields on next. It then writes them into that
 * object and forwards it under the same key to PersonalInfoActivity. While open it registers
 * itself in slot 1 of IApplication.loanActivity.
 */
package com.talvarex.creditloan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.app.BaseActivity;
import com.talvarex.creditloan.app.IApplication;
import com.talvarex.creditloan.bean.RecordInformation;
import com.talvarex.creditloan.utils.CommonUtils;
import com.talvarex.creditloan.utils.Constant;
import com.talvarex.creditloan.utils.ToastAlone;

/**
 * 借款申请：身份信息（真实姓名、身份证号），填入传来的 RecordInformation 后交给 PersonalInfoActivity
 */
public class IDCardActivity extends BaseActivity implements View.OnClickListener {

	private RecordInformation information;	//记录实体
	private EditText real_name, identity_id;
	private ImageView iv_back;
	private Button btn_next;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Slot 1 is this step's entry in the shared loanActivity array. In this file it is cleared
		// only when the back icon is tapped.
		IApplication.loanActivity[1] = this;
	}

	@Override
	public void loadXml() {
		setContentView(R.layout.activity_id_card);
	}

	@Override
	public void getIntentData(Bundle savedInstanceState) {
		information = (RecordInformation) getIntent().getSerializableExtra(Constant.RECORD_INFO_KEY);
	}

	@Override
	public void init() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		real_name = (EditText) findViewById(R.id.real_name);
		identity_id = (EditText) findViewById(R.id.identity_id);
		btn_next = (Button) findViewById(R.id.btn_next);
	}

	@Override
	public void setListener() {
		iv_back.setOnClickListener(this);
		btn_next.setOnClickListener(this);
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
			IApplication.loanActivity[1] = null;
			finish();
			break;
		case R.id.btn_next:
			String name = real_name.getText().toString().trim();
			String idCode = identity_id.getText().toString().trim();
			if (TextUtils.isEmpty(name)) {
				ToastAlone.showToast(this, "请填写您的真实姓名", Toast.LENGTH_LONG);
			} else if (!CommonUtils.checkNameChese(name) || !CommonUtils.isChineseName(name)) {
				ToastAlone.showToast(this, "请填写正确的姓名", Toast.LENGTH_LONG);
			} else if (TextUtils.isEmpty(idCode)) {
				ToastAlone.showToast(this, "请填写您的证件号码", Toast.LENGTH_LONG);
			} else if (idCode.length() != 18 || !CommonUtils.isIDCard(idCode)) {
				ToastAlone.showToast(this, "您输入的身份证号有误，请重新输入", Toast.LENGTH_SHORT);
			} else {
				// The caller must have supplied information, since it is changed here without a
				// null check. This screen stays open beneath PersonalInfoActivity.
				information.setRealName(name);
				information.setIdentityId(idCode);
				Intent intent = new Intent(this, PersonalInfoActivity.class);
				intent.putExtra(Constant.RECORD_INFO_KEY, information);
				startActivity(intent);
			}
			break;
		}
	}
}
