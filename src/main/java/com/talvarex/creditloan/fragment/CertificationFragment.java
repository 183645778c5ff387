/*
 * Runs the certification step of a loan application. It shows progress for the phone and identity
 * checks. The phone and online-merchant checks are handed to other screens through the loan action
 * listener, while face recognition runs here. Tapping identity certification starts a liveness
 * activity, and its result image is posted with the user's real name and ID number for
 * verification. A passing reply triggers a second post that saves the result. The shared field
 * type tells the NetUtils callbacks which request is answering, and UserInfoManager holds the
 * phone service and face recognition values that both setData and checkApprove read.
 */
package com.talvarex.creditloan.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.app.BaseActivity;
import com.talvarex.creditloan.app.BaseFragment;
import com.talvarex.creditloan.bean.LoanInformation;
import com.talvarex.creditloan.inter.LoanActionChangeFragment;
import com.talvarex.creditloan.manager.UserInfoManager;
import com.talvarex.creditloan.utils.CommonUtils;
import com.talvarex.creditloan.utils.Constant;
import com.talvarex.creditloan.utils.NetUtils;
import com.talvarex.creditloan.utils.ToastAlone;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;
import com.sensetime.stlivenesslibrary.ui.LivenessActivity;
import com.sensetime.stlivenesslibrary.util.Utils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 认证页面
 *         <p>
 *         包括：1.手机认证
 *         2.身份认证
 *         3.网商认证
 */
public class CertificationFragment extends BaseFragment implements View.OnClickListener, NetUtils.NetUtilsListener {

    private RelativeLayout rel_phone_certify;              // 手机认证按钮
    private RelativeLayout rel_identuty_certify;           // 个人认证按钮
    private RelativeLayout rel_online_certify;             // 网商认证按钮

    private ImageView phone_ig;                            // 手机认证进度图标显示
    private ImageView id_ig;                               // 身份证认证图标显示
    private ImageView e_business_ig;                       // 网商认证图标显示
    private ProgressBar phone_progressBar;                 // 手机认证进度
    private ProgressBar id_progressBar;                    // 个人认证进度
    private ProgressBar e_business_progressBar;            // 网商认证进度
    private TextView phone_progress_value;                 // 手机认证百分比数显
    private TextView id_progress_value;                    // 身份证认证百分比数显
    private TextView e_business_progress_value;            // 网商认证百分比数显
    private Button previous;                               // 上一步
    private Button next;                                   //下一步

    private String jdUserName, jdPassword;
    /**
     * Set only from the bundle in setData. A non-empty value alone shows phone certification as
     * 100%, but checkApprove looks only at the value stored in UserInfoManager.
     */
    private String mobileServerNum;       // 手机服务密码
    private String holdIdentityPhonePath;
    private String identityCounterPath;
    private String identityPositivePath;
    private LoanInformation mLoanInformation;

    private NetUtils netUtils;
    /**
     * Reused for every save request, so it is cleared before being filled again and no parameters
     * from an earlier attempt are resent.
     */
    private List<NameValuePair> formparams = new ArrayList<>();
    // 请求类型：0 手机认证，1 保存人脸识别结果，2 人脸比对
    private int type = 0;

    @Override
    public void loadXml() {
        root = LayoutInflater.from(mContext).inflate(R.layout.edit_certification_fragment, null);
    }

    @Override
    public void getIntentData(Bundle savedInstanceState) {

    }

