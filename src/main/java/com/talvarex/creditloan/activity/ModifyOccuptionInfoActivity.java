/*
 * Edits the user's employer details (company name, work phone, industry, company region and street
 * address), prefilled from the cached profile in UserInfoManager. Industry and region come from
 * two popup pickers that call back into onEducationClick and onCityClick. Submitting runs two
 * chained POSTs through one NetUtils: the chosen province, city and district names are first
 * turned into region codes, then the career form is sent with those codes. The shared type field
 * tells the single success callback which request answered. On the second success the cache is
 * updated and the screen closes.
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
import com.talvarex.creditloan.PopupWindow.EducationPopupWindow;
import com.talvarex.creditloan.R;
import com.talvarex.creditloan.app.BaseActivity;
import com.talvarex.creditloan.bean.LoanInformation;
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
 * 修改工作信息界面
 */
public class ModifyOccuptionInfoActivity extends BaseActivity implements View.OnClickListener, CityPopupWindow.OnCityPopupWindow,
        EducationPopupWindow.OnEducationPopupWindow, NetUtils.NetUtilsListener {
    private EditText addressDetails, companyName, companyDistrictNum, companyPhone;
    private Button btnSubmit;
    private ImageView iv_back, education_type, address_type;
    private TextView tv_title, info_modify_education, modify_company_address;
    /**
     * Reused buffer for the "province+city+district" label shown in modify_company_address; it is
     * emptied on every pick so labels never pile up.
     */
    private StringBuilder residenceValue = new StringBuilder();
    public String mCurrentProviceName, mCurrentCityName;
    private LoanInformation mLoanInformation;
    /**
     * Position in the parallel arrays Constant.businesses (display text) and
     * Constant.businessesCode (value sent and cached); both are read with this same index.
     */
    private int businessIndex;
    private NetUtils netUtils;
    /**
     * One parameter list shared by both requests; each request clears it first, so only one
     * request's fields are ever present.
     */
    private List<NameValuePair> formparams = new ArrayList<>();
    /**
     * Trimmed copies of the inputs taken by checkInfo; they outlive the two network round trips
     * and are reused for the upload and for updating the cache.
     */
    private String entityName, entityDistrictNum, entityPhone, businessType, entityAddress, entityAddressDetials;
    /**
     * Region codes filled from the region-lookup response and sent only by uploadCareerInfo.
     */
    private String mCurrentCityCode, mCurrentDistrictCode, mCurrentProvinceCode;
    public String mCurrentDistrictName = "";
    /**
     * 1 while the region-code lookup is pending, 2 while the career upload is pending, 0 before
     * any submit; success() branches on it.
     */
    private int type = 0;

    @Override
    public void loadXml() {
        setContentView(R.layout.activity_modify_occuption);

    }

    @Override
    public void getIntentData(Bundle savedInstanceState) {

    }

    @Override
    public void init() {
        iv_back = (ImageView) findViewById(R.id.iv_back);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("资料修改");

        companyName = (EditText) findViewById(R.id.modify_company_name);
        companyDistrictNum = (EditText) findViewById(R.id.modify_company_districtNum);
        companyPhone = (EditText) findViewById(R.id.modify_company_phone);
        addressDetails = (EditText) findViewById(R.id.modify_company_address_details);
        info_modify_education = (TextView) findViewById(R.id.info_modify_education);
        modify_company_address = (TextView) findViewById(R.id.modify_company_address);

        btnSubmit = (Button) findViewById(R.id.modify_occupotion_submit);
        education_type = (ImageView) findViewById(R.id.education_type);
        address_type = (ImageView) findViewById(R.id.address_type);
        // Progress and error toasts are turned off in NetUtils because this activity shows and
        // hides its own progress and toasts failures in fail().
        netUtils = new NetUtils(this, this);
        netUtils.setShowProgress(false);
        netUtils.setShowToast(false);
        getIntentValue();
        GetCityInforController.getInstance(this);
    }

    @Override
    public void setListener() {
        iv_back.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        education_type.setOnClickListener(this);
        address_type.setOnClickListener(this);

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
                this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                finish();
                break;
            case R.id.education_type:
                // The industry picker lists Constant.businesses; the tapped position comes back
                // through onEducationClick.
                EducationPopupWindow eduWindow = new EducationPopupWindow(mActivity, Constant.businesses);
                eduWindow.setOnEducationPopupWindow(this);
                eduWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.address_type:
                // The region picker opens only when the province list and both city and district
                // maps are available; otherwise the tap does nothing.
                if (GetCityInforController.getInstance(this).getmProvinceDatas(this) != null
                        && GetCityInforController.getInstance(this).getmCitisDatasMap() != null
                        && GetCityInforController.getInstance(this).getmDistrictDatasMap() != null) {
                    CityPopupWindow window = new CityPopupWindow(this, GetCityInforController.getInstance(this).getmProvinceDatas(this), GetCityInforController.getInstance(this).getmCitisDatasMap(), GetCityInforController.getInstance(this).getmDistrictDatasMap());
                    window.setOnCityPopupWindow(ModifyOccuptionInfoActivity.this);
                    window.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.modify_occupotion_submit:
                checkInfo();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCityClick(String province, String city, String district) {
        // Clears the label buffer before building the new label, so picking twice shows only the
        // latest region.
        if (residenceValue.length() > 0) {
            residenceValue.delete(0, residenceValue.length());
        }
        mCurrentProviceName = province;
        mCurrentCityName = city;
        mCurrentDistrictName = district;
        modify_company_address.setText(residenceValue.append(mCurrentProviceName).append(mCurrentCityName).append(mCurrentDistrictName));
    }

    @Override
    public void onEducationClick(int nameDataId) {
        businessIndex = nameDataId;
        // Updates only the label and index; nothing is saved until submit succeeds.
        info_modify_education.setText(Constant.businesses[nameDataId]);
    }

    /**
     * 用已保存的用户工作信息填充界面
     */
    private void getIntentValue() {
        if (!TextUtils.isEmpty(UserInfoManager.getInstance().getCompany())) {
            companyName.setText(UserInfoManager.getInstance().getCompany());
        }
        if (!TextUtils.isEmpty(UserInfoManager.getInstance().getUnitTelephone())) {
            String[] telephone = new String[2];
            // The cached phone is stored as "area-number" by success(); a dash after the first
            // character is treated as that separator.
            int i = UserInfoManager.getInstance().getUnitTelephone().indexOf("-");
            if (i > 0) {
                // For example "0571-88886666" splits into area "0571" and number "88886666".
                telephone = UserInfoManager.getInstance().getUnitTelephone().split("-");
            } else if (UserInfoManager.getInstance().getUnitTelephone().length() >= 10) {
                // Without a dash, numbers of 10 or more characters are split by prefix:
                // "01012345678" gives "010" and "12345678", while "057188886666" gives "0571" and
                // "88886666".
                if (UserInfoManager.getInstance().getUnitTelephone().startsWith("01") || UserInfoManager.getInstance().getUnitTelephone().startsWith("02")) {
                    telephone[0] = UserInfoManager.getInstance().getUnitTelephone().substring(0, 3);
                    telephone[1] = UserInfoManager.getInstance().getUnitTelephone().substring(3);
                } else {
                    telephone[0] = UserInfoManager.getInstance().getUnitTelephone().substring(0, 4);
                    telephone[1] = UserInfoManager.getInstance().getUnitTelephone().substring(4);
                }

            } else {
                // Shorter numbers without a dash go entirely into the phone field with an empty
                // area code.
                telephone[0] = "";
                telephone[1] = UserInfoManager.getInstance().getUnitTelephone();
            }
            companyDistrictNum.setText(telephone[0]);
            companyPhone.setText(telephone[1]);
        }

        if (!TextUtils.isEmpty(UserInfoManager.getInstance().getCareer())) {
            // Matches the cached career code against Constant.businessesCode; with no match the
            // label stays empty and businessIndex keeps its old value, which checkInfo then
            // rejects as a missing industry.
            for (int i = 0; i <= Constant.businessesCode.length - 1; i++) {
                if (Constant.businessesCode[i].equals(UserInfoManager.getInstance().getCareer())) {
                    info_modify_education.setText(Constant.businesses[i]);
                    businessIndex = i;
                }
            }
        }

        // The region is prefilled only when all three parts are cached, so the picked names and
        // the label always agree.
        if (!TextUtils.isEmpty(UserInfoManager.getInstance().getUnitAddressCity()) && !TextUtils.isEmpty(UserInfoManager.getInstance().getUnitAddressCounty())
                && !TextUtils.isEmpty(UserInfoManager.getInstance().getUnitAddressProvince())) {
            mCurrentProviceName = UserInfoManager.getInstance().getUnitAddressProvince();
            mCurrentCityName = UserInfoManager.getInstance().getUnitAddressCity();
            mCurrentDistrictName = UserInfoManager.getInstance().getUnitAddressCounty();
            modify_company_address.setText(mCurrentProviceName + mCurrentCityName + mCurrentDistrictName);
        }

        if (!TextUtils.isEmpty(UserInfoManager.getInstance().getUnitAddressDetials()))
            addressDetails.setText(UserInfoManager.getInstance().getUnitAddressDetials());
    }

    /**
     * Checks the fields in a fixed order and toasts only the first failure; only if all pass does
     * it show progress and start the region lookup. Industry and address are checked by their
     * labels, which are set only together with businessIndex and the three region names.
     */
    public void checkInfo() {
        entityName = companyName.getText().toString().trim();
        entityDistrictNum = companyDistrictNum.getText().toString().trim();
        entityPhone = companyPhone.getText().toString().trim();
        businessType = info_modify_education.getText().toString().trim();
        entityAddress = modify_company_address.getText().toString().trim();
        entityAddressDetials = addressDetails.getText().toString().trim();

        if (TextUtils.isEmpty(entityName)) {
            ToastAlone.showToast(this, "请填写单位名称", Toast.LENGTH_LONG);
        } else if (!CommonUtils.isSupportedUnit(entityName)) {
            ToastAlone.showToast(this, "请输入正确的单位名称", Toast.LENGTH_LONG);
        } else if (TextUtils.isEmpty(entityPhone)) {
            ToastAlone.showToast(this, "请填写单位电话", Toast.LENGTH_LONG);
        } else if (entityPhone.length() < 7) {
            ToastAlone.showToast(this, "单位电话填写有误", Toast.LENGTH_LONG);
        } else if (TextUtils.isEmpty(entityDistrictNum)) {
            ToastAlone.showToast(this, "请填写区号", Toast.LENGTH_LONG);
        } else if (!entityDistrictNum.substring(0, 1).equals("0")) {
            ToastAlone.showToast(this, "请填写正确的区号", Toast.LENGTH_LONG);
        } else if (TextUtils.isEmpty(businessType)) {
            ToastAlone.showToast(this, "请填写您所从事的行业", Toast.LENGTH_LONG);
        } else if (TextUtils.isEmpty(entityAddress)) {
            ToastAlone.showToast(this, "请填写单位地址", Toast.LENGTH_LONG);
        } else if (TextUtils.isEmpty(entityAddressDetials)) {
            ToastAlone.showToast(this, "请填写单位详细地址", Toast.LENGTH_LONG);
        } else if (!CommonUtils.isSupportedAddress(entityAddressDetials)) {
            ToastAlone.showToast(this, "请输入正确的地址信息", Toast.LENGTH_LONG);
        } else {
            showProgress();
            // Sends the picked names, not the label text; the codes they map to are needed before
            // the upload.
            getRegionCode(mCurrentProviceName, mCurrentCityName, mCurrentDistrictName);
        }
    }


    /**
     * 职业信息数据上传接口
     */
    private void uploadCareerInfo() {
        formparams.clear();
        formparams.add(new BasicNameValuePair("organization_name_", entityName));
        // The phone is sent as "area-number", the same form that getIntentValue splits on the
        // dash.
        formparams.add(new BasicNameValuePair("organization_telephone_", entityDistrictNum + "-" + entityPhone));
        // The industry is sent as its code, not its display text.
        formparams.add(new BasicNameValuePair("industry_", Constant.businessesCode[businessIndex]));
        formparams.add(new BasicNameValuePair("province_", mCurrentProvinceCode));
        formparams.add(new BasicNameValuePair("city_", mCurrentCityCode));
        formparams.add(new BasicNameValuePair("country_", mCurrentDistrictCode));
        formparams.add(new BasicNameValuePair("organization_address_", entityAddressDetials));
        try {
            // Set before posting so the shared success callback knows this reply belongs to the
            // upload.
            type = 2;
            netUtils.postRequest("https://h5.lender.example:8020/fxd-esb/esb/customer/saveCustomerCarrer.jhtml", formparams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取地区码
     */
    private void getRegionCode(String province, String city, String district) {
        formparams.clear();
        formparams.add(new BasicNameValuePair("provinceName", province));
        formparams.add(new BasicNameValuePair("cityName", city));
        formparams.add(new BasicNameValuePair("districtName", district));
        try {
            // Set before posting so the reply goes to the code-extraction branch of success().
            type = 1;
            netUtils.postRequest("https://h5.lender.example:8020/fxd-esb/esb/getRegionList/getRegionCodeByName.jhtml", formparams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void success(JSONObject msg, String flag) {
        if (type == 2) {
            // Upload finished: the progress shown in checkInfo is hidden and the screen is closed.
            hideProgress();
            finish();
            // The cache keeps the region names rather than the codes, so getIntentValue can show
            // them next time without another lookup.
            UserInfoManager.getInstance().setCompany(entityName);
            UserInfoManager.getInstance().setUnitTelephone(entityDistrictNum + "-" + entityPhone);
            UserInfoManager.getInstance().setCareer(Constant.businessesCode[businessIndex]);
            UserInfoManager.getInstance().setUnitAddressProvince(mCurrentProviceName);
            UserInfoManager.getInstance().setUnitAddressCity(mCurrentCityName);
            UserInfoManager.getInstance().setUnitAddressCounty(mCurrentDistrictName);
            UserInfoManager.getInstance().setUnitAddressDetials(entityAddressDetials);
        } else if (type == 1) {
            if (msg != null) {
                // optString yields an empty string for any missing key, so a partial reply still
                // proceeds to the upload.
                mCurrentProvinceCode = msg.optString("provinceCode");//省级地址编码
                mCurrentCityCode = msg.optString("cityCode");//城市级别地址编码
                mCurrentDistrictCode = msg.optString("districtCode");//县级地址编码
                // Chains the second request; the career form is only sent once the codes are
                // known.
                uploadCareerInfo();
            }
        }
    }

    @Override
    public void success(String msg) {

    }

    @Override
    public void fail(String msg) {
        // Either request failing ends the chain: progress is hidden and the server message is
        // toasted.
        hideProgress();
        ToastAlone.showShortToast(this,msg);
    }
}
