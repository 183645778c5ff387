/*
 * Lets the user edit and resubmit their saved profile: real name, ID number, education, current
 * region and address, and two emergency contacts. init fills the form from the UserInfoManager
 * singleton, and the pickers write both a label and a list index into fields. Submitting runs
 * checkInfo, which stops at the first failing rule with a toast. Otherwise two chained posts run
 * through one NetUtils listener, told apart by type: first the region names are turned into codes,
 * then the full profile is saved. On success the same values are written back to UserInfoManager
 * and the screen closes.
 */
package com.talvarex.creditloan.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvarex.creditloan.PopupWindow.CityPopupWindow;
import com.talvarex.creditloan.PopupWindow.ContactPopupWindow;
import com.talvarex.creditloan.PopupWindow.ContactPopupWindowTwo;
import com.talvarex.creditloan.PopupWindow.EducationPopupWindow;
import com.talvarex.creditloan.R;
import com.talvarex.creditloan.app.BaseActivity;
import com.talvarex.creditloan.controller.GetCityInforController;
import com.talvarex.creditloan.manager.UserInfoManager;
import com.talvarex.creditloan.utils.CommonUtils;
import com.talvarex.creditloan.utils.Constant;
import com.talvarex.creditloan.utils.NetUtils;
import com.talvarex.creditloan.utils.ToastAlone;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 资料修改
 */
