/*
 * Collects the credit card step of a loan application: the user picks an issuing bank, types or
 * scans a card number, and accepts an agreement. A TextWatcher regroups the typed digits into
 * blocks of four. Once 16 digits are present, it asks BankCardRecogUtils for the bank and keeps
 * the short name in scanCreditBank. On confirm, checkInfo refreshes the shared
 * IApplication.globalUserBean, checks the earlier steps and the card, and sends everything through
 * LoanApplyController.saveUserInfo. A success reply copies the card fields back into
 * globalUserBean and moves the host LoanActionActivity to its next status; the callbacks cast the
 * host to that class.
 */
package com.talvarex.creditloan.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.activity.BankSelectActivity;
import com.talvarex.creditloan.activity.LoanActionActivity;
import com.talvarex.creditloan.activity.ThreePartiesActivity;
import com.talvarex.creditloan.app.BaseFragment;
import com.talvarex.creditloan.app.IApplication;
import com.talvarex.creditloan.bean.BankBean;
import com.talvarex.creditloan.bean.BaseBean3;
import com.talvarex.creditloan.bean.LoanInformation;
import com.talvarex.creditloan.bean.UserBean;
import com.talvarex.creditloan.camera.ScanCamera;
import com.talvarex.creditloan.commons.Codes;
import com.talvarex.creditloan.controller.LoanApplyController;
import com.talvarex.creditloan.inter.HttpUtilsCallBack;
import com.talvarex.creditloan.manager.UserInfoManager;
import com.talvarex.creditloan.utils.CommonUtils;
import com.talvarex.creditloan.utils.Constant;
import com.talvarex.creditloan.utils.Logger;
import com.talvarex.creditloan.utils.ToastAlone;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.wintone.bankcard.BankCardRecogUtils;

import org.json.JSONObject;

/**
 * 添加银行卡Fragment
 */
public class BankCardFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {


    private Button confirm;

    private ImageView credit_card_type, credit_num_type;
    private TextView credit_card,
            tv_third;
    private EditText credit_num;

    /**
     * Trimmed card number taken from credit_num in checkInfo, spaces still included; it is the
     * value sent as creditCardNo and later saved to globalUserBean.
     */
    private String creditCard;

    /**
     * Built in checkInfo and read again in the success callback, so the values written back to
     * globalUserBean are exactly the ones that were sent.
     */
    private LoanInformation mLoanInformation;

    private Button previous;
    private CheckBox cb_check;
    /**
     * Mirrors cb_check through onCheckedChanged; checkInfo refuses to submit while it is false.
     */
    private boolean isSelected = false;

    /**
     * Empty means no bank is recognized for the current number, and checkInfo rejects the card
     * then. The watcher empties it whenever it regroups a number with fewer than 16 digits.
     */
    private String scanCreditBank = "";//信用卡号扫描出来的银行名称
    /**
     * beforeTextLength, buffer, isChanged, location and konggeNumberB are shared state of the
     * watcher in creditCardNumAddSpace, carried from one callback to the next within a single
     * edit.
     */
    private int beforeTextLength = 0;
    private int onTextLength = 0;
    /**
     * Set by onTextChanged when a regroup is due. It is still true while afterTextChanged calls
     * setText, so the nested watcher pass returns early instead of regrouping again.
     */
    private boolean isChanged = false;
    private int location = 0;
    /**
     * Receives the new text in onTextChanged; afterTextChanged strips and regroups the number
     * inside it.
     */
    private StringBuffer buffer = new StringBuffer();
    private char[] tempChar;
    /**
     * Spaces counted in the text before the edit, compared with the spaces added by regrouping to
     * shift the cursor.
     */
    private int konggeNumberB = 0;

    @Override
    public void loadXml() {
        root = LayoutInflater.from(mContext).inflate(R.layout.edit_bank_card_fragment, null);
    }

    @Override
    public void getIntentData(Bundle savedInstanceState) {

    }

