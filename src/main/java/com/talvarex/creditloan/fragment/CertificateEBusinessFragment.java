/*
 * Shows two e-commerce certification buttons whose icons tell whether credentials for each are
 * already saved in the loan data passed in the bundle. Tapping a button or confirm asks the change
 * listener to move to another step, passing a FragmentStack constant and the same bundle on
 * unchanged. setBundle refreshes the icons, but it can arrive before init has found the views.
 * setData therefore stores the loan data first and draws only when both image views exist.
 */
package com.talvarex.creditloan.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.app.BaseFragment;
import com.talvarex.creditloan.bean.LoanInformation;
import com.talvarex.creditloan.inter.LoanActionChangeFragment;
import com.talvarex.creditloan.utils.Constant;

/**
 * 认证电子商务的fragment
 */
public class CertificateEBusinessFragment extends BaseFragment implements View.OnClickListener{

    private ImageView taobao_certification;
    private ImageView jd_certification;
    private Button confirm;
    /**
     * Loan data taken from mBundle under Constant.INFO_KEY; it is re-read on every setData call.
     */
    private LoanInformation mLoanInformation;


    @Override
    public void loadXml() {
        root= LayoutInflater.from(mContext).inflate(R.layout.edit_certification_e_business_fragment, null);
    }

    @Override
    public void getIntentData(Bundle intent) {

    }

    @Override
    public void init() {
        taobao_certification = (ImageView) root.findViewById(R.id.taobao_certification);
        jd_certification = (ImageView) root.findViewById(R.id.jd_certification);
        confirm = (Button) root.findViewById(R.id.confirm);
    }

    @Override
    public void setListener() {
        taobao_certification.setOnClickListener(this);
        jd_certification.setOnClickListener(this);
        confirm.setOnClickListener(this);
    }

    @Override
    public void setBundle(Bundle bundle) {
        super.setBundle(bundle);
        // setData reads mBundle, so it must run after the superclass has taken the new bundle.
        setData();
    }

    @Override
    public void setData() {
        mLoanInformation = (LoanInformation) mBundle.getSerializable(Constant.INFO_KEY);

        // The views are null when setBundle comes before init, so drawing is skipped until setData
        // runs again.
        if(taobao_certification == null || jd_certification == null){
            return;
        }
        // The default icon shows only when both name and password are empty; for example, a name
        // of "a" with an empty password already shows the selected icon.
        if(TextUtils.isEmpty(mLoanInformation.getTmallUserName()) && TextUtils.isEmpty(mLoanInformation.getTmallPassword())){
            taobao_certification.setImageResource(R.drawable.icon_taobao_default);
        }else{
            taobao_certification.setImageResource(R.drawable.icon_taobao_selected);
        }

        if(TextUtils.isEmpty(mLoanInformation.getJdUserName()) && TextUtils.isEmpty(mLoanInformation.getJdPassword())){
            jd_certification.setImageResource(R.drawable.icon_jd_default);
        }else{
            jd_certification.setImageResource(R.drawable.icon_jd_selected);
        }
    }

    @Override
    public void setOther() {

    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onClick(View view) {
        // Each button forwards its step constant with the unchanged bundle; with no listener set,
        // a click does nothing.
        switch (view.getId()){
            case R.id.confirm:
                //确定
                if(mLoanActionChangeListener != null){
                    mLoanActionChangeListener.changeStatus(FragmentStack.SPEC_CERTIFICATION, mBundle);
                }
                break;
            case R.id.taobao_certification:
                //淘宝认证
                if(mLoanActionChangeListener != null){
                    mLoanActionChangeListener.changeStatus(FragmentStack.SPEC_CERTIFICATE_TAOBAO, mBundle);
                }
                break;
            case R.id.jd_certification:
                //京东认证
                if(mLoanActionChangeListener != null){
                    mLoanActionChangeListener.changeStatus(FragmentStack.SPEC_CERTIFICATE_JD, mBundle);
                }
                break;
        }
    }

    @Override
    public void setLoanActionChangeListener(LoanActionChangeFragment loanActionChangeListener) {
        this.mLoanActionChangeListener = loanActionChangeListener;
    }
}