    @Override
    public void init() {
        rel_phone_certify = (RelativeLayout) root.findViewById(R.id.rel_phone_certificate);
        rel_identuty_certify = (RelativeLayout) root.findViewById(R.id.rel_identity_certificate);
        rel_online_certify = (RelativeLayout) root.findViewById(R.id.rel_online_certificate);
        phone_ig = (ImageView) root.findViewById(R.id.phone_ig);
        id_ig = (ImageView) root.findViewById(R.id.id_ig);
        e_business_ig = (ImageView) root.findViewById(R.id.e_business_ig);
        phone_progressBar = (ProgressBar) root.findViewById(R.id.phone_progressBar);
        id_progressBar = (ProgressBar) root.findViewById(R.id.id_progressBar);
        e_business_progressBar = (ProgressBar) root.findViewById(R.id.e_business_progressBar);
        phone_progress_value = (TextView) root.findViewById(R.id.phone_progress_value);
        id_progress_value = (TextView) root.findViewById(R.id.id_progress_value);
        e_business_progress_value = (TextView) root.findViewById(R.id.e_business_progress_value);
        previous = (Button) root.findViewById(R.id.previous);
        next = (Button) root.findViewById(R.id.next);

        // NetUtils progress and toasts are turned off because this class shows its own spinner
        // through BaseActivity and its own messages through ToastAlone.
        netUtils = new NetUtils(getActivity(), this);
        netUtils.setShowProgress(false);
        netUtils.setShowToast(false);
    }

    @Override
    public void setListener() {
        rel_phone_certify.setOnClickListener(this);
        rel_identuty_certify.setOnClickListener(this);
        rel_online_certify.setOnClickListener(this);
        previous.setOnClickListener(this);
        next.setOnClickListener(this);
    }

    @Override
    public void setData() {
        // The bundle value replaces the field only when it is non-empty, so a missing or empty
        // entry keeps the earlier number.
        String num = mBundle.getString(Constant.SERVICE_PHONE_KEY);
        if (!TextUtils.isEmpty(num)) {
            mobileServerNum = num;
        }
        // The phone bar shows 100 when either the bundle number or the stored number exists,
        // otherwise 30. For example, with neither set it shows 30%.
        if (!TextUtils.isEmpty(mobileServerNum) || !TextUtils.isEmpty(
                UserInfoManager.getInstance().getPhoneServerNum())) {
            phone_progressBar.setProgress(100);
            phone_progress_value.setText("100%");
        } else {
            phone_progressBar.setProgress(30);
            phone_progress_value.setText("30%");
        }
        // The identity bar depends only on the stored face recognition value, which success sets
        // to "1" after the result is saved. Otherwise it shows 0%.
        if (!TextUtils.isEmpty(UserInfoManager.getInstance().getFaceRecognitionNum())) {
            id_progressBar.setProgress(100);
            id_progress_value.setText("100%");
        } else {
            id_progressBar.setProgress(0);
            id_progress_value.setText("0%");
        }
    }