    @Override
    public void init() {
        confirm = (Button) root.findViewById(R.id.confirm);
        previous = (Button) root.findViewById(R.id.previous);
        credit_card_type = (ImageView) root.findViewById(R.id.credit_card_type);
        credit_num_type = (ImageView) root.findViewById(R.id.credit_num_type);
        credit_card = (TextView) root.findViewById(R.id.credit_card);
        tv_third = (TextView) root.findViewById(R.id.tv_third);
        credit_num = (EditText) root.findViewById(R.id.credit_num);
        cb_check = (CheckBox) root.findViewById(R.id.cb_check);
        // isSelected outlives a recreated view of the same instance, so the box is restored from
        // it.
        cb_check.setChecked(isSelected);
        // The watcher is attached before the saved number is restored below. That number is
        // therefore regrouped and, at 16 or more digits, run through bank recognition, which fills
        // scanCreditBank again.
        creditCardNumAddSpace(credit_num);

        /*保存过本fragment后的用户信息，返回*/
        if (!TextUtils.isEmpty(IApplication.globalUserBean.creditBankName)) {
            // Values saved by a previous successful submit, so the user can come back to this step
            // with the card already filled in.
            credit_card.setText(IApplication.globalUserBean.creditBankName);
        }
        if (!TextUtils.isEmpty(IApplication.globalUserBean.creditCardNo)) {
            credit_num.setText(IApplication.globalUserBean.creditCardNo);
        }
    }

    @Override
    public void setListener() {
        confirm.setOnClickListener(this);
        previous.setOnClickListener(this);
        credit_card_type.setOnClickListener(this);
        credit_num_type.setOnClickListener(this);
        tv_third.setOnClickListener(this);
        cb_check.setOnCheckedChangeListener(this);
    }

    @Override
    public void setData() {

    }

