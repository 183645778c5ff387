/*
 * Collects the workplace step of a loan application (company name, education, the unit's province,
 * city and district, street address and phone) and passes the filled record on to
 * BankcardInfoActivity. The RecordInformation record arrives in the launching intent and is
 * updated in place. Education, school and location are picked in separate screens started for a
 * result and written back in onActivityResult, while the text fields are read only when saving.
 * The activity stores itself in IApplication.loanActivity[2] on creation and clears that slot when
 * the back icon is tapped.
 */
package com.talvarex.creditloan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.app.BaseActivity;
import com.talvarex.creditloan.app.IApplication;
import com.talvarex.creditloan.bean.RecordInformation;
import com.talvarex.creditloan.commons.Codes;
import com.talvarex.creditloan.utils.CommonUtils;
import com.talvarex.creditloan.utils.Constant;
import com.talvarex.creditloan.utils.ToastAlone;

public class PersonalInfoActivity extends BaseActivity implements
		View.OnClickListener{
	
	/**
	 * 选择学校标识
	 */
	private static final int REQUEST_CODE_SCHOOL = 9;
	
	/**
	 * 选择学历标识
	 */
	private static final int REQUEST_CODE_EDUCATION = 8;
	
	/**
	 * 选择省市县标识
	 */
	private static final int REQUEST_CODE_LOCATION = 7;
	
	private RelativeLayout rl_school,rl_education,rl_location;
	private RecordInformation information;  //记录实体
	private TextView edu,school,address;
	private EditText phone,area_code,specific_address,company;
	/**
	 * Province, city and district joined by single spaces; it stays null until a location is
	 * picked, which is what the save check tests.
	 */
	private String location;
	/**
	 * -1 means no education chosen yet; any other value is an index into Constant.educations and
	 * Constant.educationValues.
	 */
	private int education = -1;
	
	private ImageView iv_back;
	private Button btn_save;
	
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IApplication.loanActivity[2] = this;
	}

	@Override
	public void loadXml() {
		setContentView(R.layout.activity_personal_info);
	}

	@Override
	public void getIntentData(Bundle savedInstanceState) {
		// saveInformations writes straight into this object, so the launching intent must carry it
		// under Constant.RECORD_INFO_KEY.
		information = (RecordInformation) getIntent().getSerializableExtra(Constant.RECORD_INFO_KEY);
	}

	@Override
	public void init() {
		btn_save = (Button) findViewById(R.id.btn_save);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		rl_school = (RelativeLayout) findViewById(R.id.rl_school);
		rl_location = (RelativeLayout) findViewById(R.id.rl_location);
		rl_education = (RelativeLayout) findViewById(R.id.rl_education);
		address = (TextView) findViewById(R.id.address);
		edu = (TextView) findViewById(R.id.education);
		school = (TextView) findViewById(R.id.school);
		specific_address = (EditText) findViewById(R.id.specific_address);
		phone = (EditText) findViewById(R.id.phone);
		area_code = (EditText) findViewById(R.id.area_code);
		company = (EditText) findViewById(R.id.company);
	}

	@Override
	public void setListener() {
		btn_save.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		rl_school.setOnClickListener(this);
		rl_location.setOnClickListener(this);
		rl_education.setOnClickListener(this);
	}

	@Override
	public void setData() {
	
	}

	@Override
	public void setOther() {
	
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CODE_LOCATION:
			if (resultCode == Constant.RESULT_CODE && data != null) {
				// For example, picks "A", "B" and "C" give location "A B C".
				location = data.getStringExtra(Constant.PROVINCE_KEY) + " "+ data.getStringExtra(Constant.CITY_KEY) +" "+ data.getStringExtra(Constant.DISTRICT_KEY);
				address.setText(location);
			}
			break;
		case REQUEST_CODE_EDUCATION:
			if (resultCode == Constant.RESULT_CODE && data != null) {
				// A missing extra gives index 0. The returned index is used directly to pick a
				// label, so it must be within Constant.educations; index 4 also clears the school
				// text.
				education = data.getIntExtra(Constant.EDUCATION_KEY, 0);
				if(education == 4){
					school.setText("");
				}
				edu.setText(Constant.educations[education]);
				edu.setVisibility(View.VISIBLE);
			}
			break;
		case REQUEST_CODE_SCHOOL:
			if (resultCode == Constant.RESULT_CODE && data != null) {
				// The chosen school is only displayed; saveInformations never reads it.
				school.setText(data.getStringExtra(Constant.SCHOOL_KEY));
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public void showNoAnimation() throws Exception {
		super.showNoAnimation();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			// Clears this activity's slot in the shared array before closing.
			IApplication.loanActivity[2] = null;
			finish();
			break;
			
		case R.id.btn_save:
			saveInformations();
			break;
		case R.id.rl_school:
			Intent schoolItent = new Intent(PersonalInfoActivity.this,SelectSchoolActivity.class);
			startActivityForResult(schoolItent, REQUEST_CODE_SCHOOL);
			break;
		case R.id.rl_education:
			Intent educatioIntent = new Intent(PersonalInfoActivity.this,EducationActivity.class);
			startActivityForResult(educatioIntent, REQUEST_CODE_EDUCATION);
			break;
		case R.id.rl_location:
			Intent locationIntent = new Intent(PersonalInfoActivity.this,LocationActivity.class);
			startActivityForResult(locationIntent, REQUEST_CODE_LOCATION);
			break;

		default:
			break;
		}
	}

	/**
	 * 职业信息保存
	 */
	private void saveInformations() {
		// Checks run in this order and stop at the first failure, which is shown as a toast; the
		// record is touched only when every check passes.
		if(TextUtils.isEmpty(company.getText().toString())){
			ToastAlone.showShortToast(PersonalInfoActivity.this, "请填写公司名称");
		}else if(education == -1){
			ToastAlone.showShortToast(PersonalInfoActivity.this, "请选择学历");
		}else if(TextUtils.isEmpty(location)){
			ToastAlone.showShortToast(PersonalInfoActivity.this, "请选择省市区");
		}else if(TextUtils.isEmpty(specific_address.getText().toString())){
			ToastAlone.showShortToast(PersonalInfoActivity.this, "请输入详细地址");
		}else if (TextUtils.isEmpty(area_code.getText().toString())||TextUtils.isEmpty(phone.getText().toString())){
			ToastAlone.showShortToast(PersonalInfoActivity.this, "请输入单位电话");
		}else if(!CommonUtils.isPhoneNumberValid(area_code.getText().toString().trim().replace(" ", "")+"-"+phone.getText().toString().trim().replace(" ", ""))){
			ToastAlone.showShortToast(PersonalInfoActivity.this, "请输入正确的单位电话");
		}else{
			information.setCompany(company.getText().toString());
			// The school name is always saved empty, whatever school was picked.
			information.setSchoolName("");
			// Degree is stored as its code, for example index 2 ("本科") becomes "3".
			information.setDegree(Constant.educationValues[education]);
			// Location and detail are joined with no separator, so "A B C" and "Road 1" are stored
			// as "A B CRoad 1".
			information.setUnitAddress(location+specific_address.getText().toString());
			// The stored phone uses the raw text, so spaces removed for the validity check are
			// kept here.
			information.setUnitTelephone(area_code.getText().toString()+"-"+phone.getText().toString());
			Intent intent = new Intent(PersonalInfoActivity.this, BankcardInfoActivity.class);
			intent.putExtra(Constant.RECORD_INFO_KEY, information);
			// BankcardInfoActivity shows the card it edits; the application has none yet
			intent.putExtra(Codes.IntentKey.CARDBANK, "");
			intent.putExtra(Codes.IntentKey.CARDNO, "");
			// This activity is not finished here, so it stays on the back stack beneath the bank
			// card screen.
			startActivity(intent);
		}
	}
}
