/*
 * Shows the borrower's loan while it is being paid out or after it has arrived, with the amount,
 * the number of periods and the computed repayments. init starts an AuditInfoController request;
 * its success callback stores the loan fields in the UserInfoManager singleton and builds
 * CalculateUtils. initViewStatus runs on every resume and picks the texts and controls from the
 * stored status. Pull-down asks the host LoanActionActivity to refresh, and the host ends the
 * spinner through stopRefresh. The confirm button moves the user on to the repayment screen.
 */
package com.talvarex.creditloan.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.activity.LoanActionActivity;
import com.talvarex.creditloan.activity.RepaymentActionActivity;
import com.talvarex.creditloan.app.BaseFragment;
import com.talvarex.creditloan.controller.AuditInfoController;
import com.talvarex.creditloan.manager.UserInfoManager;
import com.talvarex.creditloan.utils.CalculateUtils;
import com.talvarex.creditloan.utils.NetUtils;
import com.refresh.PullToRefreshBase;
import com.refresh.PullToRefreshScrollView;

import org.json.JSONObject;

/**
 * NetUtilsListener lets the controller report its reply back through start, success and fail.
 */
public class CreditFragment extends BaseFragment implements View.OnClickListener, NetUtils.NetUtilsListener {

    private PullToRefreshScrollView mPullRefreshScrollView;

    private TextView tv_status;
    private TextView tv_audit_message;
    private TextView loan_amount;
    private TextView loan_peroids;
    private TextView weekly_repayment;
    private TextView total_repayment;
    private TextView repayment_tips;
    private Button confirm;

    /**
     * Created in init with this fragment as its listener, so its replies arrive in success.
     */
    private AuditInfoController controller;
    /**
     * Stays null until a reply holds both periods and amount; until then the repayment fields keep
     * their current text.
     */
    private CalculateUtils calculateUtils;

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void loadXml() {
        // root must be inflated here before init runs, because init looks up every view from it.
        root = LayoutInflater.from(mContext).inflate(R.layout.activity_audit_creidt, null);

    }

    @Override
    public void getIntentData(Bundle savedInstanceState) {

    }

