/*
 * Shows one of three audit panels, waiting, refused or approved, picked in status() from the apply
 * flag and status kept in UserInfoManager each time the fragment resumes. Each panel sits in a
 * ViewStub that is inflated the first time it is shown; later calls only toggle visibility, and
 * the other two panels are hidden. In the approved panel the user picks a period of 1 to 50 weeks
 * from a popup, and onContactClick passes that period and the stored loan amount to CalculateUtils
 * to refresh the repayment texts. init starts a bank-card query, and the card type it returns
 * decides in withdrawal which activity comes next. The host must be a LoanActionActivity, since
 * the fragment casts getActivity() to it.
 */
package com.talvarex.creditloan.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talvarex.creditloan.PopupWindow.ContactPopupWindow;
import com.talvarex.creditloan.R;
import com.talvarex.creditloan.activity.BankCardAuditActivity;
import com.talvarex.creditloan.activity.BankCardConfirmActivity;
import com.talvarex.creditloan.activity.LoanActionActivity;
import com.talvarex.creditloan.app.BaseFragment;
import com.talvarex.creditloan.commons.Codes;
import com.talvarex.creditloan.controller.AuditInfoController;
import com.talvarex.creditloan.controller.BankCardQueryController;
import com.talvarex.creditloan.manager.UserInfoManager;
import com.talvarex.creditloan.utils.CalculateUtils;
import com.talvarex.creditloan.utils.CustomerDialog;
import com.talvarex.creditloan.utils.NetUtils;
import com.talvarex.creditloan.utils.ToastAlone;
import com.refresh.PullToRefreshBase;
import com.refresh.PullToRefreshScrollView;

import org.json.JSONObject;

/**
 * @ClassName: WaitReviewFragment
 * @Description: 审批通过&待审批fragment
 */
