/*
 * Drives a loan repayment screen. At start and on each pull-to-refresh it asks one controller for
 * the account status and another for the repayment figures. Both callbacks lead into
 * setCreditValue, which rebuilds the shown amounts: status "7" or "8" reveals the lazily inflated
 * repayment layout, and every other status shows the empty layout. The amount due is the current
 * total less the smaller of the interest and the chosen red packet's residual amount, and the
 * chosen red packet lives only in index. The confirm button sends the period repayment, while the
 * total link fetches a payoff amount, asks for confirmation and settles the loan, with
 * isGetLoanTotal keeping the two paths apart.
 */
package com.talvarex.creditloan.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talvarex.creditloan.PopupWindow.SingleSelectPopupWindow;
import com.talvarex.creditloan.R;
import com.talvarex.creditloan.app.BaseActivity;
import com.talvarex.creditloan.bean.RedPacketVo;
import com.talvarex.creditloan.controller.LoanRepayController;
import com.talvarex.creditloan.controller.LoanStatusController;
import com.talvarex.creditloan.manager.UserInfoManager;
import com.talvarex.creditloan.utils.CustomerDialog;
import com.talvarex.creditloan.utils.ToastAlone;
import com.refresh.PullToRefreshBase;
import com.refresh.PullToRefreshScrollView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own click listener, status listener, repayment listener and red packet selection
 * listener, so both controllers and the popup report back into this one instance.
 */
