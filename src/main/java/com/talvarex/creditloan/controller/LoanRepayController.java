/*
 * Fetches repayment figures and submits repayments, reporting every result through
 * LoanRepaymentListener. Each public request sets the type field, builds a fresh NetUtils with a
 * new WeekLoanInfoHttpRequset that copies that type, and posts to one endpoint: 1 reads the
 * regular repayment amounts, 2 the settlement amount, 3 submits a regular repayment and 4 a
 * settlement. The inner listener branches on the type it captured, so a reply is handled as its
 * own request even if another request has started since. Red packets offered in a type 1 reply are
 * kept here for later reads.
 */
package com.talvarex.creditloan.controller;

import android.app.Activity;
import android.text.TextUtils;

import com.talvarex.creditloan.bean.BaseBean3;
import com.talvarex.creditloan.bean.PeroidsBean;
import com.talvarex.creditloan.bean.RedPacketVo;
import com.talvarex.creditloan.utils.NetUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoanRepayController {
    private Activity context;
    private BaseBean3 baseBean;
    private PeroidsBean loanResponse;
    private LoanRepaymentListener listener;
    /**
     * Sets how the next reply is read, so it must be assigned before the listener is constructed,
     * because WeekLoanInfoHttpRequset copies it at that moment.
     */
    private int type = 0;
    private NetUtils netUtils;
    String apply_status_ = "";
    /**
     * Refilled on each type 1 reply, and getRedPacketVos returns this same list, so callers see
     * later updates.
     */
    private List<RedPacketVo> mRedPacketVos = new ArrayList<>();
    /**
     * Holds one display string per entry of the reply's red-packet array and stays null until a
     * type 1 reply includes available_redpackets_.
     */
    private String[] mRedPacketDes;
    /**
     * Shared form body that each repay call clears and rebuilds.
     */
    private List<NameValuePair> formparams = new ArrayList<>();


    public interface LoanRepaymentListener {
        public void loanRepayment(String date, String[] totalRepayMentData);

        public void loanRepaymentFail();

        public void repayActionWeekFail();

        public void loanRepayTotal(String loanInfor, String loanInfor2);

        public void loanRepayTotalFailed();

        public void OncerepayTotal(String loanInfor);

        public void repayActionTotal(String loanInfor);
    }


    public LoanRepayController(Activity context, LoanRepaymentListener listener) {
        this.context = context;
        this.listener = listener;
        // This first instance captures type 0, which no branch handles; every request method
        // replaces it before posting.
        netUtils = new NetUtils(context, new WeekLoanInfoHttpRequset());
    }

    public List<RedPacketVo> getRedPacketVos() {
        return mRedPacketVos;
    }

    public void getUserRepayInfo() {
        try {
            // Set before the new listener is built so that the listener captures 1.
            type = 1;
            netUtils = new NetUtils(context, new WeekLoanInfoHttpRequset());
            netUtils.setShowToast(false);
            netUtils.setShowProgress(false);
            netUtils.postRequest("https://h5.lender.example:8020/loan-esb/esb/repay/getCommonRepayAmount.jhtml");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike getUserRepayInfo, this shows a progress indicator, and it sets type 2 before building
     * the listener.
     */
    public void getTotalLoanInfo() {
        try {
            type = 2;
            netUtils = new NetUtils(context, new WeekLoanInfoHttpRequset());
            netUtils.setShowProgress(true);
            netUtils.setShowToast(false);
            netUtils.postRequest("https://h5.lender.example:8020/loan-esb/esb/repay/getSettleRepayAmount.jhtml");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a regular repayment: money and id go out as repay_amount_ and socket, and a red packet
     * id is added only when it is non-empty.
     */
    public void repayActionWeek(String money, String id, String redPacketId) {
        formparams.clear();
        formparams.add(new BasicNameValuePair("repay_amount_", money));
        formparams.add(new BasicNameValuePair("socket", id));
        if (!TextUtils.isEmpty(redPacketId)) {
            formparams.add(new BasicNameValuePair("redpacket_id_", redPacketId));
        }
        try {
            type = 3;
            netUtils = new NetUtils(context, new WeekLoanInfoHttpRequset());
            netUtils.setShowProgress(true);
            netUtils.setShowToast(true);
            netUtils.postRequest("https://h5.lender.example:8020/loan-esb/esb/repay/commonRepay.jhtml", formparams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same form as repayActionWeek but posts it to the settle endpoint with type 4,
     * answered through repayActionTotal or loanRepayTotalFailed.
     */
    public void repayActionTotal(String money, String id, String redPacketId) {
        formparams.clear();
        formparams.add(new BasicNameValuePair("repay_amount_", money));
        formparams.add(new BasicNameValuePair("socket", id));
        if (!TextUtils.isEmpty(redPacketId)) {
            formparams.add(new BasicNameValuePair("redpacket_id_", redPacketId));
        }
        try {
            type = 4;
            netUtils = new NetUtils(context, new WeekLoanInfoHttpRequset());
            netUtils.setShowProgress(true);
            netUtils.setShowToast(true);
            netUtils.postRequest("https://h5.lender.example:8020/loan-esb/esb/repay/settleRepay.jhtml", formparams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class WeekLoanInfoHttpRequset implements NetUtils.NetUtilsListener {
        // each request gets its own listener, which keeps the type it was sent with
        private final int type = LoanRepayController.this.type;

        @Override
        public void start() {
        }

        @Override
        public void success(JSONObject msg, String flag) {
            try {
                if (type == 1) {
                    if (msg != null) {
                        String currentRepaytotal;
                        String currentfreeInterest;
                        String currentRepayPrincipal;
                        String lastDate;
                        String overduceAmounttotal;
                        String totalAmount = msg.optString("loan_amount_");
                        if (TextUtils.isEmpty(totalAmount)) {

                        }
                        String periods = msg.optString("periods");
                        if (TextUtils.isEmpty(periods)) {

                        }
                        // socket falls back to an empty string, while the amounts below fall back
                        // to "0".
                        String socket = msg.optString("socket");
                        if (TextUtils.isEmpty(socket)) {
                            socket = "";
                        }
                        // When there is no due date, the date defaults to seven days from today
                        // through getStatetime.
                        lastDate = msg.optString("repay_date_");
                        if (TextUtils.isEmpty(lastDate)) {
                            lastDate = getStatetime();
                        }


                        currentRepayPrincipal = msg.optString("should_reapy_rincipal_");
                        if (TextUtils.isEmpty(currentRepayPrincipal)) {
                            currentRepayPrincipal = "0";
                        }

                        currentfreeInterest = msg.optString("should_reapy_interest_");
                        if (TextUtils.isEmpty(currentfreeInterest)) {
                            currentfreeInterest = "0";
                        }

                        currentRepaytotal = msg.optString("should_reapy_amount_");
                        if (TextUtils.isEmpty(currentRepaytotal)) {
                            currentRepaytotal = "0";
                        }
                        overduceAmounttotal = msg.optString("overdue_amount_");
                        if (TextUtils.isEmpty(overduceAmounttotal)) {

                            overduceAmounttotal = "0";

                        }
                        String offset_interest = msg.optString("offset_interest_");
                        if (TextUtils.isEmpty(offset_interest)) {
                            offset_interest = "0";
                        }
                        // Cleared before parsing so that packets from an earlier reply never
                        // linger; an entry that fails to parse is skipped and leaves its slot in
                        // mRedPacketDes null.
                        mRedPacketVos.clear();
                        mRedPacketDes = null;
                        JSONArray resultArray = msg.optJSONArray("available_redpackets_");
                        if (resultArray != null) {
                            mRedPacketDes = new String[resultArray.length()];
                            for (int i = 0; i < resultArray.length(); i++) {
                                try {
                                    JSONObject temp = resultArray.getJSONObject(i);
                                    RedPacketVo vo = new RedPacketVo();
                                    vo.setId_(temp.optString("id_"));
                                    vo.setRedpacket_name_(temp.optString("redpacket_name_"));
                                    vo.setResidual_amount_(temp.optDouble("residual_amount_"));
                                    vo.setTotal_amount_(temp.optDouble("total_amount_"));
                                    vo.setValid_(temp.optBoolean("valid_"));
                                    vo.setValidity_period_from_(temp.optString("validity_period_from_"));
                                    vo.setValidity_period_to_(temp.optString("validity_period_to_"));
                                    vo.setUse_conditions_(temp.optString("use_conditions_"));
                                    mRedPacketVos.add(vo);
                                    mRedPacketDes[i] = "红包" + vo.getResidual_amount_()
                                            + "元    有效期至：" + vo.getValidity_period_to_();
                                } catch (org.json.JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }


                        if (listener != null) {
                            // The array order is the contract with the listener: overdue,
                            // interest, principal, amount due, offset interest, then socket, with
                            // any missing amount sent as "0".
                            listener.loanRepayment(lastDate, new String[]{overduceAmounttotal, currentfreeInterest,
                                    currentRepayPrincipal, currentRepaytotal, offset_interest, socket});
                        }
                    }

                } else if (type == 2) {
                    if (msg != null) {
                        // A missing settle amount becomes "0" and a missing socket an empty string
                        // before loanRepayTotal is called.
                        String totalRepay = "0";
                        String socket = "";
                        String object = msg.optString("settle_amount_");
                        if (!TextUtils.isEmpty(object)) {
                            totalRepay = object;
                        }
                        object = msg.optString("socket");
                        if (!TextUtils.isEmpty(object)) {
                            socket = object;
                        }
                        if (listener != null) {
                            listener.loanRepayTotal(totalRepay, socket);
                        }
                    }
                } else if (type == 3) {
                    if (listener != null) {
                        // Passes the reply's flag on unchanged and leaves the listener to decide
                        // what counts as success.
                        listener.OncerepayTotal(flag);
                    }
                } else if (type == 4) {
                    if (listener != null) {
                        listener.repayActionTotal(flag);
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
                if (listener != null) {
                    if (type == 1) {
                        listener.loanRepaymentFail();
                    } else if (type == 3) {
                        listener.repayActionWeekFail();
                    } else if (type == 2 | type == 4) {
                        listener.loanRepayTotalFailed();
                    }
                }
            }
        }

        @Override
        public void success(String msg) {
        }

        @Override
        public void fail(String msg) {
            if (listener != null) {
                if (type == 1 || type == 3) {
                    listener.repayActionWeekFail();
                } else if (type == 2 | type == 4) {
                    listener.loanRepayTotalFailed();
                }
            }
        }
    }

    /**
     * Returns the date seven days after now as yyyy-MM-dd in the default time zone; called on the
     * 28th of a 30-day month it gives the 5th of the next month, because Calendar rolls the month
     * over.
     */
    public String getStatetime() throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, +7);
        Date weekLater = c.getTime();

        return sdf.format(weekLater);
    }

    public String[] getRedPacketDes() {
        return mRedPacketDes;
    }
}
