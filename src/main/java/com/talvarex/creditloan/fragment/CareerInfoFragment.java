/*
 * Collects a loan applicant's employer details and submits them as the career step of the loan
 * flow. These are the company name, area code and phone, industry, province/city/district and
 * street address. init prefills the form from UserInfoManager, and checkInfo validates it and asks
 * whether family may know. uploadInfo then starts a chain on the shared netUtils: the region codes
 * are looked up (type 3), the career data is saved (type 1), then the application is created (type
 * 2), with success(JSONObject, String) choosing the next step from type. If no product id is
 * cached yet, queryProductId fetches it first and resumes the chain through isUpload, while
 * LoanActionActivity's progress indicator stays visible for the whole chain.
 */
package com.talvarex.creditloan.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvarex.creditloan.PopupWindow.CityPopupWindow;
import com.talvarex.creditloan.PopupWindow.EducationPopupWindow;
import com.talvarex.creditloan.R;
import com.talvarex.creditloan.activity.LoanActionActivity;
import com.talvarex.creditloan.activity.ThreePartiesActivity;
import com.talvarex.creditloan.app.BaseFragment;
import com.talvarex.creditloan.controller.GetCityInforController;
import com.talvarex.creditloan.manager.UserInfoManager;
import com.talvarex.creditloan.utils.CommonUtils;
import com.talvarex.creditloan.utils.Constant;
import com.talvarex.creditloan.utils.CustomerDialog;
import com.talvarex.creditloan.utils.NetUtils;
import com.talvarex.creditloan.utils.ToastAlone;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 职业信息
 *
 */