    @Override
    public void setOther() {

    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm:
                checkInfo();
                break;
            case R.id.credit_card_type: // 信用卡发卡银行
                Intent intentcredit = new Intent();
                // The chosen bank comes back to onActivityResult under REQUEST_CREDIT_CARD_TYPE as
                // a BankBean in the "data" extra.
                intentcredit.putExtra("isCreditCard", true);
                CommonUtils.goToActivityForResult(getActivity(), BankSelectActivity.class, intentcredit, Constant.REQUEST_CREDIT_CARD_TYPE);
                break;
            case R.id.credit_num_type:
                Intent intentCreditphoto = new Intent();
                // The scan result is read in onActivityResult under REQUEST_PHOTO_CREDIT, from the
                // "Success" and "StringS" extras.
                intentCreditphoto.putExtra("devCode", "YOUR_DEV_CODE");
                intentCreditphoto.putExtra("CopyrightInfo", "");
                CommonUtils.goToActivityForResult(getActivity(), ScanCamera.class, intentCreditphoto, Constant.REQUEST_PHOTO_CREDIT);
                break;
            case R.id.tv_third: // 三方声明
                CommonUtils.goToActivityForResult(getActivity(), ThreePartiesActivity.class);
                break;
            case R.id.previous:
                if (mLoanActionChangeListener != null) {
                    // Hands control back to the career information step; nothing on this page is
                    // saved first.
                    mLoanActionChangeListener.setStatus(FragmentStack.SPEC_CAREER_INFO, null);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, so the label and number stay as they were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case Constant.REQUEST_PHOTO_CREDIT://拍照 信用卡
                    int successCredit = data.getExtras().getInt("Success");
                    // Only a Success value of 2 is used; any other value leaves the number field
                    // untouched.
                    if (successCredit == 2) {
                        // NUL characters are stripped from the returned number before it is shown.
                        String num = data.getExtras().getString("StringS").replace("\0", "");
                        Logger.d("size:", num.length() + "");
                        credit_num.setText(num);
                        // setText has already run the watcher, which looks up the bank only at 16
                        // or more digits. This explicit call looks up a scanned number of any
                        // length.
                        setBankInfo(2, num);
                    }
                    break;
                case Constant.REQUEST_CREDIT_CARD_TYPE://选择信用卡银行
                    BankBean credit = (BankBean) data.getExtras().getSerializable("data");
                    // A hand-picked bank replaces only the label, not scanCreditBank, so checkInfo
                    // can later catch a bank that disagrees with the number.
                    credit_card.setText(credit.getBankName());
                    break;
            }
        }
    }

    /**
     * 根据卡号识别所属银行，type 为 2 时填入信用卡发卡银行
     */
    private void setBankInfo(int type, String bankCardNum) {

        // Spaces from the grouped display are removed before recognition, so callers may pass the
        // text as shown.
        String s = bankCardNum.replace(" ", "");

        // Only index 0 and index 3 of the returned array are read. As in getBankType and
        // getBankBelongs, an array of 3 entries or fewer reads as "".
        String[] bankInfo = new BankCardRecogUtils(getActivity()).getBankInfo("YOUR_DEV_CODE", s);
        String cardName = bankInfo.length > 3 ? bankInfo[0] : ""; //银行简称
        String bankCardType = bankInfo.length > 3 ? bankInfo[3] : ""; //银行名称

        Logger.d("cardName:", cardName + "");

        // When no short name is recognized, both the label and scanCreditBank keep their previous
        // values.
        if (!cardName.equals("") && cardName != null) {
            switch (type) {
                // Type 1 has no effect; every call in this class passes 2.
                case 1: //储蓄卡
                    break;
                case 2: //信用卡
                    // The label shows the bank mapped from the short name, and scanCreditBank
                    // keeps the short name too (index 3 is the card kind). checkInfo passes both
                    // through analysisBankName and requires them to match.
                    credit_card.setText(Codes.BankCode.getBankName(Codes.BankCode.analysisBankName(cardName)));
                    scanCreditBank = cardName;
                    break;
            }
        }
    }

    /**
     * 给信用卡账号每隔4位加空格
     */
    private void creditCardNumAddSpace(final EditText mEditText) {

        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Each change is copied into buffer, even when no regroup follows, because
                // beforeTextChanged clears buffer at the start of every edit.
                onTextLength = s.length();
                buffer.append(s.toString());
                // Skips edits that keep the length, text of three characters or fewer, and the
                // nested pass caused by setText in afterTextChanged. Clearing isChanged here lets
                // the next user edit through.
                if (onTextLength == beforeTextLength || onTextLength <= 3 || isChanged) {
                    isChanged = false;
                    return;
                }

                String str = s.toString().replace(" ", "");

                // Recognition runs on every regrouping edit once 16 digits are present, before the
                // spaces are rebuilt; setBankInfo strips spaces itself.
                if (str.length() >= 16) {
                    setBankInfo(2, s.toString());
                } else {
                    scanCreditBank = "";
                }
                isChanged = true;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                /**
                 * 记录变化前文本数
                 */
                beforeTextLength = s.length();
                // Clears buffer so that onTextChanged fills it with only the text of this edit.
                if (buffer.length() > 0) {
                    buffer.delete(0, buffer.length());
                }
                // Spaces in the old text are counted so afterTextChanged can tell how many spaces
                // regrouping added.
                konggeNumberB = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == ' ') {
                        konggeNumberB++;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isChanged) {
                    // Cursor position after the user's edit, before any spaces are added.
                    location = mEditText.getSelectionEnd();
                    int index = 0;
                    // Removes every space, and consecutive ones too because index does not advance
                    // after a deletion, so regrouping starts from bare digits whatever was typed
                    // or pasted.
                    while (index < buffer.length()) {
                        if (buffer.charAt(index) == ' ') {
                            buffer.deleteCharAt(index);
                        } else {
                            index++;
                        }
                    }

                    index = 0;
                    int konggeNumberC = 0;
                    while (index < buffer.length()) {
                        // Indices are checked on the growing buffer. After a space at 4, the next
                        // four digits sit at 5 to 8, so spaces land at 9, 14 and 19. Digits after
                        // the sixteenth form one ungrouped tail after the fourth space.
                        if (index == 4 || index == 9 || index == 14 || index == 19) {
                            buffer.insert(index, ' ');
                            konggeNumberC++;
                        }
                        index++;
                    }

                    // Example: typing a fifth digit into 1234 gives konggeNumberC 1 and
                    // konggeNumberB 0. The cursor moves from 5 to 6 in 1234 5, so it lands after
                    // the new digit rather than before it.
                    if (konggeNumberC > konggeNumberB) {
                        location += (konggeNumberC - konggeNumberB);
                    }

                    tempChar = new char[buffer.length()];
                    buffer.getChars(0, buffer.length(), tempChar, 0);
                    String str = buffer.toString();
                    // Clamping keeps setSelection in range when spaces were removed. For example,
                    // deleting the 5 from 1234 5 leaves 1234, and the cursor at 5 is pulled back
                    // to 4.
                    if (location > str.length()) {
                        location = str.length();
                    } else if (location < 0) {
                        location = 0;
                    }

                    // This setText re-enters the watcher while isChanged is still true, which is
                    // why the flag is cleared only after it.
                    mEditText.setText(str);
                    Editable etable = mEditText.getText();
                    Selection.setSelection(etable, location);
                    isChanged = false;
                }
            }
        });
    }


    /**
     * Each failed check shows a toast and returns without sending anything. The checks run in a
     * fixed order, so only the first failure is reported.
     */
    private void checkInfo() {
        // Refreshes globalUserBean first, so the checks below see the latest values saved by
        // earlier steps.
        fillUserBean();
        // The three nested blocks check personal, career and authentication fields in turn. Their
        // else branches at the bottom name the first incomplete group.
        if (!TextUtils.isEmpty(IApplication.globalUserBean.realName)
                && !TextUtils.isEmpty(IApplication.globalUserBean.identityId)
                && !TextUtils.isEmpty(IApplication.globalUserBean.degree)
                && !TextUtils.isEmpty(IApplication.globalUserBean.address)
                && !TextUtils.isEmpty(IApplication.globalUserBean.contactRelationship)
                && !TextUtils.isEmpty(IApplication.globalUserBean.contactName)
                && !TextUtils.isEmpty(IApplication.globalUserBean.contactPhone)
                && !TextUtils.isEmpty(IApplication.globalUserBean.contactRelationship2)
                && !TextUtils.isEmpty(IApplication.globalUserBean.contactName2)
                && !TextUtils.isEmpty(IApplication.globalUserBean.contactPhone2)) {
            if (!TextUtils.isEmpty(IApplication.globalUserBean.company)
                    && !TextUtils.isEmpty(IApplication.globalUserBean.unitTelephone)
                    && !TextUtils.isEmpty(IApplication.globalUserBean.unitAddress)
                    && !TextUtils.isEmpty(IApplication.globalUserBean.career)) {
                if (!TextUtils.isEmpty(IApplication.globalUserBean.mobileServerNum)
                        && !TextUtils.isEmpty(IApplication.globalUserBean.identityPositivePath)
                        && !TextUtils.isEmpty(IApplication.globalUserBean.identityCounterPath)
                        && !TextUtils.isEmpty(IApplication.globalUserBean.holdIdentityPhonePath)
                        && !TextUtils.isEmpty(IApplication.globalUserBean.jdUserName)
                        && !TextUtils.isEmpty(IApplication.globalUserBean.jdPassword)) {

                    // The label stays empty until a bank is chosen, recognized or restored.
                    if (credit_card.getText().toString().length() == 0) {
                        ToastAlone.showToast(getActivity(), "请选择信用卡的发卡银行", Toast.LENGTH_SHORT);
                        return;
                    }

                    creditCard = credit_num.getText().toString().trim();

                    if (TextUtils.isEmpty(creditCard)) {
                        ToastAlone.showToast(getActivity(), "信用卡卡号不能为空", Toast.LENGTH_SHORT);
                        return;
                    }

                    // A number that was never recognized, or was cut below 16 digits after
                    // recognition, is rejected here even if a bank was picked by hand.
                    if (scanCreditBank == null || scanCreditBank.equals("")) {
                        ToastAlone.showToast(getActivity(), "您填写的信用卡号有误", Toast.LENGTH_SHORT);
                        return;
                    }

                    // With spaces removed, digits take one byte each, so this requires at least 16
                    // digits.
                    if (creditCard.replace(" ", "").getBytes().length < 16) {
                        ToastAlone.showToast(getActivity(), "您输入的信用卡号有误，请重新输入", Toast.LENGTH_SHORT);
                        return;
                    }

                    // Bank support is checked twice: here against the chosen label, and below
                    // against the bank recognized afresh from the number as it now stands.
                    if (!Codes.BankCode.isSupportCreditCard(Codes.BankCode.analysisBankName(credit_card.getText().toString()))) {
                        ToastAlone.showToast(getActivity(), "暂不支持" + credit_card.getText().toString() + "的信用卡，请重新选择所属银行", Toast.LENGTH_SHORT);
                        return;
                    }

                    // Example: a number recognized as one bank, with another bank later picked
                    // from the list, fails here, because onActivityResult changes only the label.
                    if (!Codes.BankCode.analysisBankName(scanCreditBank).equals(Codes.BankCode.analysisBankName(credit_card.getText().toString()))) {
                        ToastAlone.showToast(getActivity(), "您所选的所属银行与填写的信用卡号不匹配", Toast.LENGTH_SHORT);
                        return;
                    }

                    // getBankBelongs repeats recognition on the current number and yields an empty
                    // short name when nothing is found.
                    if (!Codes.BankCode.isSupportCreditCard(Codes.BankCode.analysisBankName(getBankBelongs(creditCard)))) {
                        ToastAlone.showToast(getActivity(), "您填写的信用卡号所属银行不支持，请更换信用卡", Toast.LENGTH_SHORT);
                        return;
                    }

                    if (!isSelected) {
                        ToastAlone.showToast(getActivity(), "请同意协议！", Toast.LENGTH_SHORT);
                        return;
                    }

                    // The request is built from globalUserBean plus this page's label and number.
                    // The bank code sent is the label mapped through analysisBankName.
                    mLoanInformation = new LoanInformation();
                    mLoanInformation.setToken(mSharedPreferencesUtil.getString("token"));
                    mLoanInformation.setRealName(IApplication.globalUserBean.realName);
                    mLoanInformation.setIdentityId(IApplication.globalUserBean.identityId);
                    mLoanInformation.setDegree(IApplication.globalUserBean.degree);
                    mLoanInformation.setAddress(IApplication.globalUserBean.address);
                    mLoanInformation.setContactRelationship(IApplication.globalUserBean.contactRelationship);
                    mLoanInformation.setContactName(IApplication.globalUserBean.contactName);
                    mLoanInformation.setContactPhone(IApplication.globalUserBean.contactPhone);
                    mLoanInformation.setContactRelationship2(IApplication.globalUserBean.contactRelationship2);
                    mLoanInformation.setContactName2(IApplication.globalUserBean.contactName2);
                    mLoanInformation.setContactPhone2(IApplication.globalUserBean.contactPhone2);
                    mLoanInformation.setCompany(IApplication.globalUserBean.company);
                    mLoanInformation.setUnitTelephone(IApplication.globalUserBean.unitTelephone);
                    mLoanInformation.setCareer(IApplication.globalUserBean.career);
                    mLoanInformation.setUnitAddress(IApplication.globalUserBean.unitAddress);
                    mLoanInformation.setJdUserName(IApplication.globalUserBean.jdUserName);
                    mLoanInformation.setJdPassword(IApplication.globalUserBean.jdPassword);
                    mLoanInformation.setMobileServerNum(IApplication.globalUserBean.mobileServerNum);
                    mLoanInformation.setIdentityPositivePath(IApplication.globalUserBean.identityPositivePath);
                    mLoanInformation.setIdentityCounterPath(IApplication.globalUserBean.identityCounterPath);
                    mLoanInformation.setHoldIdentityPhonePath(IApplication.globalUserBean.holdIdentityPhonePath);
                    mLoanInformation.setCreditBankNo(Codes.BankCode.analysisBankName(credit_card.getText().toString()));
                    mLoanInformation.setCreditBankName(credit_card.getText().toString());
                    mLoanInformation.setCreditCardNo(creditCard);

                    // Each callback casts getActivity() to LoanActionActivity to show or hide its
                    // progress indicator.
                    LoanApplyController.saveUserInfo(mLoanInformation, new HttpUtilsCallBack() {

                        private BaseBean3 baseBean;

                        @Override
                        public void startCallBack() {
                            ((LoanActionActivity) getActivity()).showProgress();
                        }

                        @Override
                        public void loadingCallBack(long total, long current, boolean isUploading) {

                        }

                        @Override
                        public void successCallBack(ResponseInfo<String> responseInfo) {
                            ((LoanActionActivity) getActivity()).hideProgress();
                            try {
                                // The raw body goes through CommonUtils.parse before Gson maps it
                                // to BaseBean3.
                                String responseinfo = CommonUtils.parse(responseInfo.result.toString());
                                Logger.d("responseInfo:" + responseinfo);

                                Gson g = new Gson();
                                baseBean = g.fromJson(responseinfo, BaseBean3.class);
                                String flag = baseBean.flag;
                                // A null result throws here, and the catch below handles it with
                                // the generic failure toast.
                                String result = baseBean.result.toString();
                                System.out.println("dev result:-------------" + result);
                                Logger.d("result:-------------" + result);
                                // Flag 0000 saves the card fields to globalUserBean so init can
                                // restore them. It then switches the host to the status named by
                                // typeStatus, with go_check set in the bundle.
                                if (result != null && "0000".equals(flag)) { // 成功
                                    // 信用卡
                                    IApplication.globalUserBean.creditBankNo = mLoanInformation.getCreditBankNo();
                                    IApplication.globalUserBean.creditBankName = mLoanInformation.getCreditBankName();
                                    IApplication.globalUserBean.creditCardNo = mLoanInformation.getCreditCardNo();
                                    JSONObject jsonObject = new JSONObject(result);
                                    // getString throws if typeStatus is absent; the catch then
                                    // shows the failure toast, although the card fields above are
                                    // already saved.
                                    String typeStatus = jsonObject.getString("typeStatus");

                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("go_check", true);
                                    UserInfoManager.getInstance().setStatus(typeStatus);
                                    // Status and apply flag are recorded in UserInfoManager before
                                    // the host switches screens.
                                    UserInfoManager.getInstance().setApplyFlag("0004");
                                    ((LoanActionActivity) mContext).changeLoanStatus(typeStatus, bundle);
                                } else if (result != null && "0003".equals(flag)) {
                                    // Flag 0003 ends the session through IApplication.Logout,
                                    // passing the server's message.
                                    IApplication.Logout(getActivity(), baseBean.getMsg());
                                } else if (result != null && "0001".equals(flag)) {
                                    // 不做任何操作
                                } else {
                                    //未知结果，提示请重新提交
                                    Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void failCallBack(HttpException error, String msg) {
                            ((LoanActionActivity) getActivity()).hideProgress();
                            // A transport failure only hides the progress indicator and shows a
                            // toast; the entered data stays on screen for another attempt.
                            Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_LONG).show();
                        }
                    });
                } else {
                    ToastAlone.showToast(getActivity(), "请填写认证信息", Toast.LENGTH_LONG);
                }
            } else {
                ToastAlone.showToast(getActivity(), "请填写职业信息", Toast.LENGTH_LONG);
            }
        } else {
            ToastAlone.showToast(getActivity(), "请填写个人信息", Toast.LENGTH_LONG);
        }
    }

    /**
     * 个人、职业信息与手机认证存于 UserInfoManager，身份证照片路径存于 SharedPreferences；京东账号由京东页面填入
     */
    private void fillUserBean() {
        // Overwrites the listed fields on every call with whatever the stores now return. Fields
        // not listed here keep the values globalUserBean already held.
        UserInfoManager info = UserInfoManager.getInstance();
        UserBean bean = IApplication.globalUserBean;
        bean.realName = info.getRealName();
        bean.identityId = info.getIdentityId();
        bean.degree = info.getDegree();
        bean.address = info.getAddress();
        bean.contactRelationship = info.getContactRelationship();
        bean.contactName = info.getContactName();
        bean.contactPhone = info.getContactPhone();
        bean.contactRelationship2 = info.getContactRelationship2();
        bean.contactName2 = info.getContactName2();
        bean.contactPhone2 = info.getContactPhone2();
        bean.company = info.getCompany();
        bean.unitTelephone = info.getUnitTelephone();
        // The detailed unit address fills unitAddress, the field checkInfo requires and sends.
        bean.unitAddress = info.getUnitAddressDetials();
        bean.career = info.getCareer();
        bean.mobileServerNum = info.getPhoneServerNum();
        bean.identityPositivePath = mSharedPreferencesUtil.getString(Constant.ID_POSITIVE_KEY);
        bean.identityCounterPath = mSharedPreferencesUtil.getString(Constant.ID_OPPOSITIVE_KEY);
        bean.holdIdentityPhonePath = mSharedPreferencesUtil.getString(Constant.ID_USER_KEY);
    }

    /**
     * 返回银行卡类型
     */
    private String getBankType(String num) {
        //去空格
        String s = num.replace(" ", "");

        String[] bankInfo = new BankCardRecogUtils(getActivity()).getBankInfo("YOUR_DEV_CODE", s);
        String bankCardType = "";
        if (bankInfo.length > 3) {
            bankCardType = bankInfo[3];
        }

        return bankCardType;
    }

    /**
     * 返回银行卡所属银行
     */
    private String getBankBelongs(String num) {

        // Spaces are removed as in setBankInfo. Index 0 is read there too, so the result can be
        // compared with scanCreditBank through analysisBankName.
        String s = num.replace(" ", "");

        String[] bankInfo = new BankCardRecogUtils(getActivity()).getBankInfo("YOUR_DEV_CODE", s);
        String bankCardType = "";
        if (bankInfo.length > 3) {
            bankCardType = bankInfo[0];  // 银行简称
        }

        return bankCardType;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The state is kept in isSelected, which checkInfo consults instead of reading cb_check.
        if (isChecked) {
            isSelected = true;
        } else {
            isSelected = false;
        }
    }
}
