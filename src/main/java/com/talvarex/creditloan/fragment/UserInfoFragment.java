/*
 * Collects an applicant's real name, ID number, education, home region and address, and two
 * contacts with their relationships, then submits them in two network steps. init binds the views
 * and prefills them from UserInfoManager, the picker popups opened in onClick report back through
 * callbacks that set the index and name fields, and the next button runs checkInfo. A valid form
 * first posts the region names to get region codes; that reply calls uploadUserInfo, which posts
 * the full form. When the upload succeeds, the values are saved back to UserInfoManager and the
 * listener is told to move to the next step. The shared type field and the single netUtils
 * instance tie both replies to one success handler, so the two requests must run in this order.
 */
package com.talvarex.creditloan.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import com.talvarex.creditloan.activity.LoanActionActivity;
import com.talvarex.creditloan.app.BaseFragment;
import com.talvarex.creditloan.controller.GetCityInforController;
import com.talvarex.creditloan.inter.LoanActionChangeFragment;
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
 * The fragment itself is the click listener, the callback for all four pickers and the network
 * listener, so every popup selection and both server replies land directly in its fields.
 */
public class UserInfoFragment extends BaseFragment implements View.OnClickListener,
        CityPopupWindow.OnCityPopupWindow, EducationPopupWindow.OnEducationPopupWindow,
        ContactPopupWindow.OnContactPopupWindow, ContactPopupWindowTwo.OnContactPopupWindowTwo,
        NetUtils.NetUtilsListener {
    private TextView education, residence, contact, contact_two;
    private EditText true_name, id_num, residence_address, contact_phone, contact_name, contact_name_two, contact_phone_two;
    private Button next;

    /**
     * Reused by both requests; each builder clears it first, so the region lookup and the upload
     * never share parameters.
     */
    private List<NameValuePair> formparams = new ArrayList<>();
    /**
     * Reused buffer for the residence label; onCityClick empties it before appending, so repeated
     * picks do not pile up text.
     */
    private StringBuilder residenceValue = new StringBuilder();
    private ImageView residence_type, education_type, contact_type, contact_type_two;
    /**
     * Indices into the Constant arrays, with -1 meaning nothing is chosen. uploadUserInfo and
     * success index arrays with them, and in this class the matching label text is only ever set
     * together with the index.
     */
    public int mEducationIndex = -1, mContactIndex = -1, mContactTwoIndex = -1;
    /**
     * mCurrentDistrictName starts as an empty string while the other two start as null; checkInfo
     * uses TextUtils.isEmpty, which treats both cases as unset.
     */
    public String mCurrentCityName, mCurrentProviceName, mCurrentDistrictName = "";
    /**
     * Snapshot taken by checkInfo and read later by uploadUserInfo and success, so the upload and
     * the saved copy always use the values from the latest tap of next.
     */
    private String userName, idCode, educationBackground, nowAddressDetails, contactPerson, contactPersonName, contactPersonPhone, contactPersonTwo, contactPersonNameTwo, contactPersonPhoneTwo;
    /**
     * Set through setLoanActionChangeListener and possibly null, so success checks it before use.
     */
    private LoanActionChangeFragment mLoanActionChangeListener;

    @Override
    protected void onVisible() {
        super.onVisible();

    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void loadXml() {
        // Inflated with no parent. root is used for every findViewById in init and as the anchor
        // for each popup, so this must run before init.
        root = LayoutInflater.from(mContext).inflate(R.layout.edit_user_info_fragment, null);
    }

    @Override
    public void getIntentData(Bundle savedInstanceState) {

    }

    /**
     * Filled from the region lookup reply in success and sent by uploadUserInfo in place of the
     * names.
     */
    private String mCurrentProvinceCode, mCurrentCityCode, mCurrentDistrictCode;
    private NetUtils netUtils;

    @Override
    public void init() {
        // One NetUtils serves both requests with its own progress and toasts turned off; this
        // fragment shows progress through the activity and shows failures itself in fail.
        netUtils = new NetUtils(getActivity(), UserInfoFragment.this);
        netUtils.setShowProgress(false);
        netUtils.setShowToast(false);

        true_name = (EditText) root.findViewById(R.id.true_name);
        id_num = (EditText) root.findViewById(R.id.id_num);
        residence_address = (EditText) root.findViewById(R.id.residence_address);
        contact_phone = (EditText) root.findViewById(R.id.contact_phone);
        contact_name = (EditText) root.findViewById(R.id.contact_name);
        contact_name_two = (EditText) root.findViewById(R.id.contact_name_two);
        contact_phone_two = (EditText) root.findViewById(R.id.contact_phone_two);

        education = (TextView) root.findViewById(R.id.education);
        residence = (TextView) root.findViewById(R.id.residence);
        residence_address = (EditText) root.findViewById(R.id.residence_address);
        contact = (TextView) root.findViewById(R.id.contact);
        contact_two = (TextView) root.findViewById(R.id.contact_two);

        residence_type = (ImageView) root.findViewById(R.id.residence_type);
        education_type = (ImageView) root.findViewById(R.id.education_type);
        contact_type = (ImageView) root.findViewById(R.id.contact_type);
        contact_type_two = (ImageView) root.findViewById(R.id.contact_type_two);

        next = (Button) root.findViewById(R.id.next);

        // Prefill: each stored value is copied only when it is non-empty, so missing data leaves
        // the layout's own content in place.
        if (!TextUtils.isEmpty(UserInfoManager.getInstance().getRealName())) {
            true_name.setText(UserInfoManager.getInstance().getRealName());
        }
        if (!TextUtils.isEmpty(UserInfoManager.getInstance().getIdentityId())) {
            id_num.setText(UserInfoManager.getInstance().getIdentityId());
        }
        if (!TextUtils.isEmpty(UserInfoManager.getInstance().getDegree())) {
            // Reverse lookup from the stored degree code to its position. For example, if it
            // equals educationValues[2], the index becomes 2 and educations[2] is shown. If
            // nothing matches, the index stays -1 and the label is left unchanged.
            for (int i = 0; i <= Constant.educationValues.length - 1; i++) {
                if (UserInfoManager.getInstance().getDegree().equals(Constant.educationValues[i])) {
                    mEducationIndex = i;
                    break;
                }
            }
            if (mEducationIndex != -1) {
                education.setText(Constant.educations[mEducationIndex]);
            }
        }
        // All three names must be present; otherwise the residence stays unset and checkInfo
        // rejects the form until the picker is used.
        if (!TextUtils.isEmpty(UserInfoManager.getInstance().getCityName())
                && !TextUtils.isEmpty(UserInfoManager.getInstance().getDistrictName())
                && !TextUtils.isEmpty(UserInfoManager.getInstance().getProviceName())) {
            mCurrentProviceName = UserInfoManager.getInstance().getProviceName();
            mCurrentCityName = UserInfoManager.getInstance().getCityName();
            mCurrentDistrictName = UserInfoManager.getInstance().getDistrictName();
            residence.setText(mCurrentProviceName + mCurrentCityName + mCurrentDistrictName);
        }
        if (!TextUtils.isEmpty(UserInfoManager.getInstance().getAddress())) {
            residence_address.setText(UserInfoManager.getInstance().getAddress());
        }
        // Each stored contact is routed by its relationship code, not by which slot it was saved
        // in: codes 1 or 2 fill the first contact, and codes 4 or 8 fill the second. Any other
        // code is ignored. If both stored contacts map to the same slot, the second call
        // overwrites the first.
        if (!TextUtils.isEmpty(UserInfoManager.getInstance().getContactRelationship())) {
            if (UserInfoManager.getInstance().getContactRelationship().equals("1") || UserInfoManager.getInstance().getContactRelationship().equals("2")) {
                firstContactInfo(UserInfoManager.getInstance().getContactRelationship(),
                        UserInfoManager.getInstance().getContactName(),
                        UserInfoManager.getInstance().getContactPhone());
            } else if (UserInfoManager.getInstance().getContactRelationship().equals("4") || UserInfoManager.getInstance().getContactRelationship().equals("8")) {
                secondContactInfo(UserInfoManager.getInstance().getContactRelationship(),
                        UserInfoManager.getInstance().getContactName(),
                        UserInfoManager.getInstance().getContactPhone());
            }

        }
        if (!TextUtils.isEmpty(UserInfoManager.getInstance().getContactRelationship2())) {
            if (UserInfoManager.getInstance().getContactRelationship2().equals("1") || UserInfoManager.getInstance().getContactRelationship2().equals("2")) {
                firstContactInfo(UserInfoManager.getInstance().getContactRelationship2(),
                        UserInfoManager.getInstance().getContactName2(),
                        UserInfoManager.getInstance().getContactPhone2());
            } else if (UserInfoManager.getInstance().getContactRelationship2().equals("4") || UserInfoManager.getInstance().getContactRelationship2().equals("8")) {
                secondContactInfo(UserInfoManager.getInstance().getContactRelationship2(),
                        UserInfoManager.getInstance().getContactName2(),
                        UserInfoManager.getInstance().getContactPhone2());
            }

        }
        // The returned instance is not kept; onClick calls getInstance again when the region
        // picker is opened.
        GetCityInforController.getInstance(getActivity());
    }

    /**
     * Scans linkmansParentsValues for relationShip. On a match it sets mContactIndex, shows the
     * label, and copies the name and phone only when they are non-empty. There is no break, so if
     * a code appeared twice the last match would win. With no match, nothing changes.
     */
    private void firstContactInfo(String relationShip, String contactName, String contactPhone) {
        for (int i = 0; i <= Constant.linkmansParentsValues.length - 1; i++) {
            if (relationShip.equals(Constant.linkmansParentsValues[i])) {
                mContactIndex = i;
                contact.setText(Constant.linkmansParents[i]);
                if (!TextUtils.isEmpty(contactName)) {
                    contact_name.setText(contactName);
                }
                if (!TextUtils.isEmpty(contactPhone)) {
                    contact_phone.setText(contactPhone);
                }
            }
        }
    }

    /**
     * Same lookup as firstContactInfo, but against linkmansValues and linkmans, and it fills the
     * second contact's index and fields.
     */
    private void secondContactInfo(String relationShip, String contactName, String contactPhone) {
        for (int i = 0; i <= Constant.linkmansValues.length - 1; i++) {
            if (relationShip.equals(Constant.linkmansValues[i])) {
                mContactTwoIndex = i;
                contact_two.setText(Constant.linkmans[i]);
                if (!TextUtils.isEmpty(contactName)) {
                    contact_name_two.setText(contactName);
                }
                if (!TextUtils.isEmpty(contactPhone)) {
                    contact_phone_two.setText(contactPhone);
                }
            }
        }
    }

    @Override
    public void setListener() {
        // Only the four icons and the next button get click handlers; the label text views
        // themselves are not wired here.
        next.setOnClickListener(this);
        residence_type.setOnClickListener(this);
        education_type.setOnClickListener(this);
        contact_type.setOnClickListener(this);
        contact_type_two.setOnClickListener(this);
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
            case R.id.residence_type:
                // The region picker opens only when province, city and district data are all
                // non-null; otherwise the tap does nothing.
                if (GetCityInforController.getInstance(getActivity()).getmProvinceDatas(getActivity()) != null
                        && GetCityInforController.getInstance(getActivity()).getmCitisDatasMap() != null
                        && GetCityInforController.getInstance(getActivity()).getmDistrictDatasMap() != null) {
                    CityPopupWindow window = new CityPopupWindow(getActivity(),
                            GetCityInforController.getInstance(getActivity()).getmProvinceDatas(getActivity()),
                            GetCityInforController.getInstance(getActivity()).getmCitisDatasMap(),
                            GetCityInforController.getInstance(getActivity()).getmDistrictDatasMap());
                    window.setOnCityPopupWindow(this);
                    window.showAtLocation(root, Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.education_type:
                // A new popup is built on every tap, and the choice comes back through
                // onEducationClick; the contact pickers work the same way through their own
                // callbacks.
                EducationPopupWindow eduWindow = new EducationPopupWindow(getActivity(), Constant.educations);
                eduWindow.setOnEducationPopupWindow(this);
                eduWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.contact_type:
                ContactPopupWindow conWindow = new ContactPopupWindow(getActivity(), Constant.linkmansParents);
                conWindow.setOnContactPopupWindow(this);
                conWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.contact_type_two:
                ContactPopupWindowTwo conWindowTwo = new ContactPopupWindowTwo(getActivity(), Constant.linkmans);
                conWindowTwo.setOnOnContactPopupWindowTwo(this);
                conWindowTwo.showAtLocation(root, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.next:
                checkInfo();
                break;
        }
    }

    @Override
    public void setLoanActionChangeListener(LoanActionChangeFragment loanActionChange) {
        this.mLoanActionChangeListener = loanActionChange;
    }

    /**
     * Trims every field into the snapshot fields, then stops at the first failed check and shows
     * exactly one toast, so the order of the checks decides which message the user sees. Education
     * and contact relationships are tested through their label text, not through the indices. The
     * request chain starts only when every check passes.
     */
    private void checkInfo() {
        userName = true_name.getText().toString().trim();
        idCode = id_num.getText().toString().trim();
        educationBackground = education.getText().toString().trim();
        nowAddressDetails = residence_address.getText().toString().trim();
        contactPerson = contact.getText().toString().trim();
        contactPersonName = contact_name.getText().toString().trim();
        contactPersonPhone = contact_phone.getText().toString().trim();
        contactPersonTwo = contact_two.getText().toString().trim();
        contactPersonNameTwo = contact_name_two.getText().toString().trim();
        contactPersonPhoneTwo = contact_phone_two.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            ToastAlone.showToast(getActivity(), "请填写您的真实姓名", Toast.LENGTH_LONG);
        } else if (TextUtils.isEmpty(idCode)) {
            ToastAlone.showToast(getActivity(), "请填写您的证件号码", Toast.LENGTH_LONG);
        } else if (idCode.length() != 18) {
            ToastAlone.showToast(getActivity(), "您输入的身份证号有误，请重新输入", Toast.LENGTH_SHORT);
        } else if (!CommonUtils.isIDCard(idCode)) {
            ToastAlone.showToast(getActivity(), "您输入的身份证号有误，请重新输入", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(educationBackground)) {
            ToastAlone.showToast(getActivity(), "请填写您的学历", Toast.LENGTH_LONG);
        } else if (TextUtils.isEmpty(mCurrentProviceName)
                || TextUtils.isEmpty(mCurrentCityName)
                || TextUtils.isEmpty(mCurrentDistrictName)) {
            ToastAlone.showToast(getActivity(), "请填写您的现居住地", Toast.LENGTH_LONG);
        } else if (TextUtils.isEmpty(nowAddressDetails)) {
            ToastAlone.showToast(getActivity(), "请填写您的详细地址", Toast.LENGTH_LONG);
        } else if (!CommonUtils.isSupportedAddress(nowAddressDetails)) {
            ToastAlone.showToast(getActivity(), "请输入正确的地址信息", Toast.LENGTH_LONG);
        } else if (TextUtils.isEmpty(contactPerson)) {
            ToastAlone.showToast(getActivity(), "请填写联系人", Toast.LENGTH_LONG);
        } else if (TextUtils.isEmpty(contactPersonName)) {
            ToastAlone.showToast(getActivity(), "请填写联系人姓名", Toast.LENGTH_LONG);

        } else if (!CommonUtils.isSupportedContact(contactPersonName)) {
            ToastAlone.showToast(getActivity(), "请填写正确联系人姓名", Toast.LENGTH_LONG);
        } else if (TextUtils.isEmpty(contactPersonPhone)) {
            ToastAlone.showToast(getActivity(), "请填写联系人手机号", Toast.LENGTH_LONG);
        } else if (contactPersonPhone.equals(UserInfoManager.getInstance().getMobile())) {
            ToastAlone.showToast(getActivity(), "请填写正确的联系人手机号", Toast.LENGTH_LONG);
        } else if (TextUtils.isEmpty(contactPersonTwo)) {
            ToastAlone.showToast(getActivity(), "请填写联系人", Toast.LENGTH_LONG);
        } else if (TextUtils.isEmpty(contactPersonNameTwo)) {
            ToastAlone.showToast(getActivity(), "请填写联系人姓名", Toast.LENGTH_LONG);
        } else if (!CommonUtils.isSupportedContact(contactPersonNameTwo)) {
            ToastAlone.showToast(getActivity(), "请填写正确联系人姓名2", Toast.LENGTH_LONG);
        } else if (TextUtils.isEmpty(contactPersonPhoneTwo)) {
            ToastAlone.showToast(getActivity(), "请填写联系人手机号", Toast.LENGTH_LONG);
        } else if (contactPersonPhoneTwo.equals(UserInfoManager.getInstance().getMobile())) {
            ToastAlone.showToast(getActivity(), "请填写正确的联系人手机号", Toast.LENGTH_LONG);
        } else if (!CommonUtils.checkNameChese(userName)) {
            ToastAlone.showToast(getActivity(), "请填写正确的姓名", Toast.LENGTH_LONG);
        } else if (!CommonUtils.isChineseName(userName)) {
            ToastAlone.showToast(getActivity(), "请填写正确的姓名", Toast.LENGTH_LONG);
        } else if (!CommonUtils.isIDCard(idCode)) {
            ToastAlone.showToast(getActivity(), "请填写正确的身份证号码", Toast.LENGTH_LONG);
        } else if (!CommonUtils.isMobile(contactPersonPhone)) {
            ToastAlone.showToast(getActivity(), "请填写正确的联系人手机号", Toast.LENGTH_LONG);
        } else if (!CommonUtils.isMobile(contactPersonPhoneTwo)) {
            ToastAlone.showToast(getActivity(), "请填写正确的联系人手机号", Toast.LENGTH_LONG);
        } else {
            // First request of the chain: resolve the chosen region names to codes; its reply then
            // triggers the upload.
            getRegionCode(mCurrentProviceName, mCurrentCityName, mCurrentDistrictName);
        }
    }

    /**
     * Second request. It reads the selection indices directly into the Constant arrays, relying on
     * checkInfo having passed, and sends the region codes from the lookup reply rather than the
     * names. id_type_ is always "1".
     */
    private void uploadUserInfo() {
        formparams.clear();
        formparams.add(new BasicNameValuePair("customer_name_", userName));
        formparams.add(new BasicNameValuePair("id_type_", "1"));//身份证
        formparams.add(new BasicNameValuePair("id_code_", idCode));
        formparams.add(new BasicNameValuePair("education_level_", Constant.educationValues[mEducationIndex]));
        formparams.add(new BasicNameValuePair("province_", mCurrentProvinceCode));
        formparams.add(new BasicNameValuePair("city_", mCurrentCityCode));
        formparams.add(new BasicNameValuePair("county_", mCurrentDistrictCode));
        formparams.add(new BasicNameValuePair("home_address_", nowAddressDetails));
        formparams.add(new BasicNameValuePair("relationship_", Constant.linkmansParentsValues[mContactIndex]));
        formparams.add(new BasicNameValuePair("contact_name_", contactPersonName));
        formparams.add(new BasicNameValuePair("contact_phone_", contactPersonPhone));
        formparams.add(new BasicNameValuePair("relationship1_", Constant.linkmansValues[mContactTwoIndex]));
        formparams.add(new BasicNameValuePair("contact_name1_", contactPersonNameTwo));
        formparams.add(new BasicNameValuePair("contact_phone1_", contactPersonPhoneTwo));
        try {
            // type is set before posting so that success can tell this reply apart from the region
            // lookup.
            type = 2;
            netUtils.postRequest("https://h5.loanapp.example:8020/fxd-esb/esb/customer/saveCustomerBase.jhtml", formparams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 1: region code lookup, 2: user info upload
    private int type = 0;

    /**
     * Sends the three region names as posted form fields; the reply's provinceCode, cityCode and
     * districtCode are read in success.
     */
    private void getRegionCode(String provinceName, String cityName, String districtName) {
        formparams.clear();
        formparams.add(new BasicNameValuePair("provinceName", provinceName));
        formparams.add(new BasicNameValuePair("cityName", cityName));
        formparams.add(new BasicNameValuePair("districtName", districtName));
        try {
            // type 1 marks the pending reply as the region lookup before the shared netUtils is
            // used.
            type = 1;
            ((LoanActionActivity) getActivity()).showProgress();
            netUtils.postRequest("https://h5.loanapp.example:8020/fxd-esb/esb/getRegionList/getRegionCodeByName.jhtml",
                    formparams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the three names and shows them joined with no separator; for example, province A,
     * city B and district C give the label "ABC".
     */
    @Override
    public void onCityClick(String province, String city, String district) {
        if (residenceValue.length() > 0) {
            residenceValue.delete(0, residenceValue.length());
        }
        mCurrentProviceName = province;
        mCurrentCityName = city;
        mCurrentDistrictName = district;
        residence.setText(residenceValue.append(mCurrentProviceName).append(mCurrentCityName).append(mCurrentDistrictName));

    }

    @Override
    public void onEducationClick(int nameDataId) {
        this.mEducationIndex = nameDataId;
        education.setText(Constant.educations[mEducationIndex]);
    }

    @Override
    public void onContactClick(int nameDataId) {
        // The index into linkmansParents is later used with linkmansParentsValues, so the two
        // arrays are read by position in step.
        this.mContactIndex = nameDataId;
        contact.setText(Constant.linkmansParents[mContactIndex]);
    }

    @Override
    public void onContactClickTwo(int nameDataId) {
        // The index into linkmans is later used with linkmansValues to get the second contact's
        // relationship code.
        this.mContactTwoIndex = nameDataId;
        contact_two.setText(Constant.linkmans[mContactTwoIndex]);
    }

    @Override
    public void start() {

    }

    @Override
    public void success(JSONObject msg, String flag) {
        // Dispatches on type because both requests report through this one method.
        if (type == 2) {
            ((LoanActionActivity) getActivity()).hideProgress();
            if (mLoanActionChangeListener != null) {
                // Asks the listener to move to the step named by FragmentStack.SPEC_CERTIFICATION
                // before the local copy is saved.
                mLoanActionChangeListener.setStatus(FragmentStack.SPEC_CERTIFICATION, null);
            }
            // Saves the submitted values so a later init prefills them. The relationship codes are
            // saved as codes, which init routes back to the slots by value.
            UserInfoManager.getInstance().setRealName(userName);
            UserInfoManager.getInstance().setId_type("1");
            UserInfoManager.getInstance().setIdentityId(idCode);
            UserInfoManager.getInstance().setDegree(Constant.educationValues[mEducationIndex]);
            UserInfoManager.getInstance().setProviceName(mCurrentProviceName);
            UserInfoManager.getInstance().setCityName(mCurrentCityName);
            UserInfoManager.getInstance().setDistrictName(mCurrentDistrictName);
            UserInfoManager.getInstance().setAddress(nowAddressDetails);
            UserInfoManager.getInstance().setContactRelationship(Constant.linkmansParentsValues[mContactIndex]);
            UserInfoManager.getInstance().setContactName(contactPersonName);
            UserInfoManager.getInstance().setContactPhone(contactPersonPhone);
            UserInfoManager.getInstance().setContactRelationship2(Constant.linkmansValues[mContactTwoIndex]);
            UserInfoManager.getInstance().setContactName2(contactPersonNameTwo);
            UserInfoManager.getInstance().setContactPhone2(contactPersonPhoneTwo);
        } else if (type == 1) {
            if (msg != null) {
                // optString yields an empty string for a missing key, so absent codes become empty
                // strings that are still sent by uploadUserInfo.
                mCurrentProvinceCode = msg.optString("provinceCode");
                mCurrentCityCode = msg.optString("cityCode");
                mCurrentDistrictCode = msg.optString("districtCode");
                // Starts the second request only after all three codes are stored, because
                // uploadUserInfo reads them from the fields.
                uploadUserInfo();
            }
        }
    }

    @Override
    public void success(String msg) {


    }

    @Override
    public void fail(String msg) {
        ((LoanActionActivity) getActivity()).hideProgress();
        ToastAlone.showShortToast(getActivity(), msg);
    }
}
