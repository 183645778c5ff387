/*
 * Lets the user pick cash coupons to offset a repayment's management expense and hands the choice
 * back to the calling screen. getIntentData reads the repayment and any earlier selection, then
 * initData posts the user id and token. The response callback replaces cashCouponBeans with the
 * parsed list and signals the handler, which keeps only unused coupons, re-checks earlier
 * selections and refreshes the adapter built in init. Each list tap toggles one coupon and
 * recomputes the count and the capped total, and the confirm button returns the list and total as
 * the activity result.
 */
package com.talvarex.creditloan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.adapter.CashCouponAdapter;
import com.talvarex.creditloan.app.BaseActivity;
import com.talvarex.creditloan.bean.BaseBean3;
import com.talvarex.creditloan.bean.CashCouponBean;
import com.talvarex.creditloan.bean.RepaymentBean;
import com.talvarex.creditloan.inter.HttpUtilsCallBack;
import com.talvarex.creditloan.utils.CommonUtils;
import com.talvarex.creditloan.utils.CustomerLogUtils;
import com.talvarex.creditloan.utils.Des3;
import com.talvarex.creditloan.utils.HttpUtils;
import com.talvarex.creditloan.utils.Logger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CashCouponSecletActivity extends BaseActivity implements View.OnClickListener ,AdapterView.OnItemClickListener{

    private ImageView back;
    private TextView title;
    private TextView tvSecleted;
    private TextView tv_amount;
    private Button btnConfirm;
    private ListView mListView;
    /**
     * Coupons shown in the list. The network response replaces this reference wholesale, so the
     * adapter sees the new list only after adapter.refresh.
     */
    private List<CashCouponBean> cashCouponBeans;
    /**
     * Earlier selection passed in through the "voucher" extra; it is null when the extra is
     * absent, and the handler checks for that.
     */
    private List<CashCouponBean> cashCouponSeclect;
    private CashCouponAdapter adapter;
    /**
     * Sum of the checked coupon amounts, capped at the repayment's management expense.
     */
    private double vouchersMoney=0.0;
    private RepaymentBean repaymentBean;
    private BaseBean3 baseBean;
    private View ivNoCoupon;
    /**
     * True while the uncapped sum of checked coupons exceeds the management expense; while it is
     * set, taps can only uncheck coupons.
     */
    private boolean limit = false;

    @Override
    public void loadXml() {
        setContentView(R.layout.activity_cash_coupon_seclet);
    }

    @Override
    public void getIntentData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        repaymentBean = (RepaymentBean)intent.getSerializableExtra("data");
        cashCouponSeclect =(ArrayList<CashCouponBean>)intent.getSerializableExtra("voucher");
        initData();
    }



    /**
     * Builds a JSON map of userId and token from shared preferences, encodes it with Des3.encode
     * and posts it. If encoding or sending throws, the exception is only printed and the list
     * stays empty.
     */
    public void initData(){
        Map<String,String> conMap = new HashMap<String, String>();
        conMap.put("userId", mSharedPreferencesUtil.getString("userId"));
        conMap.put("token", mSharedPreferencesUtil.getString("token"));

        Gson gson = new Gson();
        String msg = gson.toJson(conMap);
        String encodeMsg;
        try {
            encodeMsg = Des3.encode(msg);
            HttpUtils.HttpUtil("https://api.lender.example:8020/fxd-esb/esb//userWs/findVoucher", encodeMsg, new HttpCallBack());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void init() {
        back = (ImageView) findViewById(R.id.iv_back);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText(getResources().getText(R.string.title_cash_coupon_seclet));
        btnConfirm = (Button) findViewById(R.id.btn_confirm);
        ivNoCoupon = findViewById(R.id.ll_no_coupon);
        tv_amount = (TextView) findViewById(R.id.tv_amount);
        tvSecleted = (TextView) findViewById(R.id.tv_secleted);
        mListView = (ListView) findViewById(R.id.lv_cash_coupon);
        // Starts empty so the adapter has a list before any response arrives; the handler later
        // hands it the parsed list through adapter.refresh.
        cashCouponBeans =  new ArrayList<>();
        adapter = new CashCouponAdapter(this, cashCouponBeans);
        mListView.setAdapter(adapter);
    }

    @Override
    public void setListener() {
        back.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void setData() {
        // Shows the management expense that the coupon total is capped against.
        tv_amount.setText(resources.getString(R.string.sign_rmb)+repaymentBean.getManagerExpense());
    }

    @Override
    public void setOther() {

    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_back:
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                finish();
                break;
            case R.id.btn_confirm:
                intent = new Intent();
                // Returns every coupon in the list with its checked flag, not only the checked
                // ones.
                intent.putExtra("cash",(ArrayList)cashCouponBeans);
                // This is the capped total, so it never exceeds the management expense.
                intent.putExtra("vouchersMoney",vouchersMoney);
                setResult(RESULT_OK,intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The handler refreshes the adapter with filterUnused of this already-filtered list, which
        // holds the same beans in the same order, so position i maps straight into
        // cashCouponBeans.
        CashCouponBean bean = cashCouponBeans.get(i);
        boolean b = bean.isChecked();
        // Once the total is over the cap, checking another coupon is refused, but unchecking is
        // still allowed.
        if(limit && !b){
            Toast.makeText(this,"已选现金券已经超过抵用金额,ruxu",Toast.LENGTH_LONG).show();
        }else{
            bean.setChecked(!b);
            int num = 0;
            // Recomputes from scratch instead of adding or subtracting the tapped amount, so the
            // count and the sum always match the checked flags.
            vouchersMoney = 0.0;
            for (CashCouponBean cashCouponBean : cashCouponBeans) {
                if (cashCouponBean.isChecked()){
                    num++;
                    // The amount is a string; a non-numeric value throws NumberFormatException.
                    vouchersMoney += Double.valueOf(cashCouponBean.getAmount());
                }
            }
            // Example: checked coupons of 30 and 50 against an expense of 60 give 80, so limit
            // becomes true and the shown total is 60. Unchecking the 50 leaves 30 and clears
            // limit.
            if(vouchersMoney>repaymentBean.getManagerExpense()){
                limit = true;
                vouchersMoney = repaymentBean.getManagerExpense();
            }else{
                limit = false;
            }
            tvSecleted.setText("已选"+num+"张优惠券，可抵用"+vouchersMoney+"元管理费");
            adapter.notifyDataSetChanged();

        }
    }

    /**
     * The handler is created on the activity's thread, so messages sent from the network callback
     * are handled there, where the views can be updated.
     */
    Handler handler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            // Only what 0, sent after a successful parse, is acted on; other values match no case.
            switch (msg.what){
                case 0:
                    for (CashCouponBean bean : cashCouponBeans) {
                        // Status "1061" maps to type 0, "1062" maps to 1, and anything else,
                        // including null, maps to 2. filterUnused then keeps only type 0.
                        bean.setType("1061".equals(bean.getVouchersStatus()) ? 0 : "1062".equals(bean.getVouchersStatus()) ? 1 : 2);
                    }
                    cashCouponBeans = filterUnused(cashCouponBeans);
                    // An empty result hides the confirm button and the summary and shows the
                    // no-coupon view instead.
                    if(cashCouponBeans.size()<1){
                        ivNoCoupon.setVisibility(View.VISIBLE);
                        btnConfirm.setVisibility(View.GONE);
                        tvSecleted.setVisibility(View.GONE);
                    }else{
                        ivNoCoupon.setVisibility(View.GONE);
                        btnConfirm.setVisibility(View.VISIBLE);
                        tvSecleted.setVisibility(View.VISIBLE);
                        int num = 0;
                        // The fresh beans carry no checked state of their own. Earlier choices are
                        // restored by matching id and voucher type against the passed-in
                        // selection.
                        if(cashCouponSeclect!=null){
                            for (CashCouponBean bean: cashCouponSeclect) {
                                if(bean.isChecked()){
                                    for (CashCouponBean cashCouponBean : cashCouponBeans) {
                                        if(cashCouponBean.getId()==bean.getId() && cashCouponBean.getVoucherType().equals(bean.getVoucherType())){
                                            num++;
                                            cashCouponBean.setChecked(bean.isChecked());
                                            vouchersMoney += Double.valueOf(cashCouponBean.getAmount());
                                        }
                                    }
                                }
                            }
                        }
                        // Same cap rule as onItemClick: limit records the uncapped overflow, and
                        // then the total is clamped to the management expense.
                        limit = vouchersMoney > repaymentBean.getManagerExpense();
                        vouchersMoney = Math.min(vouchersMoney, repaymentBean.getManagerExpense());
                        // The adapter still holds the empty list from init, so it must be handed
                        // the new list here.
                        adapter.refresh(filterUnused(cashCouponBeans));
                        tvSecleted.setText("已选"+num+"张优惠券，可抵用"+vouchersMoney+"元管理费");
                    }
                    break;

            }
        }
    };

    /**
     * Returns a new list of the beans whose type is 0, in their original order. The input is not
     * modified, and an empty input gives an empty list.
     */
    public List<CashCouponBean> filterUnused(List<CashCouponBean> beans){
        List<CashCouponBean> unused = new ArrayList<>();
        for (CashCouponBean bean : beans) {
            if(bean.getType() == 0){
                unused.add(bean);
            }
        }
        return unused;
    }

    class HttpCallBack implements HttpUtilsCallBack {

        @Override
        public void startCallBack() {

        }

        @Override
        public void loadingCallBack(long total, long current, boolean isUploading) {

        }

        @Override
        public void successCallBack(ResponseInfo<String> responseInfo) {
            try {
                // CommonUtils.parse turns the raw response body into the JSON text that is parsed
                // below.
                String decodeMsg = CommonUtils.parse(responseInfo.result.toString());
                Logger.d("responseInfo:" + decodeMsg);
                CustomerLogUtils.d("数据结果：" + responseInfo.result);
                Gson gson = new Gson();
                baseBean = gson.fromJson(decodeMsg, BaseBean3.class);
                String flag = baseBean.flag;
                // Only a non-null result with flag "0000" is treated as coupon data; anything else
                // sends message 1.
                if (baseBean.getResult() != null && "0000".equals(flag)) {
                    Gson gson1 = new Gson();
                    // The result is serialized and parsed again with a TypeToken so that it
                    // becomes a typed list of CashCouponBean.
                    cashCouponBeans = gson1.fromJson(gson1.toJson(baseBean.getResult()), new TypeToken<List<CashCouponBean>>(){}.getType());
                    // The list is assigned before the message is sent, so the handler reads the
                    // new list when it runs.
                    handler.sendEmptyMessage(0);
                }else{

                    handler.sendEmptyMessage(1);
                }
            } catch (Exception e) {
                // Any parse error is only printed, and the screen keeps its current state.
                e.printStackTrace();
            }
        }

        @Override
        public void failCallBack(HttpException error, String msg) {
            // Network failures are only logged; the user sees no message.
            CustomerLogUtils.e(error.getMessage());
        }

    }


}