    @Override
    public void init() {
        controller = new AuditInfoController((Activity) mContext, this);
        // The request starts before the views are looked up, which is why success checks each view
        // for null before writing to it.
        controller.getLoanAmountInfo();

        tv_status = (TextView) root.findViewById(R.id.tv_status);
        tv_audit_message = (TextView) root.findViewById(R.id.tv_audit_message);
        loan_amount = (TextView) root.findViewById(R.id.loan_amount);
        loan_peroids = (TextView) root.findViewById(R.id.loan_peroids);
        weekly_repayment = (TextView) root.findViewById(R.id.weekly_repayment);
        total_repayment = (TextView) root.findViewById(R.id.total_repayment);
        confirm = (Button) root.findViewById(R.id.confirm);
        repayment_tips = (TextView) root.findViewById(R.id.repayment_tips);

        mPullRefreshScrollView = (PullToRefreshScrollView) root.findViewById(R.id.waitPullrefresh);
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

                                                        @Override
                                                        public void onRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
                                                            mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                                            String label = DateUtils.formatDateTime(getActivity(),
                                                                    System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                                                            | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                                                            // 更新上一次刷新的时间
                                                            mPullRefreshScrollView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                                                            //调用 刷新按钮
                                                            mPullRefreshScrollView.setRefreshing();
                                                            ((LoanActionActivity) getActivity()).refreshViews();
                                                        }
                                                    }
        );

    }

    public void stopRefresh(){
        // The null check lets the host call this before init has found the scroll view.
        if(mPullRefreshScrollView != null)
            mPullRefreshScrollView.onRefreshComplete();
    }

    @Override
    public void setListener() {
        confirm.setOnClickListener(this);
    }

    @Override
    public void setData() {

    }

    @Override
    public void setOther() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the status each time the fragment comes back to the front, so the card follows
        // the latest stored status.
        initViewStatus();
    }

    public void initViewStatus() {

        // Status 4 or 5 shows the paying-out state, and the other listed codes show the arrived
        // state; any other status leaves every view as it was.
        if(UserInfoManager.getInstance().getStatus().equals("5") || UserInfoManager.getInstance().getStatus().equals("4") ) {
            tv_status.setText("放款中");
            tv_audit_message.setText("请注意查收放款短信");
            // A null or empty stored amount is shown as empty text.
            loan_amount.setText(TextUtils.isEmpty(UserInfoManager.getInstance().getLoanAmount()) ? "" : UserInfoManager.getInstance().getLoanAmount());
            loan_peroids.setText(TextUtils.isEmpty(UserInfoManager.getInstance().getPeriods()) ? "" : UserInfoManager.getInstance().getPeriods());
            if(calculateUtils != null) {
                weekly_repayment.setText(calculateUtils.getPerReapyment());
                total_repayment.setText(calculateUtils.getTotalRepayment());
            }
            // While funds are still being sent there is no repay action or first-date tip, but
            // pull-down stays on so the status can be refreshed.
            confirm.setVisibility(View.GONE);
            repayment_tips.setVisibility(View.GONE);
            mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }else if(UserInfoManager.getInstance().getStatus().equals("7") || UserInfoManager.getInstance().getStatus().equals("1088")
                || UserInfoManager.getInstance().getStatus().equals("1089") || UserInfoManager.getInstance().getStatus().equals("1091")
                || UserInfoManager.getInstance().getStatus().equals("1092") || UserInfoManager.getInstance().getStatus().equals("1093")
                || UserInfoManager.getInstance().getStatus().equals("1094") || UserInfoManager.getInstance().getStatus().equals("8")) {
            tv_status.setText("已到账");
            tv_audit_message.setText("请按时还款，保障信用");
            loan_amount.setText(TextUtils.isEmpty(UserInfoManager.getInstance().getLoanAmount()) ? "" : UserInfoManager.getInstance().getLoanAmount());
            loan_peroids.setText(TextUtils.isEmpty(UserInfoManager.getInstance().getPeriods()) ? "" : UserInfoManager.getInstance().getPeriods());
            repayment_tips.setText("第一期还款日：" + UserInfoManager.getInstance().getFirstDate());
            if(calculateUtils != null) {
                weekly_repayment.setText(calculateUtils.getPerReapyment());
                total_repayment.setText(calculateUtils.getTotalRepayment());
            }
            confirm.setVisibility(View.VISIBLE);
            repayment_tips.setVisibility(View.VISIBLE);
            // Pull-to-refresh is turned off once the loan has arrived; the confirm button is the
            // way forward from here.
            mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                startActivity(new Intent(getActivity(), RepaymentActionActivity.class));
                // Finishes the host, so Back from the repayment screen does not return here.
                getActivity().finish();
                break;
        }

    }

    @Override
    public void start() {

    }

    @Override
    public void success(JSONObject msg, String tag) {
        // A null reply is ignored, and stored values and views stay unchanged.
        if(msg != null) {
            // optString returns an empty string for a missing key, so absent fields are stored as
            // empty strings, not null.
            UserInfoManager.getInstance().setLoanAmount(msg.optString("approval_amount_"));
            UserInfoManager.getInstance().setPeriods(msg.optString("loan_staging_amount_"));
            UserInfoManager.getInstance().setBorrowTime(msg.optString("loan_staging_duration_"));
            UserInfoManager.getInstance().setFirstDate(msg.optString("first_repay_date_"));

            // Repayments are computed only when both periods and amount are present. For example,
            // periods "4" and amount "1000" become CalculateUtils(4.0, 1000.0), with periods
            // passed first.
            if(!TextUtils.isEmpty(UserInfoManager.getInstance().getPeriods())
                    && !TextUtils.isEmpty(UserInfoManager.getInstance().getLoanAmount())) {
                calculateUtils = new CalculateUtils(Double.parseDouble(UserInfoManager.getInstance().getPeriods()),
                        Double.parseDouble(UserInfoManager.getInstance().getLoanAmount()));
                if(repayment_tips != null)
                    repayment_tips.setText("第一期还款日：" + UserInfoManager.getInstance().getFirstDate());
                if(loan_amount != null)
                    loan_amount.setText(UserInfoManager.getInstance().getLoanAmount());
                if(loan_peroids != null)
                    loan_peroids.setText(UserInfoManager.getInstance().getPeriods());
                if(weekly_repayment != null)
                    weekly_repayment.setText(calculateUtils.getPerReapyment());
                if(total_repayment != null)
                    total_repayment.setText(calculateUtils.getTotalRepayment());

            }
        }
    }

    @Override
    public void success(String stream) {

    }

    @Override
    public void fail(String msg) {

    }
}