public class RepaymentActionActivity extends BaseActivity implements View.OnClickListener,
        LoanStatusController.LoanStatusListener, LoanRepayController.LoanRepaymentListener,
        SingleSelectPopupWindow.OnSingleSelected {

    /**
     * Copied from UserInfoManager in loanStatus. It starts empty, so equals calls on it never meet
     * null before the first status arrives.
     */
    private String status = "";// 账户状态
    private LoanStatusController controller;
    private LoanRepayController repaymentcontroller;
    private ImageView iv_back, question;
    private PullToRefreshScrollView pulltorefreshscrollview;
    private Button btn_confirm, confirm;
    private ViewStub repayViewStub, repayWeekViewStub, repayWeekFailViewStub,
            emptyViewStub;
    private TextView loan_amount, current_repayment, overdue_amount,
            current_total_repayment, last_repay_day, red_packet_amount,
            balance, current_interest_repayment, current_interest_release,
            rapay_total;
    private LinearLayout red_packet_layout;
    private CheckBox cb_check;
    /**
     * totalRepay is the amount the confirm button sends, re-formatted by initWeekValues with df.
     * It starts as "0", so a tap before any data parses to zero and sends nothing. repaysokect is
     * passed along unchanged with the period repayment.
     */
    private String totalRepay = "0", repaysokect;
    /**
     * Due-date text from loanRepayment. It is set to null after a settled loan, and the label is
     * then left with its earlier text rather than being written.
     */
    private String lastRepay;
    /**
     * True while a payoff request or its dialog is in progress. While it is set, the confirm
     * button does nothing.
     */
    private boolean isGetLoanTotal = false;
    /**
     * Fixed Chinese symbols keep the decimal separator a dot, so the strings this produces can be
     * fed back into Double.parseDouble, as totalRepay is on confirm.
     */
    private DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.CHINA));
    /**
     * Position of the chosen red packet in the controller's list, or -1 for none. Each deduction
     * checks it before indexing that list.
     */
    private int index = -1;
    /**
     * Snapshot of the controller's red packet list taken in loanRepayment. Its ids are sent with
     * repayments, while residual amounts are read from the controller's current list.
     */
    private List<RedPacketVo> mRedPacketVos;
    private String[] mRedPacketDes;
    /**
     * Raw figures from loanRepayment, read by position in initWeekValues: 0 into beOverAmount, 1
     * into interest, 2 into shouldAlsoAount, 3 added to the overdue amount, 4 into freeInterest
     * and 5 into repaysokect. Null means no data and gives zeros.
     */
    private String[] weekValues;
    /**
     * String copies of weekValues used for display and arithmetic. Each defaults to "0.0" when
     * there is no data, so parseDouble calls on them succeed.
     */
    private String shouldAlsoAount, beOverAmount, currentRepayTotal, interest,
            freeInterest;
    /**
     * Payoff amount after the red packet deduction, computed in loanRepayTotal and sent if that
     * dialog is confirmed.
     */
    private String loanTotalRepayment;
    /**
     * Set when a pull-to-refresh starts, so the callbacks know to close the refresh indicator.
     */
    private boolean isRefresh;
    /**
     * Shared dialog for the confirm and payoff prompts. showMessageDialog builds its own instance
     * instead.
     */
    private CustomerDialog dialog;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = new CustomerDialog(this);
    }

    @Override
    public void loadXml() {
        setContentView(R.layout.activity_loan_repayment);
    }

    @Override
    public void getIntentData(Bundle savedInstanceState) {
    }

    @Override
    public void init() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        question = (ImageView) findViewById(R.id.question);
        pulltorefreshscrollview = (PullToRefreshScrollView) findViewById(R.id.pulltorefreshscrollview);
        // Both controllers call back into this activity. The status and repayment requests run
        // independently, so loanStatus and loanRepayment can arrive in either order, and each
        // redraws with whatever the other has stored so far.
        controller = new LoanStatusController(this, this);
        repaymentcontroller = new LoanRepayController(this, this);
        controller.getLoanInfo();
        // No red packet is chosen on a fresh load, so the first calculation takes no deduction.
        index = -1;
        repaymentcontroller.getUserRepayInfo();
    }

    /**
     * show empty view
     */
    private void showEmpytView() {
        // The empty layout and its button listener are set up only once; later calls show it again
        // through the kept stub reference.
        if (emptyViewStub != null) {
            emptyViewStub.setVisibility(View.VISIBLE);
        } else if ((emptyViewStub = (ViewStub) findViewById(R.id.view_stub)) != null) {
            confirm = (Button) emptyViewStub.inflate()
                    .findViewById(R.id.confirm);
            confirm.setText("我要借款");
            confirm.setOnClickListener(this);
        }
        // The week stub references are cleared here. The repayment stub's is kept: once inflated
        // its id no longer resolves, so showRepaymentView shows it again through that reference.
        if (repayWeekFailViewStub != null) {
            repayWeekFailViewStub.setVisibility(View.GONE);
            repayWeekFailViewStub = null;
        }

        if (repayWeekViewStub != null) {
            repayWeekViewStub.setVisibility(View.GONE);
            repayWeekViewStub = null;
        }

        if (repayViewStub != null) {
            repayViewStub.setVisibility(View.GONE);
        }

    }

    /**
     * Inflates the repayment layout on the first call and binds its views; later calls just make
     * it visible again. Either way the week and empty layouts are hidden. setCreditValue relies on
     * this to have the TextViews and button bound before it writes to them.
     */
    private void showRepaymentView() {
        if (repayViewStub == null) {
            repayViewStub = (ViewStub) findViewById(R.id.repayment_view_stub);
            if (repayViewStub != null) {
                btn_confirm = (Button) repayViewStub.inflate().findViewById(
                        R.id.btn_confirm);
                btn_confirm.setOnClickListener(this);
                // These views live inside the inflated layout, so they can be found only after
                // inflate has added it to the window.
                rapay_total = (TextView) findViewById(R.id.rapay_total);
                rapay_total.setOnClickListener(this);
                loan_amount = (TextView) findViewById(R.id.loan_amount);
                current_repayment = (TextView) findViewById(R.id.current_repayment);
                overdue_amount = (TextView) findViewById(R.id.overdue_amount);
                current_total_repayment = (TextView) findViewById(R.id.current_total_repayment);
                red_packet_layout = (LinearLayout) findViewById(R.id.red_packet_layout);
                cb_check = (CheckBox) findViewById(R.id.cb_check);
                cb_check.setOnClickListener(this);
                red_packet_amount = (TextView) findViewById(R.id.red_packet_amount);
                balance = (TextView) findViewById(R.id.balance);
                last_repay_day = (TextView) findViewById(R.id.last_repay_day);
                current_interest_repayment = (TextView) findViewById(R.id.current_interest_repayment);
                current_interest_release = (TextView) findViewById(R.id.current_interest_release);
            }
        } else
            repayViewStub.setVisibility(View.VISIBLE);
        if (repayWeekFailViewStub != null) {
            repayWeekFailViewStub.setVisibility(View.GONE);
        }
        if (repayWeekViewStub != null) {
            repayWeekViewStub.setVisibility(View.GONE);
        }

        if (emptyViewStub != null) {
            emptyViewStub.setVisibility(View.GONE);
        }
    }

    @Override
    public void setListener() {
        iv_back.setOnClickListener(this);
        question.setOnClickListener(this);
        pulltorefreshscrollview
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
                    @Override
                    public void onRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        // The label records when this refresh happened, with the date and time
                        // abbreviated.
                        String label = DateUtils.formatDateTime(mActivity,
                                System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME
                                        | DateUtils.FORMAT_SHOW_DATE
                                        | DateUtils.FORMAT_ABBREV_ALL);
                        // Update the LastUpdatedLabel
                        pulltorefreshscrollview.getLoadingLayoutProxy()
                                .setLastUpdatedLabel(label);
                        // Progress is turned off because the pull indicator already shows that
                        // loading is under way.
                        controller.setShowProgress(false);
                        controller.getLoanInfo();
                        // A refresh drops the chosen red packet and unticks the box, so the new
                        // figures start with no deduction. The checkbox is null until the
                        // repayment layout has been inflated.
                        index = -1;
                        if (cb_check != null)
                            cb_check.setChecked(false);
                        repaymentcontroller.getUserRepayInfo();
                        // Set after the requests are sent; the callbacks use it to close the pull
                        // indicator.
                        isRefresh = true;
                    }
                });
    }

    @Override
    public void setData() {

    }

    @Override
    public void setOther() {

    }

    @Override
    public void showNoAnimation() throws Exception {
        super.showNoAnimation();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_confirm:
                // Ignored while a payoff is in progress, so the two repayment paths never run
                // together.
                if (!isGetLoanTotal) {
                    dialog.showChoiceDialog(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (v.getId() == R.id.ll_sure) {
                                dialog.dismiss();
                                // A zero or negative amount closes the dialog without sending
                                // anything. The red packet id is sent only when one is chosen.
                                if (Double.parseDouble(totalRepay) > 0)
                                    repaymentcontroller.repayActionWeek(
                                            totalRepay,
                                            repaysokect,
                                            index == -1 ? null : mRedPacketVos
                                                    .get(index).getId_());
                            } else if (v.getId() == R.id.ll_cancel) {
                                dialog.dismiss();
                            }
                        }
                    },
                            new String[] { "我们将自动从您指定的银行卡", "中扣除应还金额", "取消",
                                    "确认" });
                    dialog.show();
                }
                break;
            case R.id.cb_check:
                // Red packets are refused when the status is "8", when anything is overdue, or
                // when the controller has no descriptions, and the box is unticked. A hint is
                // written when the account is overdue or when the red packet list is empty; in
                // other refused cases the label is left as it was.
                if (status.equals("8") || Double.parseDouble(beOverAmount) > 0
                        || repaymentcontroller.getRedPacketDes() == null) {
                    if (Double.parseDouble(beOverAmount) > 0)
                        red_packet_amount.setText("您已逾期，不可使用红包");
                    else if (mRedPacketVos == null
                            || (mRedPacketVos != null && mRedPacketVos.size() == 0))
                        red_packet_amount.setText("您当前没有红包可用");
                    cb_check.setChecked(false);
                    return;
                }
                // The click has already toggled the box, so unchecked here means the user cleared
                // it: the deduction is removed and the figures redrawn.
                if (!cb_check.isChecked()) {
                    red_packet_amount.setText("");
                    index = -1;
                    setCreditValue(status);
                    return;
                }
                // The popup lists the controller's descriptions. A pick comes back through
                // OnSingleSelectedClick, which sets index.
                SingleSelectPopupWindow p = new SingleSelectPopupWindow(this,
                        "选择红包", repaymentcontroller.getRedPacketDes());
                p.setOnSingleSelected(this);
                p.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.rapay_total:
                // The flag is set before the request, so repeat taps send nothing more and
                // btn_confirm stays blocked. It is reset by a cancel, by loanRepayTotalFailed
                // or by a failed settle. A confirm leaves it true.
                if (!isGetLoanTotal) {
                    isGetLoanTotal = true;
                    repaymentcontroller.getTotalLoanInfo();
                }
                break;

        }

    }

    /**
     * Called when the status request succeeds. isRefresh is cleared here only for status "7" or
     * "8"; otherwise loanRepayment clears it.
     */
    @Override
    public void loanStatus() {
        if (isRefresh)
            pulltorefreshscrollview.onRefreshComplete();
        status = UserInfoManager.getInstance().getStatus();
        // For the two repayment statuses the tips dialog is offered, and showMessageDialog itself
        // decides whether it has already been shown.
        if ("7".equals(status) || "8".equals(status)) {
            isRefresh = false;
            showMessageDialog();
        }
        // Redraws with the stored weekValues, which are still null if the repayment figures have
        // not arrived; zeros are shown in that case.
        setCreditValue(status);
    }

    /**
     * Called when the status request fails. The screen keeps its current layout.
     */
    @Override
    public void loanConfirm() {
        ToastAlone.showShortToast(getApplicationContext(), "更新状态失败");
        if (isRefresh)
            pulltorefreshscrollview.onRefreshComplete();
    }

    // 提示还款信息
    private void showMessageDialog() {
        // The "tips_show" preference lets the dialog appear only once while the preferences are
        // kept. It is set right after the dialog is built, so a dismissal without tapping confirm
        // does not bring it back.
        boolean isShow = mSharedPreferencesUtil.getBoolean("tips_show", false);
        if (!isShow) {
            SpannableString msp = new SpannableString(
                    resources.getString(R.string.repayment_ways));
            // Characters 8 to 14 and 24 to 30 of the string resource are coloured red, since the
            // end index is exclusive. The resource text must be at least 31 characters, or setSpan
            // throws.
            msp.setSpan(new ForegroundColorSpan(Color.RED), 8, 15,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            msp.setSpan(new ForegroundColorSpan(Color.RED), 24, 31,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            final CustomerDialog dialog = new CustomerDialog(this);
            dialog.alertMessage(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.btn_confirm) {
                        dialog.dismiss();
                    }

                }
            }, msp);
            mSharedPreferencesUtil.setBoolean("tips_show", true);
        }

    }

    /**
     * Rebuilds the screen from status and the stored figures. initWeekValues first refreshes the
     * string fields and totalRepay. Then status "7" or "8" fills the repayment layout, and every
     * other status shows the empty layout. It runs after each data callback, red packet change and
     * settlement.
     */
    private void setCreditValue(String status) {
        initWeekValues();
        if ("8".equals(status) || "7".equals(status)) {
            showRepaymentView();
            // The deduction text is written only when nothing is overdue, the red packet list is
            // non-empty and an index is chosen. Otherwise the label keeps what the checkbox
            // handler last wrote.
            if (!(Double.parseDouble(beOverAmount) > 0)
                    && mRedPacketVos != null
                    && (mRedPacketVos != null && mRedPacketVos.size() != 0)
                    && index != -1 && repaymentcontroller.getRedPacketVos() != null) {
                // The deduction is capped at the interest: with interest "5", a residual of 3
                // shows 3.00 and a residual of 8 shows 5.00.
                red_packet_amount
                        .setText("抵扣利息"
                                + df.format(Math.min(
                                        Double.parseDouble(TextUtils
                                                .isEmpty(interest) ? "0"
                                                : interest),
                                        (index != -1) ? repaymentcontroller
                                                .getRedPacketVos().get(index)
                                                .getResidual_amount_()
                                                .doubleValue() : 0)) + "元");
            }
            overdue_amount.setText(beOverAmount + "元");
            loan_amount.setText(shouldAlsoAount + "元");
            current_repayment.setText(currentRepayTotal + "元");
            current_interest_repayment.setText(interest + "元");
            current_interest_release.setText(freeInterest + "元");
            // Both labels show the same value, which already includes the overdue amount.
            current_total_repayment.setText(currentRepayTotal + "元");
            // Shows the amount after the red packet deduction, which is what the confirm button
            // would send.
            balance.setText(totalRepay + "元");
            if (lastRepay != null && last_repay_day != null) {
                last_repay_day.setText(lastRepay);
            }
            // When the owed amount parses to zero the button gets the selected drawable and is
            // made unclickable. Any other value, including a negative one, re-enables it.
            if ((Double.parseDouble(shouldAlsoAount) == 0)) {
                btn_confirm.setBackgroundResource(R.drawable.confirm_button_selected);
                btn_confirm.setClickable(false);
            } else {
                btn_confirm
                        .setBackgroundResource(R.drawable.confirm_button_default);
                btn_confirm.setClickable(true);
            }
        } else if ("12".equals(status)) {
            showEmpytView();
        } else if ("13".equals(status)) {
            showEmpytView();
        } else {
            showEmpytView();
        }
    }

    /**
     * Copies the figures into fields and derives the current total and totalRepay. For weekValues
     * {"10","5","100","95",...}: beOverAmount is 10, interest 5 and currentRepayTotal 95 + 10 =
     * "105.00". With a residual of 3, totalRepay is 105 - min(5, 3) = "102.00"; with no red packet
     * it is "105.00".
     */
    private void initWeekValues() {
        // With no data every figure becomes "0.0" and repaysokect an empty string, so without a
        // red packet totalRepay ends at "0.00".
        if (weekValues == null) {
            beOverAmount = "0.0";
            interest = "0.0";
            shouldAlsoAount = "0.0";
            currentRepayTotal = "0.0";
            freeInterest = "0.0";
            repaysokect = "";
        } else {
            beOverAmount = weekValues[0];
            interest = weekValues[1];
            shouldAlsoAount = weekValues[2];
            // Empty or null entries count as zero, because TextUtils.isEmpty is true for both.
            currentRepayTotal = df.format(Double.parseDouble(TextUtils
                    .isEmpty(weekValues[3]) ? "0" : weekValues[3])
                    + Double.parseDouble(TextUtils.isEmpty(beOverAmount) ? "0"
                    : beOverAmount));
            freeInterest = weekValues[4];
            // The deduction below reads the controller's current red packet list at index, so
            // index must be -1 or valid for that list whenever this runs.
            repaysokect = weekValues[5];
        }
        // 需要还款的总额,默认显示全额
        totalRepay = df.format((Double.parseDouble(TextUtils
                .isEmpty(currentRepayTotal) ? "0" : currentRepayTotal) - Math
                .min(Double.parseDouble(TextUtils.isEmpty(interest) ? "0"
                        : interest), (index != -1) ? repaymentcontroller
                        .getRedPacketVos().get(index).getResidual_amount_()
                        .doubleValue() : 0)));

    }

    @Override
    public void repayActionWeekFail() {
    }

    // -------------------------------------------------------//
    // 周分期代码处理//
    // -------------------------------------------------------//

    @Override
    public void loanRepayment(String lastRepay, String[] values) {
        // Ends the refresh state, so later callbacks do not close the indicator again.
        if (isRefresh) {
            pulltorefreshscrollview.onRefreshComplete();
            isRefresh = false;
        }
        this.lastRepay = lastRepay;
        // The array is kept and read again on every redraw until a settlement sets it to null.
        weekValues = values;
        // Takes a fresh snapshot of the red packets, so the ids sent later come from this
        // response.
        mRedPacketVos = repaymentcontroller.getRedPacketVos();
        // Uses the status stored by loanStatus. Until that call has run the status is "", which
        // gives the empty layout.
        setCreditValue(status);
    }

    @Override
    public void loanRepaymentFail() {
    }

    @Override
    public void repayActionTotal(String flag) {
        // On "0000" the status becomes "12" and the week data is cleared, so setCreditValue
        // switches to the empty view.
        if (flag.equals("0000")) {
            UserInfoManager.getInstance().setStatus("12");
            lastRepay = null;
            weekValues = null;
            setCreditValue(UserInfoManager.getInstance().getStatus());
        } else {
            // Any other flag frees the payoff and confirm paths again.
            isGetLoanTotal = false;
        }
    }

    @Override
    public void OncerepayTotal(String flag) {
        // On "0000" both requests are sent again and the red packet choice is cleared, as on
        // pull-to-refresh, but isRefresh is left unchanged.
        if (flag.equals("0000")) {
            controller.getLoanInfo();
            index = -1;
            cb_check.setChecked(false);
            repaymentcontroller.getUserRepayInfo();
        }
    }

    /**
     * Receives the payoff total and a value that is passed back unchanged with the settlement. The
     * payoff is the total less the capped deduction: total "300" with interest 5 and a residual of
     * 3 gives "297.00", and a null controller list gives no deduction.
     */
    @Override
    public void loanRepayTotal(String total, final String socket) {
        loanTotalRepayment = df.format(Double.parseDouble(TextUtils
                .isEmpty(total) ? "0" : total)
                - Math.min(
                        Double.parseDouble(TextUtils.isEmpty(interest) ? "0"
                                : interest),
                        (index != -1) ? repaymentcontroller.getRedPacketVos() == null ? 0
                                : repaymentcontroller.getRedPacketVos()
                                        .get(index).getResidual_amount_()
                                        .doubleValue() : 0));
        // Title and button texts; the second array shows the gross total, the deduction and the
        // net amount.
        String[] msgs = new String[] { "确定结清剩余欠款吗？", "", "取消", "确定" };
        dialog.showChoiceDialog(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.ll_sure) {
                            // Stays true after confirming, so the confirm button remains blocked
                            // unless repayActionTotal reports another flag.
                            isGetLoanTotal = true;
                            dialog.dismiss();
                            repaymentcontroller
                                    .repayActionTotal(
                                            loanTotalRepayment,
                                            socket,
                                            index == -1 ? null
                                                    : mRedPacketVos.get(index)
                                                            .getId_());
                        } else if (v.getId() == R.id.ll_cancel) {
                            // Cancelling frees both buttons again.
                            isGetLoanTotal = false;
                            dialog.dismiss();
                        }
                    }
                },
                        msgs,
                        new String[] {
                                total
                                        + "元",
                                df.format(Math
                                        .min(Double.parseDouble(TextUtils
                                                .isEmpty(interest) ? "0"
                                                : interest),
                                                index != -1 ? (repaymentcontroller
                                                        .getRedPacketVos() == null ? 0
                                                        : repaymentcontroller
                                                                .getRedPacketVos()
                                                                .get(index)
                                                                .getResidual_amount_()
                                                                .doubleValue())
                                                        : 0)) + "元",
                                loanTotalRepayment + "元" });
        dialog.show();
    }

    @Override
    public void loanRepayTotalFailed() {
        // Clears both flags, so the payoff can be asked for again and a later refresh starts
        // clean.
        if (isGetLoanTotal)
            isGetLoanTotal = false;
        if (isRefresh)
            isRefresh = false;
    }

    @Override
    public void OnSingleSelectedClick(int index) {
        // The position must match the controller's red packet list, because initWeekValues and
        // setCreditValue index that list with it.
        this.index = index;
        setCreditValue(status);
    }
}
