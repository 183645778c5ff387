/*
 * Shows the signed-in user's stored profile read-only: phone, name, ID number, education, home
 * address, two contacts and workplace details, all read from the UserInfoManager singleton. init
 * binds the views, hides both edit icons and fills them through showValue, and onResume runs
 * showValue again so changes made in ModifyBaseInfoActivity or ModifyOccuptionInfoActivity appear
 * on return. Stored codes for education, company type and contact relationship become labels by
 * matching them against parallel arrays in Constant. Each edit icon appears only once enough data
 * is shown, and tapping it opens the matching edit screen.
 */
package com.talvarex.creditloan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.app.BaseActivity;
import com.talvarex.creditloan.manager.UserInfoManager;
import com.talvarex.creditloan.utils.Constant;

public class PersonalDataActivity extends BaseActivity implements
	View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_title;
    private TextView account; // 手机号
    private TextView personal_user_name; // 真实姓名
    private TextView idCardNo; // 身份证号
    private TextView education; // 最高学历
    private TextView homeAddress; // 家庭住址
    private TextView contact; // 第一联系人
    private TextView contact2; // 第二联系人
    private TextView contactName; // 第一联系人姓名
    private TextView contactName2; // 第二联系人姓名
    private TextView contactPhone; // 第一联系人手机
    private TextView contactPhone2; // 第二联系人手机
    private TextView companyName; // 就职公司
    private TextView companyPhone; // 公司电话
    private TextView companyAttribute; // 单位性质
    private TextView companyAddress; // 公司地址

    private ImageView modifyBaseInfo; // 修改基础资料
    private ImageView modifyOccuptionInfo; // 修改职业信息资料

    @Override
    public void loadXml() {
	setContentView(R.layout.activity_personal_data);
    }

    @Override
    public void getIntentData(Bundle bundle) {

    }

    @Override
    public void init() {
	iv_back = (ImageView) findViewById(R.id.iv_back);
	tv_title = (TextView) findViewById(R.id.tv_title);
	tv_title.setText("个人资料");
	account = (TextView) findViewById(R.id.personal_account);
	personal_user_name = (TextView) findViewById(R.id.personal_user_name);
	idCardNo = (TextView) findViewById(R.id.personal_idcard_no);
	education = (TextView) findViewById(R.id.personal_user_education);
	homeAddress = (TextView) findViewById(R.id.personal_home_address);
	contact = (TextView) findViewById(R.id.personal_relationship);
	contact2 = (TextView) findViewById(R.id.personal_relationship2);
	contactName = (TextView) findViewById(R.id.personal_contact_name);
	contactName2 = (TextView) findViewById(R.id.personal_contact_name2);
	contactPhone = (TextView) findViewById(R.id.personal_contact_num);
	contactPhone2 = (TextView) findViewById(R.id.personal_contact_num2);
	companyName = (TextView) findViewById(R.id.personal_company_name);
	companyPhone = (TextView) findViewById(R.id.personal_company_phone);
	companyAttribute = (TextView) findViewById(R.id.personal_company_attribute);
	companyAddress = (TextView) findViewById(R.id.personal_company_address);
	modifyBaseInfo = (ImageView) findViewById(R.id.personal_base_modify);
	modifyOccuptionInfo = (ImageView) findViewById(R.id.personal_modify_occuption);
	// Both edit icons start hidden, and showValue only ever makes them visible, so once shown an
	// icon stays shown for the life of the activity.
	modifyBaseInfo.setVisibility(View.GONE);
	modifyOccuptionInfo.setVisibility(View.GONE);
	showValue();
    }

    @Override
    public void setListener() {
	iv_back.setOnClickListener(this);
	modifyBaseInfo.setOnClickListener(this);
	modifyOccuptionInfo.setOnClickListener(this);
    }

    @Override
    public void setData() {

    }

    @Override
    public void setOther() {

    }

    @Override
    public void onClick(View view) {
	switch (view.getId()) {
	case R.id.iv_back:
	    // Sets the slide-right animation for leaving, then finish returns to the previous screen.
	    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	    finish();
	    break;
	case R.id.personal_base_modify:// 修改基础资料
	    Intent intentForBase = new Intent(PersonalDataActivity.this,
		    ModifyBaseInfoActivity.class);
	    startActivity(intentForBase);
	    break;
	case R.id.personal_modify_occuption:// 修改职业信息资料
	    Intent intentForOccuption = new Intent(PersonalDataActivity.this,
		    ModifyOccuptionInfoActivity.class);
	    startActivity(intentForOccuption);
	    break;
	default:
	    break;
	}
    }

    /**
     * Most fields are written only when the stored value is non-empty, so an empty value leaves
     * whatever text the view held from an earlier call; education is the one field cleared
     * instead. Order matters: the icon checks at the end read the views' text, so they must come
     * after every setText call.
     */
    private void showValue() {
	account.setText(UserInfoManager.getInstance().getMobile());

	if (!TextUtils.isEmpty(UserInfoManager.getInstance().getRealName())) {
	    personal_user_name
		    .setText(UserInfoManager.getInstance().getRealName());
	}
	if (!TextUtils.isEmpty(UserInfoManager.getInstance().getIdentityId())) {
	    idCardNo.setText(UserInfoManager.getInstance().getIdentityId());
	}
	if (!TextUtils.isEmpty(UserInfoManager.getInstance().getDegree())) {
	    // Constant.educationValues and Constant.educations are parallel arrays: the stored code is
	    // found by position and the label at that same index is shown. If no code matches, the
	    // view keeps its previous text.
	    for (int i = 0; i < Constant.educationValues.length; i++) {
		if (UserInfoManager.getInstance().getDegree()
			.equals(Constant.educationValues[i])) {
		    education.setText(Constant.educations[i]);
		    break;
		}
	    }
	} else {
	    education.setText("");
	}
	if (!TextUtils.isEmpty(UserInfoManager.getInstance().getProviceName())) {
	    // The four parts are joined with no separator, and only the province is checked, so the
	    // city, district and detail parts are appended just as the getters return them.
	    homeAddress.setText(UserInfoManager.getInstance().getProviceName()
		    + UserInfoManager.getInstance().getCityName()
		    + UserInfoManager.getInstance().getDistrictName()
		    + UserInfoManager.getInstance().getAddress());
	}
	// The relationship code, not which stored contact it is, picks the slot: "1" or "2" fill the
	// first slot, "4" or "8" the second, and any other code shows nothing. So if both stored
	// contacts carry "1", the second call overwrites the first slot and the second slot stays
	// empty.
	if (!TextUtils.isEmpty(UserInfoManager.getInstance()
		.getContactRelationship())) {
	    if (UserInfoManager.getInstance().getContactRelationship()
		    .equals("1")
		    || UserInfoManager.getInstance().getContactRelationship()
			    .equals("2")) {
		firstContactInfo(UserInfoManager.getInstance()
			.getContactRelationship(), UserInfoManager
			.getInstance().getContactName(), UserInfoManager
			.getInstance().getContactPhone());
	    } else if (UserInfoManager.getInstance().getContactRelationship()
		    .equals("4")
		    || UserInfoManager.getInstance().getContactRelationship()
			    .equals("8")) {
		secondContactInfo(UserInfoManager.getInstance()
			.getContactRelationship(), UserInfoManager
			.getInstance().getContactName(), UserInfoManager
			.getInstance().getContactPhone());
	    }
	}
	// Same routing for the second stored contact, which can therefore land in either slot.
	if (!TextUtils.isEmpty(UserInfoManager.getInstance()
		.getContactRelationship2())) {
	    if (UserInfoManager.getInstance().getContactRelationship2()
		    .equals("1")
		    || UserInfoManager.getInstance().getContactRelationship2()
			    .equals("2")) {
		firstContactInfo(UserInfoManager.getInstance()
			.getContactRelationship2(), UserInfoManager
			.getInstance().getContactName2(), UserInfoManager
			.getInstance().getContactPhone2());
	    } else if (UserInfoManager.getInstance().getContactRelationship2()
		    .equals("4")
		    || UserInfoManager.getInstance().getContactRelationship2()
			    .equals("8")) {
		secondContactInfo(UserInfoManager.getInstance()
			.getContactRelationship2(), UserInfoManager
			.getInstance().getContactName2(), UserInfoManager
			.getInstance().getContactPhone2());
	    }
	}
	if (!TextUtils.isEmpty(UserInfoManager.getInstance().getCompany())) {
	    companyName.setText(UserInfoManager.getInstance().getCompany());
	}
	if (!TextUtils.isEmpty(UserInfoManager.getInstance().getUnitTelephone())) {
	    companyPhone.setText(UserInfoManager.getInstance()
		    .getUnitTelephone());
	}
	if (!TextUtils.isEmpty(UserInfoManager.getInstance().getCareer())) {
	    // Unlike the degree loop this one has no break, so if a code appears twice in
	    // Constant.businessesCode the label of the last match is shown.
	    for (int i = 0; i <= Constant.businessesCode.length - 1; i++) {
		if (Constant.businessesCode[i].equals(UserInfoManager
			.getInstance().getCareer())) {
		    companyAttribute.setText(Constant.businesses[i]);
		}
	    }
	}
	if (!TextUtils.isEmpty(UserInfoManager.getInstance()
		.getUnitAddressProvince())) {
	    companyAddress.setText(UserInfoManager.getInstance()
		    .getUnitAddressProvince()
		    + UserInfoManager.getInstance().getUnitAddressCity()
		    + UserInfoManager.getInstance().getUnitAddressCounty()
		    + UserInfoManager.getInstance().getUnitAddressDetials());
	}
	// The base-info edit icon needs all ten fields showing text, including both contact slots; one
	// empty slot keeps it hidden.
	if (!TextUtils.isEmpty(personal_user_name.getText().toString())
		&& !TextUtils.isEmpty(idCardNo.getText().toString())
		&& !TextUtils.isEmpty(education.getText().toString())
		&& !TextUtils.isEmpty(homeAddress.getText().toString())
		&& !TextUtils.isEmpty(contact.getText().toString())
		&& !TextUtils.isEmpty(contactName.getText().toString())
		&& !TextUtils.isEmpty(contactPhone.getText().toString())
		&& !TextUtils.isEmpty(contact2.getText().toString())
		&& !TextUtils.isEmpty(contactName2.getText().toString())
		&& !TextUtils.isEmpty(contactPhone2.getText().toString())) {
	    modifyBaseInfo.setVisibility(View.VISIBLE);
	}
	// The occupation edit icon needs only one of the four workplace fields to show text.
	if (!TextUtils.isEmpty(companyName.getText().toString())
		|| !TextUtils.isEmpty(companyPhone.getText().toString())
		|| !TextUtils.isEmpty(companyAttribute.getText().toString())
		|| !TextUtils.isEmpty(companyAddress.getText().toString())) {
	    modifyOccuptionInfo.setVisibility(View.VISIBLE);
	}
    }

    /**
     * Finds relationship in Constant.linkmansParentsValues and shows the label at the same index
     * in the first slot; name and phone are written only on a match and only when non-empty. With
     * no break, duplicate codes mean the last match sets the label. relationship must be non-null,
     * which the isEmpty check in showValue ensures.
     */
    private void firstContactInfo(String relationship, String contactname,
	    String contactphone) {
	for (int i = 0; i <= Constant.linkmansParentsValues.length - 1; i++) {
	    if (relationship.equals(Constant.linkmansParentsValues[i])) {
		contact.setText(Constant.linkmansParents[i]);
		if (!TextUtils.isEmpty(contactname)) {
		    contactName.setText(contactname);
		}
		if (!TextUtils.isEmpty(contactphone)) {
		    contactPhone.setText(contactphone);
		}
	    }
	}
    }

    /**
     * Mirror of firstContactInfo for the second slot, matching against Constant.linkmansValues and
     * showing Constant.linkmans.
     */
    private void secondContactInfo(String relationship, String contactname,
	    String contactphone) {
	for (int i = 0; i <= Constant.linkmansValues.length - 1; i++) {
	    if (relationship.equals(Constant.linkmansValues[i])) {
		contact2.setText(Constant.linkmans[i]);
		if (!TextUtils.isEmpty(contactname)) {
		    contactName2.setText(contactname);
		}
		if (!TextUtils.isEmpty(contactphone)) {
		    contactPhone2.setText(contactphone);
		}
	    }
	}
    }

    @Override
    protected void onResume() {
	super.onResume();
	// Re-reads UserInfoManager whenever the screen returns to the front, so edits saved in the
	// edit screens are shown without restarting this activity.
	showValue();
    }

}