    @Override
    public void setOther() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
    }

    @Override
    public Bundle getBundle() {
        return super.getBundle();
    }

    @Override
    public void setBundle(Bundle mBundle) {
        super.setBundle(mBundle);
        // setBundle can run before init has bound the views, so setData runs only once all four
        // progress views exist; otherwise it would dereference null views.
        if (phone_progressBar != null && phone_progress_value != null && id_progressBar
                != null && id_progress_value != null) {
            setData();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void setPrevious(BaseFragment previous) {
        super.setPrevious(previous);
    }

    @Override
    public BaseFragment getNext() {
        return super.getNext();
    }

    @Override
    public BaseFragment getPrevious() {
        return super.getPrevious();
    }

    @Override
    public int getFragmentId() {
        return super.getFragmentId();
    }

    @Override
    public void setNext(BaseFragment next) {
        super.setNext(next);
    }

    @Override
    public void setFragmentId(int FragmentId) {
        super.setFragmentId(FragmentId);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.previous: // 上一步
                if (mLoanActionChangeListener != null) {
                    // Going back uses setStatus, while the phone and online checks below use
                    // changeStatus. Every branch passes the same bundle, so data entered so far
                    // moves with the user.
                    mLoanActionChangeListener.setStatus(FragmentStack.SPEC_USER_INFO, mBundle);
                }
                break;
            case R.id.rel_phone_certificate:// 手机认证
                if (mLoanActionChangeListener != null) {
                    mLoanActionChangeListener.changeStatus(FragmentStack.SPEC_CERTIFICATE_PHONE, mBundle);
                }
                break;
            case R.id.rel_identity_certificate: // 身份信息认证
                Intent intent = new Intent();
                intent.setClass(getActivity(), LivenessActivity.class);
                // The liveness activity reads the space-separated motion sequence, the sound flag
                // and the output type from these extras. Single-image output gives the one picture
                // that onActivityResult uploads.
                String challenges = "BLINK NOD MOUTH YAW";
                intent.putExtra("com.sensetime.liveness.motionSequence", challenges);
                intent.putExtra("soundNotice", soundNotice);
                intent.putExtra("output_type_config", OUTPUT_TYPE_CONFIG_SINGLE_IMAGE);
                // The result folder is created if missing and then emptied. onActivityResult takes
                // the first image listed there, so without this it could pick up a picture from an
                // earlier run.
                File file = new File(Utils.storageFolder);
                if (!file.exists()) {
                    file.mkdirs();
                }
                //每次启动之前清空结果目录
                CommonUtils.deleteFiles(Utils.storageFolder);
                intent.putExtra(LivenessActivity.EXTRA_RESULT_PATH, Utils.storageFolder);
                startActivityForResult(intent, START_DETECT_REQUEST_CODE);
                break;
            case R.id.rel_online_certificate: // 网商认证
                if (mLoanActionChangeListener != null) {
                    mLoanActionChangeListener.changeStatus(FragmentStack.SPEC_CERTIFICATE_E_BUSINESS, mBundle);
                }
                break;
            case R.id.next: // 下一步
                checkApprove();
                break;
            default:
                break;
        }
    }

    @Override
    public void setLoanActionChangeListener(LoanActionChangeFragment mLoanActionChangeListener) {
        this.mLoanActionChangeListener = mLoanActionChangeListener;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * The phone check comes before the face check, so the user is told only the first missing
     * step. The flow moves to career info only when both stored values are non-empty and a
     * listener is set.
     */
    private void checkApprove() {
        if (TextUtils.isEmpty(UserInfoManager.getInstance().getPhoneServerNum())) {
            ToastAlone.showShortToast(getActivity(), "请进行手机认证");
        } else if (TextUtils.isEmpty(UserInfoManager.getInstance().getFaceRecognitionNum())) {
            ToastAlone.showShortToast(getActivity(), "请进行人脸识别");
        } else if (mLoanActionChangeListener != null) {
            mLoanActionChangeListener.setStatus(FragmentStack.SPEC_CAREER_INFO, mBundle);
        }
    }


    @Override
    public void start() {

    }

    @Override
    public void success(JSONObject msg, String flag) {
        // A type 0 reply stores the service_password_ field, which optString gives as an empty
        // string when absent, and then refreshes the progress bars.
        if (type == 0) {
            if (msg != null) {
                UserInfoManager.getInstance().setPhoneServerNum(msg.optString("service_password_"));
                setData();
            }
        } else if (type == 1 && "0000".equals(flag)) {
            UserInfoManager.getInstance().setFaceRecognitionNum("1");
            setData();
            ((BaseActivity) getActivity()).hideProgress();
        } else if (type == 1) {
            fail(flag);
        }
    }

    /**
     * Parses the identity verification reply. A pass needs status OK, identity.validity true and
     * confidence of at least 0.70. A missing identity object counts as invalid, and a missing
     * confidence gives NaN from optDouble, which fails the comparison.
     */
    @Override
    public void success(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            try {
                JSONObject jsonObject = new JSONObject(msg);
                String status = jsonObject.optString("status");
                Double confidence = jsonObject.optDouble("confidence");
                JSONObject identityJsonObject = jsonObject.optJSONObject("identity");
                Boolean validity = identityJsonObject != null && identityJsonObject.optBoolean("validity");
                // Example: status OK, validity true and confidence 0.72 passes and saves;
                // confidence 0.69 shows the failure toast and hides the spinner.
                if (status.equals("OK") && validity && confidence >= 0.70) {
                    formparams.clear();
                    formparams.add(new BasicNameValuePair("status", "1"));
                    try {
                        // type is switched to 1 before posting, so the save reply reaches the
                        // "0000" branch of success(JSONObject) and a failure reaches the toast in
                        // fail.
                        type = 1;
                        netUtils.setReturnType(0);
                        netUtils.postRequest("https://h5.lender.example:8020/lender-esb/esb/faceid/saveFaceId.jhtml",
                                formparams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    //识别失败
                    ToastAlone.showShortToast(getActivity(), "人脸识别失败,请务必填写正确身份证信息");
                    ((BaseActivity) getActivity()).hideProgress();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            //认证提交完成之后，需要删除本地文件
            File file = new File(mResultFilePath);
            // The selfie is deleted after any non-empty reply, whether it passed, failed or could
            // not be parsed.
            if (file.exists()) {
                file.delete();
            }
        }
    }

    @Override
    public void fail(String msg) {
        // Only the face requests (types 1 and 2) report failure to the user. A type 0 failure
        // leaves the display unchanged.
        if (type == 1 || type == 2) {
            ToastAlone.showShortToast(getActivity(), "人脸识别失败，请重新认证");
            ((BaseActivity) getActivity()).hideProgress();
        }
    }

    private boolean soundNotice = true;
    private int OUTPUT_TYPE_CONFIG_SINGLE_IMAGE = 0;
    private int OUTPUT_TYPE_CONFIG_MULTI_IMAGE = 1;
    /**
     * Request code for the liveness activity. onActivityResult switches on the result code only.
     */
    private final int START_DETECT_REQUEST_CODE = 1;
    private String mResultFilePath;

    /**
     * 活体检测回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                // The folder listing is read up to three times. The path is storageFolder joined
                // directly to the first listed name, with nothing added between them.
                if (Utils.getImageListName(Utils.storageFolder) != null && Utils.getImageListName(
                        Utils.storageFolder).size() > 0) {
                    mResultFilePath = Utils.storageFolder + Utils.getImageListName(Utils.storageFolder).get(0);
                    File file = new File(mResultFilePath);
                    if (file.exists()) {
                        // The parts are api_id, api_secret, the name encoded as UTF-8 so non-ASCII
                        // names survive, id_number and selfie_file. If a StringBody throws
                        // UnsupportedEncodingException, the request is still posted with only the
                        // parts added before the exception.
                        MultipartEntity mp = new MultipartEntity();
                        try {
                            StringBody id = new StringBody(Constant.api_id);
                            StringBody secret = new StringBody(Constant.api_secret);
                            StringBody name = new StringBody(UserInfoManager.getInstance().getRealName(), Charset.forName("UTF-8"));
                            StringBody number = new StringBody(UserInfoManager.getInstance().getIdentityId());
                            FileBody fileBody = new FileBody(file);
                            mp.addPart("api_id", id);
                            mp.addPart("api_secret", secret);
                            mp.addPart("name", name);
                            mp.addPart("id_number", number);
                            mp.addPart("selfie_file", fileBody);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        //成功显示转轮
                        ((BaseActivity) getActivity()).showProgress();
                        // type 2 goes with return type 1, the state in which success(String)
                        // parses this verification reply and fail shows the face failure toast.
                        type = 2;
                        netUtils.setReturnType(1);
                        netUtils.postRequest("https://v1-auth-api.visioncloudapi.com/identity/selfie_idnumber_verification", mp);
                    } else {
                        ToastAlone.showShortToast(getActivity(), "人脸识别失败，请重新识别");
                    }
                }
                break;
            case Activity.RESULT_CANCELED:
                ToastAlone.showShortToast(getActivity(), "活体检测被取消");
                break;
            default:
                // Any result code other than OK or CANCELED is reported as a general error with a
                // hint about camera permission.
                ToastAlone.showShortToast(getActivity(), "出现了其他错误，请确认相机权限是否正常");
                break;
        }
    }
}