public class ModifyBaseInfoActivity extends BaseActivity implements View.OnClickListener, CityPopupWindow.OnCityPopupWindow,
		EducationPopupWindow.OnEducationPopupWindow,ContactPopupWindow.OnContactPopupWindow,ContactPopupWindowTwo.OnContactPopupWindowTwo,NetUtils.NetUtilsListener {
	private ImageView iv_back;//头部返回
	private TextView tv_title;//标题
	private TextView userName;//姓名
	private TextView idCardNo;//身份证号
	private TextView info_modify_education;//学历
	private TextView info_modify_address;//现住址
	private TextView info_modify_relationship;//填写联系人1
	private TextView info_modify_relationship2;//填写联系人2
	private ImageView education_type;//弹出PopupWindow
	private Button btnSubmit;//提交
	private ImageView address_type;//地址
	private ImageView relationship_type;
	private ImageView relationship_type2;//联系人关系
	private EditText addressDetails;//地址详情
	private EditText modify_contact_name;//联系人1姓名
	private EditText contactPhone;//联系人1电话
	private EditText modify_contact_name2;//联系人2姓名
	private EditText modify_contact_phone2;//联系人2电话
	/**
	 * Province, city and district names come either from the saved profile or from onCityClick,
	 * and are sent to the region-code lookup on submit.
	 */
	public String mCurrentProviceName;//省
	public String mCurrentCityName;//市
	/**
	 * Reused buffer for the region label; onCityClick empties it before each append so picks do
	 * not pile up.
	 */
	private StringBuilder residenceValue = new StringBuilder();
	/**
	 * Index into Constant.educations, and also into the parallel Constant.educationValues when
	 * uploading; -1 means nothing chosen yet.
	 */
	public int mEducationIndex = -1;
	/**
	 * Index into Constant.linkmansParents for the label and Constant.linkmansParentsValues for the
	 * upload, so both arrays must stay the same length and order.
	 */
	public int mContactIndex = -1;
	/**
	 * Index into Constant.linkmans and the parallel Constant.linkmansValues, used for the second
	 * contact.
	 */
	public int mContactTwoIndex = -1;
	public String mCurrentDistrictName = "";
	/**
	 * Codes filled only from the region lookup response in success, before uploadUserInfo reads
	 * them.
	 */
	private String mCurrentProvinceCode;
	private String mCurrentCityCode;
	private String mCurrentDistrictCode;
	/**
	 * The text-field snapshots below are taken by checkInfo and reused by uploadUserInfo and
	 * success, so what is saved locally matches what was posted.
	 */
	private String nowAddress;
	private String nowAddressDetails;//当前详细地址
	private String contactPerson;
	private String contactName;
	private String contactPersonPhone;
	private String  contactPerson2;
	private String  contactName2;
	private String  contactPersonPhone2;
	/**
	 * One NetUtils instance serves both requests, and every response comes back to success or fail
	 * here.
	 */
	private NetUtils netUtils;
	/**
	 * Marks which request is in flight: 1 for the region lookup, 2 for the profile save; success
	 * branches on it.
	 */
	private int type = 0;
	/**
	 * Shared form body, cleared and refilled before each post.
	 */
	private List<NameValuePair> formparams = new ArrayList<NameValuePair>();
	private String name;
	private String idCode;
	private String educationBackground;

	/**
	 * Nothing is read from the intent; the saved values come from UserInfoManager in
	 * getIntentValue.
	 */
	@Override
	public void getIntentData(Bundle savedInstanceState) {

	}

	@Override
	public void loadXml() {
		setContentView(R.layout.activity_modify_base_info);
	}

	@Override
	public void init() {
		// Binds every view before getIntentValue runs, because that method writes into these
		// widgets.
		iv_back = (ImageView) findViewById(R.id.iv_back);
		//标题
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("资料修改");
		//用户名
		userName = (TextView) findViewById(R.id.modify_user_name);
		//用户身份证号
		idCardNo = (TextView) findViewById(R.id.modify_user_idcard);
		//详细地址
		addressDetails = (EditText) findViewById(R.id.modify_address_details);
		//联系人1号码
		contactPhone = (EditText) findViewById(R.id.modify_contact_phone);
		//联系人1姓名
		modify_contact_name = (EditText) findViewById(R.id.modify_contact_name);
		//联系人2姓名
		modify_contact_name2 = (EditText) findViewById(R.id.modify_contact_name2);
		//联系人2号码
		modify_contact_phone2 = (EditText) findViewById(R.id.modify_contact_phone2);
		//选择学历
		info_modify_education = (TextView) findViewById(R.id.info_modify_education);
		//选择现住地址
		info_modify_address = (TextView) findViewById(R.id.info_modify_address);
		//选择联系人关系
		info_modify_relationship = (TextView) findViewById(R.id.info_modify_relationship);
		//选择联系人关系
		info_modify_relationship2 = (TextView) findViewById(R.id.info_modify_relationship2);
		//学历
		education_type = (ImageView) findViewById(R.id.education_type);
		//现居地址
		address_type = (ImageView) findViewById(R.id.address_type);
		//联系人关系
		relationship_type = (ImageView) findViewById(R.id.relationship_type);
		//联系人关系
		relationship_type2 = (ImageView) findViewById(R.id.relationship_type2);
		//提交按钮
		btnSubmit = (Button) findViewById(R.id.modify_base_submit);

		// This activity is the listener, so responses arrive in success or fail.
		netUtils = new NetUtils(this,this);
		// The built-in progress and toast are turned off; this class calls showProgress,
		// hideProgress and its own toasts instead.
		netUtils.setShowProgress(false);
		netUtils.setShowToast(false);
		// Pre-fills the form before any listener is attached, so loading the saved values triggers
		// no click handling.
		getIntentValue();//显示已保存的用户资料
		//初始化城市数据
		GetCityInforController.getInstance(this);
	}

	@Override
	public void setListener() {
		// Only the arrow icons open pickers; the label TextViews beside them are display-only.
		iv_back.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		education_type.setOnClickListener(this);
		address_type.setOnClickListener(this);
		relationship_type.setOnClickListener(this);
		relationship_type2.setOnClickListener(this);
	}

	@Override
	public void setData() {

	}

	@Override
	public void setOther() {

	}

	@Override
	public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                // The pending transition is set before finish, so the screen slides out to the
                // right.
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                finish();
                break;
        case R.id.modify_base_submit://提交数据
			checkInfo();
			break;
		case R.id.education_type:
			// Each picker reports its choice back to the matching on...Click callback on this
			// activity.
			EducationPopupWindow eduWindow = new EducationPopupWindow(this, Constant.educations);
			eduWindow.setOnEducationPopupWindow(this);
			eduWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.address_type://选择地址
			// If any of the three city data sets is still null, the tap does nothing and no picker
			// opens.
			if(GetCityInforController.getInstance(this).getmProvinceDatas(this) != null&&
					GetCityInforController.getInstance(this).getmCitisDatasMap() != null &&
					GetCityInforController.getInstance(this).getmDistrictDatasMap() != null){
				// Each getInstance(this) call goes back through the controller, and the three data
				// sets are passed in as they are now.
				CityPopupWindow window = new CityPopupWindow(this, GetCityInforController.getInstance(this).getmProvinceDatas(this), GetCityInforController.getInstance(this).getmCitisDatasMap(), GetCityInforController.getInstance(this).getmDistrictDatasMap());
				window.setOnCityPopupWindow(this);
				window.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			}
			break;
		case R.id.relationship_type:
			// The first contact picks from linkmansParents and the second from linkmans, so each
			// contact has its own set of relationship choices.
			ContactPopupWindow conWindow = new ContactPopupWindow(this, Constant.linkmansParents);
			conWindow.setOnContactPopupWindow(this);
			conWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.relationship_type2:
			ContactPopupWindowTwo conWindowTwo = new ContactPopupWindowTwo(this, Constant.linkmans);
			conWindowTwo.setOnOnContactPopupWindowTwo(this);
			conWindowTwo.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			break;
		}

	}

	/**
	 * 城市类弹出框点击处理
	 */
	@Override
	public void onCityClick(String province, String city, String district) {
		// Without this reset, a second pick would append after the first, giving a doubled label.
		if(residenceValue .length() > 0){
			//重置StringBuilder，否则会导致第二次重复
			residenceValue.delete(0, residenceValue.length());
		}
		mCurrentProviceName = province;
		mCurrentCityName = city;
		mCurrentDistrictName = district;
		// Only names are stored here; codes are looked up on submit.
		info_modify_address.setText(residenceValue.append(mCurrentProviceName).append(mCurrentCityName).append(mCurrentDistrictName));

	}

	/**
	 * 联系人1
	 * @param nameDataId
	 */
	@Override
	public void onContactClick(int nameDataId) {
		// The picker's position is kept, so it must index linkmansParents and, on upload,
		// linkmansParentsValues.
		mContactIndex = nameDataId;
		info_modify_relationship.setText(Constant.linkmansParents[mContactIndex]);
	}

	@Override
	public void onContactClickTwo(int nameDataId) {
		// Same as onContactClick, but for the second contact and the linkmans arrays.
		mContactTwoIndex =nameDataId;
		info_modify_relationship2.setText(Constant.linkmans[mContactTwoIndex]);
	}

	/**
	 * 学历类弹出框点击处理
	 */
	@Override
	public void onEducationClick(int nameDataId) {
		// The stored index later chooses the value in Constant.educationValues that is uploaded
		// and cached.
		mEducationIndex = nameDataId;
		info_modify_education.setText(Constant.educations[mEducationIndex]);
	}

	/**
	 * Copies each non-empty saved field into the form and fills in the picker indices, so an
	 * unchanged form can be submitted as is.
	 */
	private void getIntentValue(){

		// Empty saved values are skipped, so the layout's own text stays in place.
		if(!TextUtils.isEmpty(UserInfoManager.getInstance().getRealName())){
			userName.setText(UserInfoManager.getInstance().getRealName());
		}

		if(!TextUtils.isEmpty(UserInfoManager.getInstance().getIdentityId())){
			idCardNo.setText(UserInfoManager.getInstance().getIdentityId());
		}

		if(!TextUtils.isEmpty(UserInfoManager.getInstance().getDegree())){
			// Stored degrees are value codes, so the index is found in educationValues and the
			// label comes from educations at the same position; an unknown code leaves the index
			// at -1.
			for (int i = 0; i < Constant.educationValues.length; i++) {
				if(UserInfoManager.getInstance().getDegree().equals(Constant.educationValues[i])){
					mEducationIndex = i;
					info_modify_education.setText(Constant.educations[i]);
					break;
				}
			}
		}

		// The region label is shown only when all three names are saved; a partial region leaves
		// the label empty.
		if (!TextUtils.isEmpty(UserInfoManager.getInstance().getCityName()) && !TextUtils.isEmpty(UserInfoManager.getInstance().getDistrictName()) && !TextUtils.isEmpty(UserInfoManager.getInstance().getProviceName())) {
			mCurrentProviceName = UserInfoManager.getInstance().getProviceName();
			mCurrentCityName = UserInfoManager.getInstance().getCityName();
			mCurrentDistrictName = UserInfoManager.getInstance().getDistrictName();
			info_modify_address.setText(mCurrentProviceName + mCurrentCityName + mCurrentDistrictName);
		}

		if(!TextUtils.isEmpty(UserInfoManager.getInstance().getAddress())){
			addressDetails.setText(UserInfoManager.getInstance().getAddress());
		}

		// Each saved contact goes to a form slot by its relationship code, not by which stored
		// contact it was: codes 1 and 2 fill the first contact, 4 and 8 the second, and any other
		// code is ignored.
		if (!TextUtils.isEmpty(UserInfoManager.getInstance().getContactRelationship())) {
			if (UserInfoManager.getInstance().getContactRelationship().equals("1") || UserInfoManager.getInstance().getContactRelationship().equals("2")) {
				firstContactInfo(UserInfoManager.getInstance().getContactRelationship(), UserInfoManager.getInstance().getContactName(), UserInfoManager.getInstance().getContactPhone());
			}else if(UserInfoManager.getInstance().getContactRelationship().equals("4") || UserInfoManager.getInstance().getContactRelationship().equals("8")){
				secondContactInfo(UserInfoManager.getInstance().getContactRelationship(), UserInfoManager.getInstance().getContactName(), UserInfoManager.getInstance().getContactPhone());
			}
		}

		// The second saved contact uses the same routing, so if both saved contacts have codes in
		// the same group, the later one overwrites the first in that slot.
		if (!TextUtils.isEmpty(UserInfoManager.getInstance().getContactRelationship2())) {
			if (UserInfoManager.getInstance().getContactRelationship2().equals("1") || UserInfoManager.getInstance().getContactRelationship2().equals("2")) {
				firstContactInfo(UserInfoManager.getInstance().getContactRelationship2(), UserInfoManager.getInstance().getContactName2(), UserInfoManager.getInstance().getContactPhone2());
			}else if(UserInfoManager.getInstance().getContactRelationship2().equals("4") || UserInfoManager.getInstance().getContactRelationship2().equals("8")){
				secondContactInfo(UserInfoManager.getInstance().getContactRelationship2(), UserInfoManager.getInstance().getContactName2(), UserInfoManager.getInstance().getContactPhone2());
			}
		}



	}

	/**
	 * Looks up the relationship code in linkmansParentsValues and, on a match, sets the index,
	 * label, name and phone of the first contact; with no match, nothing changes.
	 */
	private void firstContactInfo(String relationship ,String contactname,String contactphone){
		//联系人1
		for (int i = 0; i <= Constant.linkmansParentsValues.length - 1; i++) {
			// There is no break, so a code listed twice ends on its last match.
			if(relationship.equals(Constant.linkmansParentsValues[i])){
				mContactIndex = i;
				info_modify_relationship.setText(Constant.linkmansParents[i]);
				if (!TextUtils.isEmpty(contactname)){
					modify_contact_name.setText(contactname);
				}
				if (!TextUtils.isEmpty(contactphone)){
					contactPhone.setText(contactphone);
				}
			}
		}
	}

	/**
	 * Same as firstContactInfo, but uses linkmansValues and linkmans and fills the second
	 * contact's fields.
	 */
	private void secondContactInfo(String relationship ,String contactname,String contactphone){
		//联系人2
		for (int i = 0; i <= Constant.linkmansValues.length - 1; i++) {
			if(relationship.equals(Constant.linkmansValues[i])){
				mContactTwoIndex = i;
				info_modify_relationship2.setText(Constant.linkmans[i]);
				if (!TextUtils.isEmpty(contactname)){
					modify_contact_name2.setText(contactname);
				}
				if (!TextUtils.isEmpty(contactphone)){
					modify_contact_phone2.setText(contactphone);
				}
			}
		}
	}
	/********************************************提交方法**********************************/
	/*验证基本信息*/
	public void checkInfo() {
		// Fields are read and trimmed once, so the checks below and the later upload work from the
		// same snapshot.
		name = userName.getText().toString().trim();//真实姓名
		idCode = idCardNo.getText().toString().trim();//身份证号
		educationBackground = info_modify_education.getText().toString().trim();//学历背景
		nowAddress = info_modify_address.getText().toString().trim();//现住地址
		nowAddressDetails = addressDetails.getText().toString().trim();//详细地址
		contactPerson = info_modify_relationship.getText().toString().trim();//紧急联系人信息
		contactName = modify_contact_name.getText().toString().trim();//第一联系人姓名
		contactPersonPhone = contactPhone.getText().toString().trim();//第一联系人电话
		contactPerson2 = info_modify_relationship2.getText().toString().trim();//紧急联系人信息2
		contactName2 = modify_contact_name2.getText().toString().trim();//第二联系人姓名
		contactPersonPhone2 = modify_contact_phone2.getText().toString().trim();//第二联系人电话
				// The checks form one else-if chain: the first failure shows its toast and ends
				// the method, and only a fully valid form reaches getRegionCode.
				if (TextUtils.isEmpty(name)){
					ToastAlone.showToast(ModifyBaseInfoActivity.this, "请填写您的真实姓名", Toast.LENGTH_LONG);
				}else  if (TextUtils.isEmpty(idCode)) {
					ToastAlone.showToast(ModifyBaseInfoActivity.this, "请填写您的证件号码", Toast.LENGTH_LONG);
				}else if (TextUtils.isEmpty(educationBackground)) {
					ToastAlone.showToast(ModifyBaseInfoActivity.this, "请填写您的学历", Toast.LENGTH_LONG);
				}else if (TextUtils.isEmpty(nowAddress)) {
					ToastAlone.showToast(ModifyBaseInfoActivity.this, "请填写您的现居住地", Toast.LENGTH_LONG);
				}else if (TextUtils.isEmpty(nowAddressDetails)) {
					ToastAlone.showToast(ModifyBaseInfoActivity.this, "请填写您的详细地址", Toast.LENGTH_LONG);
				} else if (TextUtils.isEmpty(contactPerson)) {
					ToastAlone.showToast(ModifyBaseInfoActivity.this, "请填写联系人", Toast.LENGTH_LONG);
				}else if (TextUtils.isEmpty(contactName)) {
					ToastAlone.showToast(ModifyBaseInfoActivity.this, "请填写联系人姓名", Toast.LENGTH_LONG);
				}else if (!CommonUtils.isSupportedContact(contactName)) {
					ToastAlone.showToast(ModifyBaseInfoActivity.this, "请填写正确联系人姓名", Toast.LENGTH_LONG);
				}else if (TextUtils.isEmpty(contactPersonPhone)) {
					ToastAlone.showToast(ModifyBaseInfoActivity.this, "请填写联系人手机号", Toast.LENGTH_LONG);
				}else if (contactPersonPhone.equals(UserInfoManager.getInstance().getMobile())){
					ToastAlone.showToast(ModifyBaseInfoActivity.this, "请填写正确的联系人手机号", Toast.LENGTH_LONG);
				}else if (!CommonUtils.isMobile(contactPersonPhone)){
					ToastAlone.showToast(ModifyBaseInfoActivity.this, "请填写正确的联系人手机号", Toast.LENGTH_LONG);
				}else if (TextUtils.isEmpty(contactPerson2)) {
					ToastAlone.showToast(ModifyBaseInfoActivity.this, "请填写联系人", Toast.LENGTH_LONG);
				}else if (TextUtils.isEmpty(contactName2)) {
					ToastAlone.showToast(ModifyBaseInfoActivity.this, "请填写联系人姓名", Toast.LENGTH_LONG);
				}else if (!CommonUtils.isSupportedContact(contactName2)) {
					ToastAlone.showToast(ModifyBaseInfoActivity.this, "请填写正确联系人姓名2", Toast.LENGTH_LONG);
				}else if (TextUtils.isEmpty(contactPersonPhone2)) {
					ToastAlone.showToast(ModifyBaseInfoActivity.this, "请填写联系人手机号", Toast.LENGTH_LONG);
				}else if (contactPersonPhone2.equals(UserInfoManager.getInstance().getMobile())){
					ToastAlone.showToast(ModifyBaseInfoActivity.this, "请填写正确的联系人手机号", Toast.LENGTH_LONG);
				}else if (!CommonUtils.isMobile(contactPersonPhone2)){
					ToastAlone.showToast(ModifyBaseInfoActivity.this, "请填写正确的联系人手机号", Toast.LENGTH_LONG);
				}else if(!CommonUtils.checkNameChese(name)){
					ToastAlone.showToast(ModifyBaseInfoActivity.this, "请填写正确的姓名", Toast.LENGTH_LONG);
				} else if (!CommonUtils.isChineseName(name)) {
					ToastAlone.showToast(ModifyBaseInfoActivity.this, "请填写正确的姓名", Toast.LENGTH_LONG);
				} else if (!CommonUtils.isIDCard(idCode)) {
					ToastAlone.showToast(ModifyBaseInfoActivity.this, "请填写正确的身份证号码", Toast.LENGTH_LONG);
				}else if (!CommonUtils.isSupportedAddress(nowAddressDetails)){
					ToastAlone.showToast(ModifyBaseInfoActivity.this, "请输入正确的地址信息", Toast.LENGTH_LONG);
				}else{
					// Starts the two-step submit chain; the upload itself happens in success after
					// the region codes come back.
					getRegionCode(mCurrentProviceName,mCurrentCityName,mCurrentDistrictName);
				}
	}

	/*获取地址代码*/
	private void getRegionCode(String provinceName , String cityName , String couName) {
		// Clearing first keeps parameters from an earlier request out of this one.
		formparams.clear();
		formparams.add(new BasicNameValuePair("provinceName",provinceName));
		formparams.add(new BasicNameValuePair("cityName",cityName));
		formparams.add(new BasicNameValuePair("districtName",couName));
		try {
			// type is set before posting so that success can tell this response is the region
			// lookup.
			type = 1;
			// The progress indicator is shown here and stays up through the upload; it is hidden
			// in fail or after the save succeeds.
			showProgress();
			netUtils.postRequest("https://h5.example:8020/fxd-esb/esb/getRegionList/getRegionCodeByName.jhtml", formparams);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/*上传用户基本信息*/
	private void uploadUserInfo(){
		// Clears the lookup parameters before the full profile is built.
		formparams.clear();
		formparams.add(new BasicNameValuePair("customer_name_", name));
		formparams.add(new BasicNameValuePair("id_type_", "1"));
		formparams.add(new BasicNameValuePair("id_code_", idCode));
		// mEducationIndex must be a valid index here; it is set by a picker or by getIntentValue
		// whenever the education label is non-empty.
		formparams.add(new BasicNameValuePair("education_level_", Constant.educationValues[mEducationIndex]));
		// These codes come from the lookup response just handled in success.
		formparams.add(new BasicNameValuePair("province_", mCurrentProvinceCode));
		formparams.add(new BasicNameValuePair("city_", mCurrentCityCode));
		formparams.add(new BasicNameValuePair("county_", mCurrentDistrictCode));
		formparams.add(new BasicNameValuePair("home_address_", nowAddressDetails));
		// Each contact's relationship is sent as a value code taken from the parallel array at the
		// chosen index, never as the label shown on screen.
		formparams.add(new BasicNameValuePair("relationship_", Constant.linkmansParentsValues[mContactIndex]));
		formparams.add(new BasicNameValuePair("contact_name_", contactName));
		formparams.add(new BasicNameValuePair("contact_phone_", contactPersonPhone));
		formparams.add(new BasicNameValuePair("relationship1_", Constant.linkmansValues[mContactTwoIndex]));
		formparams.add(new BasicNameValuePair("contact_name1_", contactName2));
		formparams.add(new BasicNameValuePair("contact_phone1_", contactPersonPhone2));
		try {
			// Marks this as the save request, so success will cache the profile and close the
			// screen.
			type = 2;
			netUtils.postRequest("https://h5.example:8020/fxd-esb/esb/customer/saveCustomerBase.jhtml", formparams);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void start() {

	}

	/********************************************回调**********************************/
	@Override
	public void success(JSONObject msg, String flag) {
		// The save succeeded, so the local profile is updated with exactly what was posted, and
		// getIntentValue will show these values next time.
		if (type == 2){
			UserInfoManager.getInstance().setRealName(name);
			UserInfoManager.getInstance().setId_type("1");
			UserInfoManager.getInstance().setIdentityId(idCode);
			UserInfoManager.getInstance().setDegree(Constant.educationValues[mEducationIndex]);
			UserInfoManager.getInstance().setProviceName(mCurrentProviceName);
			UserInfoManager.getInstance().setCityName(mCurrentCityName);
			UserInfoManager.getInstance().setDistrictName(mCurrentDistrictName);
			UserInfoManager.getInstance().setAddress(nowAddressDetails);
			UserInfoManager.getInstance().setContactRelationship(Constant.linkmansParentsValues[mContactIndex]);
			UserInfoManager.getInstance().setContactName(contactName);
			UserInfoManager.getInstance().setContactPhone(contactPersonPhone);
			UserInfoManager.getInstance().setContactRelationship2(Constant.linkmansValues[mContactTwoIndex]);
			UserInfoManager.getInstance().setContactName2(contactName2);
			UserInfoManager.getInstance().setContactPhone2(contactPersonPhone2);
			// The progress shown in getRegionCode is hidden only here or in fail.
			hideProgress();
			finish();
		}else if (type == 1 && msg != null){
			// optString gives an empty string for a missing key rather than null, and
			// uploadUserInfo sends it unchanged.
			mCurrentProvinceCode = msg.optString("provinceCode");
			mCurrentCityCode = msg.optString("cityCode");
			mCurrentDistrictCode = msg.optString("districtCode");
			// Chains the second request straight from the lookup callback.
			uploadUserInfo();
		}
	}

	@Override
	public void success(String msg) {

	}

	@Override
	public void fail(String msg) {
		// Either request can fail here; the server message is shown and the form stays filled, so
		// the user can submit again.
		hideProgress();
		ToastAlone.showShortToast(this, msg);
	}
}