public class CareerInfoFragment extends BaseFragment implements View.OnClickListener,
        CityPopupWindow.OnCityPopupWindow, EducationPopupWindow.OnEducationPopupWindow,
        CompoundButton.OnCheckedChangeListener, NetUtils.NetUtilsListener {

    private EditText comany_name;
    private EditText company_phone;
    private EditText company_districtNum;
    private TextView industry;
    private TextView company_location;
    private EditText company_address;
    private ImageView industry_type, company_location_type;
    private Button btn_previous_step, btn_next_step;
    private TextView tv_third;
    private CheckBox cb_check;
    /**
     * Snapshots of the form values taken by checkInfo; uploadCareerInfo and the type 1 success
     * branch read these fields, not the views, so edits made after validation are not sent.
     */
    private String entityName, businessType, entityAddressDetials, entityAddress, entityPhone, entitydistrict;
    /**
     * Reused request body: getRegionCode, uploadCareerInfo and the type 1 success branch each
     * clear it before adding their own pairs, so it only ever holds one request's parameters.
     */
    private List<NameValuePair> formparams = new ArrayList<>();
    /**
     * Scratch buffer for the combined location text; emptied on each city pick before the new
     * names are appended.
     */
    private StringBuilder residenceValue = new StringBuilder();
    /**
     * Mirrors the agreement checkbox; checkInfo refuses to submit while it is false.
     */
    private boolean isSelected = false;
    /**
     * Position shared by Constant.businesses and Constant.businessesCode; set by the industry
     * popup or the prefill match and used to send the industry code. It stays 0 when neither sets
     * it.
     */
    private int businessIndex;
    /**
     * Kept in a field so the click listener inside checkInfo can dismiss it.
     */
    private CustomerDialog dialog;
    /**
     * Set to "0" or "1" by the family dialog and sent as if_family_know_ when the application is
     * created.
     */
    private String if_family_know_;
    /**
     * Cached result of queryProductId; once non-empty, no further product list request is made.
     */
    private String productId;
    /**
     * True while a submission is waiting on the product id, so the product list callback knows to
     * continue with getRegionCode or to hide the progress indicator.
     */
    private boolean isUpload = false;
    /**
     * Shared client whose callbacks are this fragment's start, success and fail; its own progress
     * and toasts are turned off in init, so the fragment drives LoanActionActivity's progress
     * itself.
     */
    private NetUtils netUtils;
    /**
     * 当前省的名称
     */
    public String mCurrentProviceName;
    /**
     * 当前区的名称
     */
    public String mCurrentDistrictName = "";
    /**
     * 当前城市的名称
     */
    public String mCurrentCityName;
    /**
     * 当前省的编码
     */
    private String mCurrentProvinceCode;

    /**
     * Filled from the region lookup response and sent as city_.
     */
    private String mCurrentCityCode;

    /**
     * Filled from the region lookup response and sent as country_.
     */
    private String mCurrentDistrictCode;

    private int type = 0; // 0:初始化  1：上传工作信息  2：创建申请  3：获取省市区code

    @Override
    protected void onInvisible() {

        super.onInvisible();
    }

    @Override
    protected void onVisible() {

        super.onVisible();
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * 加载布局xml文件
     */
    @Override
    public void loadXml() {
        // Inflated without a parent; init looks up every view from this root.
        root = LayoutInflater.from(mContext).inflate(R.layout.edit_career_info_fragment,
                null);
    }

    /**
     * 获取传递过来的数据
     */
    @Override
    public void getIntentData(Bundle savedInstanceState) {

    }

    /**
     * 初始化控件
     */
    @Override
    public void init() {
        // Must exist before any submission, since getRegionCode, uploadCareerInfo and the success
        // chain all post through this instance.
        netUtils = new NetUtils(getActivity(), this);
        netUtils.setShowProgress(false);
        netUtils.setShowToast(false);

        //单位名称
        comany_name = (EditText) root.findViewById(R.id.comany_name);
        // 单位电话
        company_phone = (EditText) root.findViewById(R.id.company_phone);
        // 单位电话区号
        company_districtNum = (EditText) root.findViewById(R.id.company_districtNum);
        // 公司行业
        industry = (TextView) root.findViewById(R.id.industry);
        // 所在地
        company_location = (TextView) root.findViewById(R.id.company_location);
        // 详细地址
        company_address = (EditText) root.findViewById(R.id.company_address);
        // 行业类型弹窗
        industry_type = (ImageView) root.findViewById(R.id.industry_type);
        // 公司所在地弹窗
        company_location_type = (ImageView) root.findViewById(R.id.company_location_type);
        // 上一步
        btn_previous_step = (Button) root.findViewById(R.id.btn_previous_step);
        // 下一步
        btn_next_step = (Button) root.findViewById(R.id.btn_next_step);
        // 第三方查询
        tv_third = (TextView) root.findViewById(R.id.tv_third);
        // 协议选择框
        cb_check = (CheckBox) root.findViewById(R.id.cb_check);

        // Keeps the checkbox in step with isSelected, which checkInfo tests before submitting.
        cb_check.setChecked(isSelected);

        if (!TextUtils.isEmpty(UserInfoManager.getInstance().getCompany())) {
            comany_name.setText(UserInfoManager.getInstance().getCompany());
        }
        // Splits the stored unit telephone into area code and number. With a dash, split gives the
        // parts, e.g. "010-12345678" gives "010" and "12345678". Without one, numbers of 10 or
        // more characters take a 3-character code when they start with "01" or "02" and a
        // 4-character code otherwise: "01012345678" gives "010"/"12345678", "075512345678" gives
        // "0755"/"12345678". Shorter numbers go entirely into the phone field with an empty area
        // code.
        if (!TextUtils.isEmpty(UserInfoManager.getInstance().getUnitTelephone())) {
            String[] telephone = new String[2];
            int i = UserInfoManager.getInstance().getUnitTelephone().indexOf("-");
            // A dash at position 0 does not count, so such a number falls through to the length
            // rules.
            if (i > 0) {
                telephone = UserInfoManager.getInstance().getUnitTelephone().split("-");
            } else {
                if (UserInfoManager.getInstance().getUnitTelephone().length() >= 10) {
                    if (UserInfoManager.getInstance().getUnitTelephone().startsWith("01") ||
                            UserInfoManager.getInstance().getUnitTelephone().startsWith("02")) {
                        telephone[0] = UserInfoManager.getInstance().getUnitTelephone().substring(0, 3);
                        telephone[1] = UserInfoManager.getInstance().getUnitTelephone().substring(3);
                    } else {
                        telephone[0] = UserInfoManager.getInstance().getUnitTelephone().substring(0, 4);
                        telephone[1] = UserInfoManager.getInstance().getUnitTelephone().substring(4);
                    }
                } else {
                    telephone[0] = "";
                    telephone[1] = UserInfoManager.getInstance().getUnitTelephone();
                }
            }
            company_districtNum.setText(telephone[0]);
            company_phone.setText(telephone[1]);
        }
        if (!TextUtils.isEmpty(UserInfoManager.getInstance().getCareer())) {
            // Maps the stored industry code back to its display name by position; if a code
            // appears more than once the last match wins, and with no match the text and
            // businessIndex are left unchanged.
            for (int i = 0; i <= Constant.businessesCode.length - 1; i++) {
                if (Constant.businessesCode[i].equals(UserInfoManager.getInstance().getCareer())) {
                    industry.setText(Constant.businesses[i]);
                    businessIndex = i;
                }
            }
        }
        // The location is restored only when province, city and district are all stored; these
        // names are also what getRegionCode later sends.
        if (!TextUtils.isEmpty(UserInfoManager.getInstance().getUnitAddressCity()) &&
                !TextUtils.isEmpty(UserInfoManager.getInstance().getUnitAddressCounty()) &&
                !TextUtils.isEmpty(UserInfoManager.getInstance().getUnitAddressProvince())) {
            mCurrentProviceName = UserInfoManager.getInstance().getUnitAddressProvince();
            mCurrentCityName = UserInfoManager.getInstance().getUnitAddressCity();
            mCurrentDistrictName = UserInfoManager.getInstance().getUnitAddressCounty();
            company_location.setText(mCurrentProviceName + mCurrentCityName + mCurrentDistrictName);
        }
        if (!TextUtils.isEmpty(UserInfoManager.getInstance().getUnitAddressDetials())) {
            company_address.setText(UserInfoManager.getInstance().getUnitAddressDetials());
        }
        // The returned instance is not kept; the location click handler fetches it again when the
        // popup is opened.
        GetCityInforController.getInstance(getActivity());
    }

    /**
     * 设置监听事件
     */
    @Override
    public void setListener() {
        btn_previous_step.setOnClickListener(this);
        btn_next_step.setOnClickListener(this);
        industry_type.setOnClickListener(this);
        company_location_type.setOnClickListener(this);
        tv_third.setOnClickListener(this);
        cb_check.setOnCheckedChangeListener(this);
    }

    /**
     * 初始化数据
     */
    @Override
    public void setData() {
        // Prefetches the product id so a later submission can skip that round trip.
        queryProductId();

    }

    /**
     * 初始化其他事件
     */
    @Override
    public void setOther() {

    }

    /**
     * 按钮的点击效果
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.industry_type:
                // Reuses the generic list popup with the industry names; the chosen position comes
                // back through onEducationClick.
                EducationPopupWindow eduWindow = new EducationPopupWindow(
                        getActivity(), Constant.businesses);
                eduWindow.setOnEducationPopupWindow(this);
                eduWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.tv_third:
                //第三方查询
                CommonUtils.goToActivityForResult(getActivity(), ThreePartiesActivity.class);
                break;
            case R.id.company_location_type:

                // The popup opens only when province, city and district data are all available;
                // otherwise the tap does nothing.
                if (GetCityInforController.getInstance(getActivity()).getmProvinceDatas(getActivity()) != null
                        && GetCityInforController.getInstance(getActivity()).getmCitisDatasMap() != null
                        && GetCityInforController.getInstance(getActivity()).getmDistrictDatasMap() != null) {
                    CityPopupWindow window = new CityPopupWindow(
                            getActivity(),
                            GetCityInforController.getInstance(getActivity()).getmProvinceDatas(getActivity()),
                            GetCityInforController.getInstance(getActivity()).getmCitisDatasMap(),
                            GetCityInforController.getInstance(getActivity()).getmDistrictDatasMap());
                    window.setOnCityPopupWindow(this);
                    window.showAtLocation(root, Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.btn_previous_step:
                // Steps the loan flow back to the certification screen, passing mBundle on; does
                // nothing if no listener is set.
                if (mLoanActionChangeListener != null) {
                    mLoanActionChangeListener.setStatus(FragmentStack.SPEC_CERTIFICATION, mBundle);
                }
                break;
            case R.id.btn_next_step:
                checkInfo();
                break;
        }
    }

    //查询产品id
    private void queryProductId() {
        // Skipped once productId is known, so repeated calls cost no request.
        if (TextUtils.isEmpty(productId)) {
            NetUtils netUtils = new NetUtils(getActivity(), 1, new NetUtils.NetUtilsListener() {

                @Override
                public void start() {

                }

                @Override
                public void success(JSONObject msg, String flag) {

                }

                @Override
                public void success(String msg) {
                    // Only a non-empty body is parsed.
                    if (!TextUtils.isEmpty(msg)) {
                        try {
                            JSONObject jsonObject = new JSONObject(msg);
                            String flag = jsonObject.optString("flag");
                            jsonObject.optString("msg");
                            JSONArray ja = jsonObject.optJSONArray("result");
                            // Accepts the response only when flag is "0000" and the result array
                            // is non-empty, and caches the id of the first product. If a
                            // submission was waiting, the chain resumes with the region lookup.
                            if (flag.equals("0000") && ja.length() >= 1) {
                                JSONObject jsonObject1 = ja.optJSONObject(0);
                                productId = jsonObject1.optString("id");
                                if (isUpload) {
                                    getRegionCode(mCurrentProviceName, mCurrentCityName, mCurrentDistrictName);
                                    isUpload = false;
                                }
                            } else if (isUpload) {
                                ((LoanActionActivity) getActivity()).hideProgress();
                                isUpload = false;
                            }
                        } catch (JSONException e) {
                            // A malformed response ends a waiting submission the same way as a
                            // failed request.
                            if (isUpload) {
                                ((LoanActionActivity) getActivity()).hideProgress();
                                isUpload = false;
                            }
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void fail(String msg) {
                    // A failed product request ends a waiting submission by hiding the progress;
                    // when the prefetch from setData fails, nothing visible happens.
                    if (isUpload) {
                        ((LoanActionActivity) getActivity()).hideProgress();
                        isUpload = false;
                    }
                }

            });
            netUtils.setShowProgress(false);
            netUtils.setShowToast(false);
            netUtils.postRequest("https://h5.lender.example:8020/loan-esb/esb/getProductList/getProductList.jhtml");
        }
    }

    /**
     * Reads the form into the entity fields and runs the checks in order, stopping at the first
     * failure with a toast. The personal-info step, then the certification step held in
     * UserInfoManager, must be complete before the career fields are checked. The area code must
     * be non-empty, start with "0" and have 3 or 4 characters; the phone must have 7 or 8. Only
     * when everything passes, including the agreement checkbox, is the family dialog shown.
     */
    public void checkInfo() {
        // 单位名称
        entityName = comany_name.getText().toString().trim();
        // 单位电话
        entityPhone = company_phone.getText().toString().trim();
        // 单位电话地区号
        entitydistrict = company_districtNum.getText().toString();
        // 所在行业
        businessType = industry.getText().toString().trim();
        // 所在地址
        entityAddress = company_location.getText().toString().trim();
        // 详细地址
        entityAddressDetials = company_address.getText().toString().trim();
        if (TextUtils.isEmpty(UserInfoManager.getInstance().getRealName())
                || TextUtils.isEmpty(UserInfoManager.getInstance().getIdentityId())
                || TextUtils.isEmpty(UserInfoManager.getInstance().getDegree())
                || TextUtils.isEmpty(UserInfoManager.getInstance().getAddress())
                || TextUtils.isEmpty(UserInfoManager.getInstance().getProviceName())
                || TextUtils.isEmpty(UserInfoManager.getInstance().getCityName())
                || TextUtils.isEmpty(UserInfoManager.getInstance().getDistrictName())
                || TextUtils.isEmpty(UserInfoManager.getInstance().getContactRelationship())
                || TextUtils.isEmpty(UserInfoManager.getInstance().getContactName())
                || TextUtils.isEmpty(UserInfoManager.getInstance().getContactPhone())
                || TextUtils.isEmpty(UserInfoManager.getInstance().getContactRelationship2())
                || TextUtils.isEmpty(UserInfoManager.getInstance().getContactName2())
                || TextUtils.isEmpty(UserInfoManager.getInstance().getContactPhone2())) {
            ToastAlone.showToast(getActivity(),
                    "请填写个人信息", Toast.LENGTH_LONG);
        } else if (TextUtils.isEmpty(UserInfoManager.getInstance().getPhoneServerNum())
                || TextUtils.isEmpty(UserInfoManager.getInstance().getFaceRecognitionNum())) {
            ToastAlone.showToast(getActivity(),
                    "请填写认证信息", Toast.LENGTH_LONG);
        } else if (TextUtils.isEmpty(entityName)) {
            // 单位名称不能为空
            ToastAlone.showToast(getActivity(),
                    "请填写单位名称", Toast.LENGTH_LONG);
        } else if (!CommonUtils.isSupportedUnit(entityName)) {
            ToastAlone.showToast(getActivity(),
                    "请输入正确的单位名称", Toast.LENGTH_LONG);
        } else if (TextUtils.isEmpty(entitydistrict)) {
            // 区号不能为空
            ToastAlone.showToast(getActivity(),
                    "请填写区号", Toast.LENGTH_LONG);
        } else if (!entitydistrict.substring(0, 1).equals("0")) {
            //区号错误，必须从"0"开始
            ToastAlone.showToast(getActivity(),
                    "请填写正确的区号", Toast.LENGTH_LONG);
        } else if (TextUtils.isEmpty(entityPhone)) {
            // 单位电话不能为空
            ToastAlone.showToast(getActivity(),
                    "请填写单位电话", Toast.LENGTH_LONG);
        } else if (entitydistrict.length() != 4
                && entitydistrict.length() != 3) {
            // 单位电话位数错误(地区号)
            ToastAlone.showToast(getActivity(),
                    "单位区号填写有误", Toast.LENGTH_LONG);
        } else if (entityPhone.length() != 8 && entityPhone.length() != 7) {

            // 单位电话位数错误
            ToastAlone.showToast(getActivity(),
                    "单位电话填写有误", Toast.LENGTH_LONG);

        } else if (TextUtils.isEmpty(businessType)) {

            // 行业不能为空
            ToastAlone.showToast(getActivity(),
                    "请填写您所从事的行业", Toast.LENGTH_LONG);

        } else if (TextUtils.isEmpty(entityAddress)) {
            // 地址不能为空
            ToastAlone.showToast(getActivity(),
                    "请填写单位地址", Toast.LENGTH_LONG);

        } else if (TextUtils.isEmpty(entityAddressDetials)) {
            // 详细不能为空
            ToastAlone.showToast(getActivity(),
                    "请填写单位详细地址", Toast.LENGTH_LONG);
        } else if (!CommonUtils.isSupportedAddress(entityAddressDetials)) {
            //输入的地址不合法
            ToastAlone.showToast(getActivity(),
                    "请输入正确的地址信息", Toast.LENGTH_LONG);
        } else if (!isSelected) {
            //请同意协议
            ToastAlone.showToast(getActivity(),
                    "请同意协议！", Toast.LENGTH_SHORT);
        } else {
            // 是否愿意让家人知晓
            dialog = new CustomerDialog(getActivity());
            // ll_sure records "0" and ll_cancel records "1"; any click through this listener then
            // closes the dialog and starts the upload.
            dialog.showChoiceDialog(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.getId() == R.id.ll_sure) {
                        if_family_know_ = "0";
                    } else if (view.getId() == R.id.ll_cancel) {
                        if_family_know_ = "1";
                    }
                    dialog.dismiss();
                    uploadInfo();
                }
            }, new String[]{"是否愿意家人知晓？", "", "否", "是"});
            dialog.show();
        }
    }

    /**
     * Starts the submission chain with progress shown. Without a product id it sets isUpload and
     * fetches the id first, and queryProductId's callback then calls getRegionCode. Otherwise the
     * region lookup starts at once.
     */
    private void uploadInfo() {
        if (TextUtils.isEmpty(productId)) {
            isUpload = true;
            ((LoanActionActivity) getActivity()).showProgress();
            queryProductId();
        } else {
            ((LoanActionActivity) getActivity()).showProgress();
            getRegionCode(mCurrentProviceName, mCurrentCityName, mCurrentDistrictName);
        }
    }


    /**
     * Second step of the chain, called only after the region codes arrive. It sends the employer
     * data with area code and number rejoined as "area-number", e.g. "0755-12345678", and the
     * industry code at businessIndex. type is set to 1 before posting so the success handler
     * continues with application creation.
     */
    private void uploadCareerInfo() {
        formparams.clear();
        // 单位名称
        formparams.add(new BasicNameValuePair("organization_name_", entityName));
        // 电话号码
        formparams.add(new BasicNameValuePair("organization_telephone_",
                entitydistrict + "-" + entityPhone));
        // 从事行业
        formparams.add(new BasicNameValuePair("industry_", Constant.businessesCode[businessIndex]));
        formparams.add(new BasicNameValuePair("province_", mCurrentProvinceCode));
        formparams.add(new BasicNameValuePair("city_", mCurrentCityCode));
        formparams.add(new BasicNameValuePair("country_", mCurrentDistrictCode));
        // 公司详细地址
        formparams.add(new BasicNameValuePair("organization_address_", entityAddressDetials));
        try {
            type = 1;
            netUtils.postRequest("https://h5.lender.example:8020/loan-esb/esb/customer/saveCustomerCarrer.jhtml",
                    formparams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onCityClick(String province, String city, String district) {

        // Clears the buffer so the new pick replaces the old text instead of being appended to it.
        if (residenceValue.length() > 0) {
            residenceValue.delete(0, residenceValue.length());
        }
        mCurrentProviceName = province;
        mCurrentCityName = city;
        mCurrentDistrictName = district;
        // These names are what getRegionCode later converts to codes on submission.
        company_location.setText(residenceValue.append(mCurrentProviceName)
                .append(mCurrentCityName).append(mCurrentDistrictName));

    }

    @Override
    public void onEducationClick(int nameDataId) {
        // nameDataId is a position in Constant.businesses, which lines up with
        // Constant.businessesCode for the upload.
        businessIndex = nameDataId;
        industry.setText(Constant.businesses[nameDataId]);
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            isSelected = true;
        } else {
            isSelected = false;
        }
    }

    /**
     * First step of the chain: asks the server for the codes of the selected names. type 3 makes
     * the success handler store the codes and call uploadCareerInfo.
     */
    private void getRegionCode(String province, String city, String district) {
        formparams.clear();
        // 省名称
        formparams.add(new BasicNameValuePair("provinceName", province));
        // 市名称
        formparams.add(new BasicNameValuePair("cityName", city));
        // 区名称
        formparams.add(new BasicNameValuePair("districtName", district));
        try {
            type = 3;
            netUtils.postRequest("https://h5.lender.example:8020/loan-esb/esb/getRegionList/getRegionCodeByName.jhtml",
                    formparams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //连网获取数据开始
    @Override
    public void start() {

    }

    //连网获取数据成功
    @Override
    public void success(JSONObject msg, String flag) {
        // Dispatches on the type of the request that just finished; each branch sets the next type
        // before posting, so the order is region lookup (3), career upload (1), application
        // creation (2).
        if (type == 1) {
            // The career data is stored locally only after the server accepted it, so init's next
            // prefill shows what was saved; the phone is kept in the "area-number" form that init
            // splits again.
            UserInfoManager.getInstance().setCompany(entityName);
            UserInfoManager.getInstance().setUnitTelephone(entitydistrict + "-" + entityPhone);
            UserInfoManager.getInstance().setCareer(Constant.businessesCode[businessIndex]);
            UserInfoManager.getInstance().setUnitAddressProvince(mCurrentProviceName);
            UserInfoManager.getInstance().setUnitAddressCity(mCurrentCityName);
            UserInfoManager.getInstance().setUnitAddressCounty(mCurrentDistrictName);
            UserInfoManager.getInstance().setUnitAddressDetials(entityAddressDetials);

            formparams.clear();
            // 是否愿意让家人知道
            formparams.add(new BasicNameValuePair("plantform_source", "2"));
            // Uses the product id fetched earlier and the dialog's choice; plantform_source is
            // sent as "2".
            formparams.add(new BasicNameValuePair("product_id_", productId));
            formparams.add(new BasicNameValuePair("if_family_know_", if_family_know_));
            type = 2;
            try {
                netUtils.postRequest("https://h5.lender.example:8020/loan-esb/esb/applicant/createApplication.jhtml",
                        formparams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type == 2) {
            ((LoanActionActivity) getActivity()).hideProgress();
            if (msg != null) {
                try {
                    UserInfoManager.getInstance().setStatus(msg.getString("apply_status_"));
                    UserInfoManager.getInstance().setApplyFlag("0004");
                    ((LoanActionActivity) mContext).changeLoanStatus(UserInfoManager.getInstance().getStatus(), mBundle);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (type == 3) {
            // optString turns missing codes into empty strings, and the upload proceeds with them.
            if (msg != null) {
                mCurrentProvinceCode = msg.optString("provinceCode");
                mCurrentCityCode = msg.optString("cityCode");
                mCurrentDistrictCode = msg.optString("districtCode");
                uploadCareerInfo();

            }
        }
    }

    /**
     * Nothing here reacts to plain string responses on netUtils.
     */
    @Override
    public void success(String msg) {
    }

    /**
     * Any failed step ends the chain: progress is hidden and the server message is shown, since
     * netUtils has its own toasts turned off.
     */
    @Override
    public void fail(String msg) {
        ((LoanActionActivity) getActivity()).hideProgress();
        ToastAlone.showShortToast(getActivity(), msg);
    }
}