public class WaitReviewFragment extends BaseFragment implements View.OnClickListener,
        ContactPopupWindow.OnContactPopupWindow, NetUtils.NetUtilsListener,
        BankCardQueryController.BankCardQueryListener {

    /**
     * Each stub field stays null until its panel is first shown. ViewStub leaves the hierarchy
     * once inflated, so this field is the only handle left, and ViewStub forwards setVisibility to
     * the inflated layout.
     */
    private ViewStub failed_view_stub;
    private ViewStub wait_view_stub;
    private ViewStub success_view_stub;
    private Button btn_save;// 立即借款
    private Button btn_share;// 说说我的故事
    private TextView total_payment;// 本息合计还款
    private TextView weekly_payment;// 每期还款
    private TextView period;// 借款周期
    private ImageView period_type;// 选择周期的图标
    private TextView checked_loan_amount;// 借款金额
    /**
     * Built on the first click of the period icon; index i holds the label for i + 1 weeks.
     */
    private String[] peroidsValue;// 周期选择后的数据
    /**
     * Number of weeks chosen, position + 1 from the popup, and 0 until one is picked. Being a
     * double, 3 weeks is written to UserInfoManager as "3.0".
     */
    private double peroids;// 周期
    private CalculateUtils calculateUtils;// 借款计算工具类
    private TextView refused_msg;// 拒绝信息
    private AuditInfoController controller;
    private PullToRefreshScrollView mPullRefreshScrollView;// 下拉刷新
    private CustomerDialog customerDialog;

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void loadXml() {
        // Inflated with no parent; the three stubs are looked up in this root later.
        root = LayoutInflater.from(mContext).inflate(R.layout.activity_wait_review, null);

    }

    @Override
    public void getIntentData(Bundle mBundle) {
    }

    @Override
    public void init() {

        customerDialog = new CustomerDialog(getActivity());
        calculateUtils = new CalculateUtils();
        controller = new AuditInfoController((Activity) mContext, this);
        controller.setShowProgress(false);
        // The card query starts right away so that updateList can set cardType before the user
        // taps borrow. If no answer has come yet, cardType is still null.
        mBankCardQueryController = new BankCardQueryController((Activity) mContext, this);
        mBankCardQueryController.setShowProgress(false);
        mBankCardQueryController.getBankCard();


    }

    /**
     * 刷新借款信息
     */
    private void refreshLoanView() {
        // Needs the approved panel to be inflated. It is called only after that inflation, or from
        // the period popup, which opens only from that panel.
        weekly_payment.setText(calculateUtils.getPerReapyment());
        total_payment.setText(calculateUtils.getTotalRepayment());
    }

    /**
     * 停止刷新
     */
    public void stopRefresh() {
        // The pull view exists only once the waiting panel has been inflated.
        if (mPullRefreshScrollView != null) {
            mPullRefreshScrollView.onRefreshComplete();
        }

    }

    /**
     * @Title: showWaitReviewView
     * @Description:待审批
     */
    private void showWaitReview() {
        ((LoanActionActivity) getActivity()).showInfoTips(false);
        // If the stub lookup returns null, the field stays null and the next call tries again.
        if (wait_view_stub == null) {
            wait_view_stub = (ViewStub) root.findViewById(R.id.wait_view_stub);
            if (wait_view_stub != null) {
                btn_share = (Button) wait_view_stub.inflate().findViewById(R.id.btn_share);
                btn_share.setOnClickListener(this);
                // Looked up in root rather than in the inflated layout.
                mPullRefreshScrollView = (PullToRefreshScrollView) root.findViewById(R.id.waitPullrefresh);
                mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

                    // Stamps the current date and time as the last-updated label and shows the
                    // spinner, then asks the host to refresh. The spinner stays until stopRefresh
                    // is called.
                    @Override
                    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                        // 设置刷新的类型
                        mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        // 更新时间
                        String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                        // 更新上次刷新时间
                        mPullRefreshScrollView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                        // 开始刷新
                        mPullRefreshScrollView.setRefreshing();

                        // 刷新各页面
                        ((LoanActionActivity) getActivity()).refreshViews();

                    }
                });
            }

        } else {
            wait_view_stub.setVisibility(View.VISIBLE);
        }
        if (failed_view_stub != null) {
            failed_view_stub.setVisibility(View.GONE);
        }
        if (success_view_stub != null) {
            success_view_stub.setVisibility(View.GONE);
        }

    }

    /**
     * @Title: showFailedReviewView
     * @Description: 审批失败view
     */
    private void showFailedReview() {
        ((LoanActionActivity) getActivity()).showInfoTips(false);
        if (failed_view_stub == null) {
            failed_view_stub = (ViewStub) root.findViewById(R.id.vs_audit_failure);
            if (failed_view_stub != null) {
                refused_msg = (TextView) failed_view_stub.inflate().findViewById(R.id.tv_audit_message);
                // The text is set only when the panel is first inflated, and later calls just show
                // it again. With days "7" it reads "…请7天后再申请"; with no days a single space takes
                // its place.
                refused_msg.setText("您的信用评分不够,请" + (TextUtils.isEmpty(UserInfoManager.getInstance().getDays()) ? " "
                        : UserInfoManager.getInstance().getDays()) + "天后再申请");
            }

        } else {
            failed_view_stub.setVisibility(View.VISIBLE);
        }
        if (wait_view_stub != null) {
            wait_view_stub.setVisibility(View.GONE);
        }
        if (success_view_stub != null) {
            success_view_stub.setVisibility(View.GONE);
        }

    }

    /**
     * @Title: showSuccessReviewView
     * @Description:审批成功view
     */
    private void showSuccessReview() {
        // The request is asynchronous. Its answer comes in success(JSONObject), which stores the
        // amount and updates checked_loan_amount if the panel exists by then.
        if (TextUtils.isEmpty(UserInfoManager.getInstance().getLoanAmount())) {
            controller.getLoanAmountInfo();
        }
        ((LoanActionActivity) getActivity()).showInfoTips(true);
        if (success_view_stub == null) {
            success_view_stub = (ViewStub) root.findViewById(R.id.vs_audit_success);
            if (success_view_stub != null) {
                View inflatedView = success_view_stub.inflate();

                checked_loan_amount = (TextView) inflatedView.findViewById(R.id.checked_loan_amount);
                period = (TextView) inflatedView.findViewById(R.id.period);
                weekly_payment = (TextView) inflatedView.findViewById(R.id.weekly_payment);
                total_payment = (TextView) inflatedView.findViewById(R.id.total_payment);
                period_type = (ImageView) inflatedView.findViewById(R.id.period_type);
                period_type.setOnClickListener(this);
                // An amount of "5000" shows as "￥5000元"; while the amount is empty it shows "￥元".
                checked_loan_amount
                        .setText("￥"
                                + (TextUtils.isEmpty(UserInfoManager.getInstance().getLoanAmount()) ? ""
                                : UserInfoManager.getInstance().getLoanAmount()) + "元");
                btn_save = (Button) inflatedView.findViewById(R.id.btn_save);
                btn_save.setOnClickListener(this);
                // Fills the repayment fields from calculateUtils before any period has been
                // picked.
                refreshLoanView();
            }

        } else {
            success_view_stub.setVisibility(View.VISIBLE);
        }
        if (wait_view_stub != null) {
            wait_view_stub.setVisibility(View.GONE);
        }
        if (failed_view_stub != null) {
            failed_view_stub.setVisibility(View.GONE);
        }

    }

    @Override
    public void setListener() {
    }

    @Override
    public void setData() {
        if (mBundle != null) {
            // A true "go_check" in the bundle shows a one-button alert with the check_tips text;
            // only btn_confirm closes it.
            boolean showTips = mBundle.getBoolean("go_check", false);
            if (showTips) {
                final CustomerDialog dialog = new CustomerDialog(mContext);
                dialog.alertMessage(new View.OnClickListener() {

                    @Override
                    public void onClick(View clickedView) {
                        if (clickedView.getId() == R.id.btn_confirm) {
                            dialog.dismiss();
                        }

                    }
                }, getActivity().getResources().getString(R.string.check_tips));

            }
        }
    }

    @Override
    public void setOther() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 立即借款
            case R.id.btn_save:
                withdrawal();
                break;
            // 选择借款周期
            case R.id.period_type:
                if (peroidsValue == null) {
                    // Fifty labels, "1周" to "50周", so popup position 0 means 1 week.
                    peroidsValue = new String[50];
                    for (int i = 0; i <= peroidsValue.length - 1; i++) {
                        peroidsValue[i] = (i + 1) + "周";
                    }
                }
                ContactPopupWindow conWindow = new ContactPopupWindow(getActivity(), peroidsValue);
                conWindow.setOnContactPopupWindow(this);
                conWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            // 分享我的故事
            case R.id.btn_share:

                // btn_share exists only in the waiting panel.
                customerDialog.showShareDialog();
                customerDialog.show();

                break;

            default:
                break;
        }

    }

    /**
     * @Title: withdrawal
     * @Description:提现逻辑
     */
    private void withdrawal() {
        // The period text is filled by onContactClick, so a period must be picked before
        // borrowing.
        if (TextUtils.isEmpty(period.getText().toString())) {
            ToastAlone.showShortToast(getActivity(), "请选择借款周期");
        } else if (TextUtils.isEmpty(checked_loan_amount.getText().toString())) {
        } else {

            UserInfoManager.getInstance().setPeriods("" + peroids);

            Intent intent = null;
            // 未申请过
            if (UserInfoManager.getInstance().getApplyAgain() == 0) {
                // applyAgain 0 goes to the card audit screen.
                intent = new Intent(getActivity(), BankCardAuditActivity.class);
                // 已申请过
            } else if (UserInfoManager.getInstance().getApplyAgain() == 1) {
                // 申请过的借款，判断卡是存管类卡否
                if (!TextUtils.isEmpty(cardType) && "4".equals(cardType)) {
                    // For a repeat applicant whose first card has type "4", the audit screen opens
                    // with the UnSupportedCard flag set. Any other card type, including none yet,
                    // goes to the confirm screen.
                    intent = new Intent(getActivity(), BankCardAuditActivity.class);
                    intent.putExtra(Codes.IntentKey.UnSupportedCard, true);
                    // 已绑定存管类卡
                } else {
                    intent = new Intent(getActivity(), BankCardConfirmActivity.class);
                }
            }
            startActivity(intent);

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the panel follows the latest stored flags.
        status();
    }


    /**
     * @Title: status
     * @Description:状态界面显示
     */
    public void status() {

        // "0002" leads to the approved panel. "0004" leads to waiting for status 1 or 3, refused
        // for 2, 14 or 6, and approved for 15. "0001" leads to refused. Any other combination
        // leaves the current panels as they are.
        if (UserInfoManager.getInstance().getApplyFlag().equals("0002")) {
            showSuccessReview();
        } else if (UserInfoManager.getInstance().getApplyFlag().equals("0004")) {
            if (UserInfoManager.getInstance().getStatus().equals("1") || UserInfoManager.getInstance().getStatus().equals("3")) {
                showWaitReview();
            } else if (UserInfoManager.getInstance().getStatus().equals("2") || UserInfoManager.getInstance().getStatus().equals("14") || UserInfoManager.getInstance().getStatus().equals("6")) {
                showFailedReview();
            } else if (UserInfoManager.getInstance().getStatus().equals("15")) {
                showSuccessReview();
            }
        } else if (UserInfoManager.getInstance().getApplyFlag().equals("0001")) {
            showFailedReview();
        }
    }

    @Override
    public void onContactClick(int position) {
        // Position 2 gives 3 weeks and the label "3周".
        peroids = position + 1;
        period.setText(peroidsValue[position]);
        // The stored loan amount must parse as a number. While it is empty (not fetched yet, or the
        // fetch failed) -1 is passed, for which calculateUtils shows 0.
        String amount = UserInfoManager.getInstance().getLoanAmount();
        calculateUtils.setCalcNumber(peroids, TextUtils.isEmpty(amount) ? -1 : Double.parseDouble(amount));
        refreshLoanView();
    }

    @Override
    public void start() {
    }

    /**
     * optString yields "" when "approval_amount_" is absent, so the stored amount becomes empty.
     * The type argument is not read here.
     */
    @Override
    public void success(JSONObject msg, String type) {
        if (msg != null) {
            UserInfoManager.getInstance().setLoanAmount(msg.optString("approval_amount_"));
            if (checked_loan_amount != null) {
                checked_loan_amount.setText("￥" + UserInfoManager.getInstance().getLoanAmount() + "元");
            }
        }

    }

    @Override
    public void success(String msg) {
    }

    @Override
    public void fail(String msg) {
    }

    /**
     * Queries the user's bank cards; its results come back through updateList.
     */
    private BankCardQueryController mBankCardQueryController;
    /**
     * Card type of the first listed card; withdrawal compares it with "4".
     */
    private String cardType;

    @Override
    public void updateList() {
        // Reads the controller's static list. Only the first card counts, and an empty or null
        // list leaves cardType unchanged.
        if (BankCardQueryController.list != null) {
            if (BankCardQueryController.list.size() > 0) {
                cardType = BankCardQueryController.list.get(0).get("cardType");
            }
        }

    }
}
