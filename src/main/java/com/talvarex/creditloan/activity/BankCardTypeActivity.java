/*
 * Lets the user pick one bank card either to draw a loan or to pay a repayment, chosen by the
 * boolean "type" extra. On start it posts a Des3-encoded JSON request for the card list;
 * HttpCallBack parses the reply into bankCards and hands it to the adapter. Submit sends a draw or
 * repayment request whose reply is handled by HttpCallBackLoan. Both callbacks only store results
 * in fields and then send a message; the handler refreshes the list, opens a success screen or
 * shows a toast. onItemClick keeps limit and repaymentCardId in step with the checked cards, and
 * saveRepaymentInfo reads repaymentCardId.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.adapter.BankCardAdapter;
import com.talvarex.creditloan.app.BaseActivity;
import com.talvarex.creditloan.app.IApplication;
import com.talvarex.creditloan.bean.AuditProgressBean;
import com.talvarex.creditloan.bean.BankCardBean;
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
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @description 银行卡提现
 */
public class BankCardTypeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageView back; // 返回
    private TextView title; // 标题
    private TextView tvAmount; // 提款金额
    private TextView loanType;

    private ListView lv_list; // 银行卡列表
    private RelativeLayout relativeLayout; // 添加银行卡
    private Button btn_submit; // 提交按钮
    private BankCardAdapter adapter;
    private List<BankCardBean> bankCards;
    private List<CashCouponBean> cashCoupons;
    /**
     * Set from the "type" extra; every branch between loan and repayment behaviour reads this
     * field.
     */
    private boolean isLoan = true;
    /**
     * These two constants are the values expected in the "type" extra.
     */
    public static final boolean TYPE_LOAN = true;
    public static final boolean TYPE_REPAYMENT = false;
    private double actualMoney;//应该还款金额
    private RepaymentBean repaymentBean;//还款信息
    /**
     * Filled from the repayment reply and passed on to RepaymentSuccessActivity.
     */
    private int isLoanSettlement;//是否结清
    private AuditProgressBean auditBean;
    
    /**
     * True while one card is checked; it keeps a second card from being checked.
     */
    private boolean limit = false;
    /**
     * Set only in repayment mode, and reset to an empty string when no card is checked;
     * saveRepaymentInfo refuses to send without it.
     */
    private String repaymentCardId;//还款卡id
    
    
    @Override
    public void loadXml() {
        setContentView(R.layout.activity_banktype);
    }

    @Override
    public void getIntentData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // A missing extra means loan mode; the repayment extras are read only otherwise, so
        // repaymentBean and cashCoupons stay null in loan mode.
        isLoan = intent.getBooleanExtra("type", TYPE_LOAN);
        if(!isLoan){
            repaymentBean = (RepaymentBean)intent.getSerializableExtra("data");
            cashCoupons = (List<CashCouponBean>) intent.getSerializableExtra("voucher");
            actualMoney = intent.getDoubleExtra("actualMoney", actualMoney);
        }
    }

    @Override
    public void init() {
    	// The reply is applied to the list only through handler message 0, never directly from
    	// this call.
    	banckCard();
        back = (ImageView) findViewById(R.id.iv_back);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText(getResources().getText(R.string.title_loan_type));

        tvAmount = (TextView) findViewById(R.id.tv_amount);
        loanType = (TextView) findViewById(R.id.tv_bank_card_type);

        lv_list = (ListView) findViewById(R.id.lv_list);
        lv_list.setOnItemClickListener(this);

        relativeLayout = (RelativeLayout) findViewById(R.id.rl_layout);
        btn_submit = (Button) findViewById(R.id.btn_submit);

        // setDemoData always returns an empty list, so the list stays empty until message 0 brings
        // the cards from the server.
        adapter = new BankCardAdapter(this, setDemoData());
        lv_list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setListener() {
        relativeLayout.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    public void setData() {
        if (isLoan) {
            title.setText("选择提款方式");
            loanType.setText("提款金额:");
            btn_submit.setText("确认提交");
        } else {
            title.setText("选择还款方式");
            loanType.setText("还款金额:");
            btn_submit.setText("确认支付");
            // The double is shown as Java prints it, for example 100 becomes "100.0" and 120.5
            // becomes "120.5".
            tvAmount.setText(actualMoney+"");
        }
    }

    @Override
    public void setOther() {
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_back:
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                finish();
                break;
            case R.id.rl_layout: // 添加银行卡
            	intent = new Intent(mActivity, AddBankCardActivity.class);
            	startActivity(intent);
                break;
            case R.id.btn_submit: // 确认提交
            	if(isLoan){
            		saveLoanInfo();
            	}else{
            		saveRepaymentInfo();
            	}
                break;
        }
    }

    /**
     * 设置卡券假数据
     * 
     * @return
     */
    public List<CashCouponBean> setCashCouponData() {
        List<CashCouponBean> list = new ArrayList<>();
        CashCouponBean bean;
        for (int i = 0; i < 3; i++) {
            bean = new CashCouponBean();
            bean.setAmount("200");
            bean.setVochersSource("还款超过￥500元可使用");
            bean.setGrantEndDate("2015-08-24 00:00:00");
            bean.setVoucherType("1002");
            bean.setVouchersStatus("1061");
            list.add(bean);
        }
        return list;
    }

    /**
     * 设置假数据
     * 
     * @return
     */
    public List<BankCardBean> setDemoData() {
        List<BankCardBean> list = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
        }
        return list;
    }
    
    /**
     * 获取提现银行卡
     */
    public void banckCard() {
        // Body is the JSON of userId and token, Des3-encoded; the reply goes to HttpCallBack.
        Map<String, String> conMap = new HashMap<String, String>();
        conMap.put("userId", mSharedPreferencesUtil.getString("userId"));
        conMap.put("token", mSharedPreferencesUtil.getString("token"));
        Gson gson = new Gson();
        String message = gson.toJson(conMap);
        try {
            String str = Des3.encode(message);
            HttpUtils.HttpUtil("https://h5.lender.example:8020/fxd-esb/esb/getAccountCardList/getAccountCardList.jhtml", str, new HttpCallBack());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存提款信息
     */
    public void saveLoanInfo() {
        Map<String, String> conMap = new HashMap<String, String>();
        conMap.put("token", mSharedPreferencesUtil.getString("token"));
        conMap.put("applicantId", mSharedPreferencesUtil.getString("id"));
        conMap.put("bankCardId", "1");
        conMap.put("applyAmount", "5000");
        conMap.put("periods", "8");
        Gson gson = new Gson();
        String message = gson.toJson(conMap);
        try {
            String str = Des3.encode(message);
            // Handled by HttpCallBackLoan, which in loan mode reads the result as an
            // AuditProgressBean.
            HttpUtils.HttpUtil("https://h5.lender.example:8020/fxd-esb/esb/customer/saveCustomerCarrer.jhtml", str, new HttpCallBackLoan());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void saveRepaymentInfo(){
		// A null or empty id means no card is checked in repayment mode, and only a toast is
		// shown.
		if(repaymentCardId!=null&&!repaymentCardId.equals("")){
			Map<String, Object> conMap = new HashMap<String, Object>();
			conMap.put("userId", mSharedPreferencesUtil.getString("userId"));
			conMap.put("token", mSharedPreferencesUtil.getString("token"));
			conMap.put("actualRepayAmount", actualMoney);
			List<Map<String, Object>> voucherList = new ArrayList<>();
			Map<String, Object> vochersMap;
			// Sum of all coupon amounts sent along with the payment.
			double redActualAmount = 0;
			for(CashCouponBean bean : cashCoupons){
				vochersMap = new HashMap<>();
				vochersMap.put("type", bean.getVoucherType());
				vochersMap.put("id", bean.getId());//卡券id
				voucherList.add(vochersMap);
				// Each coupon amount is a string and is parsed into a double before being added.
				redActualAmount += Double.valueOf(bean.getAmount());
			}
			conMap.put("voucher", voucherList);
			conMap.put("bankCarId", repaymentCardId);//银行卡id
			conMap.put("isFullRepay", "0");//0：不是全部还款
			// The deduction is capped at the manager expense, for example two 200 coupons give
			// 400, and with a manager expense of 300 the value sent is 300.
			if(redActualAmount >repaymentBean.getManagerExpense()){
				redActualAmount = repaymentBean.getManagerExpense();//卡券金额不超过管理费
			}
			conMap.put("redActualAmount", redActualAmount);//卡券抵扣金额
			Gson gson = new Gson();
			String message = gson.toJson(conMap);
			try {
				String str = Des3.encode(message);
				HttpUtils.HttpUtil("https://h5.lender.example:8020/fxd-esb/esb//repaymentWs/repayment", str, new HttpCallBackLoan());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			Toast.makeText(BankCardTypeActivity.this, "请选择银行卡", Toast.LENGTH_SHORT).show();
		}
	}
    @Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position matches bankCards because that same list is the one given to the adapter by
		// message 0.
		BankCardBean bean = bankCards.get(position);
		boolean isCheck = bean.isChecked();
		// With one card already checked, tapping another unchecked card is refused; tapping the
		// checked one still unchecks it.
		if (limit&& !isCheck) {//控制银行卡选择的个数,1张
			Toast.makeText(this, "只能选取一张银行卡", Toast.LENGTH_LONG).show();
		} else {
			bean.setChecked(!isCheck);
			// Because of limit, at most one card is checked, so count ends as 0 or 1.
			int count=0;
			for(BankCardBean bankCard : bankCards){
				if(bankCard.isChecked()){
					count ++;
				}
			}
			if(count>0){
				if(!isLoan){
					// The card id for repayment is taken from getBankNum of the tapped card.
					repaymentCardId = bean.getBankNum();//银行卡Id
				}
				limit = true;
			}else{
				// No card checked, so selection is open again and the repayment id is cleared.
				limit = false;
				repaymentCardId = "";//银行卡Id
			}
			adapter.notifyDataSetChanged();
		}
	}
    /**
     * 获取服务器数据（网络数据）
     */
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
                // The raw result goes through CommonUtils.parse before it is read as a BaseBean3.
                String responseStr = CommonUtils.parse(responseInfo.result.toString());
                Logger.d("responseInfo:" + responseStr);
                CustomerLogUtils.d("数据结果：" + responseInfo.result);
                Gson gson = new GsonBuilder().serializeNulls().create();

                BaseBean3 baseBean = new Gson().fromJson(responseStr, BaseBean3.class);
                String flag = baseBean.flag;
                // Flag "0000" with a result fills the list, "0003" logs the user out with the
                // server message, and any other flag shows the server message.
                if (baseBean.result != null && "0000".equals(flag)) {
                    Gson gson1 = new Gson();
                    String str = gson1.toJson(baseBean.getResult());
                    // The result is written back to JSON so it can be read as a list; a single
                    // object is wrapped in brackets, so {...} becomes [{...}] and gives a one-item
                    // list.
                    bankCards = new Gson().fromJson(str.startsWith("{") ? "[" + str + "]" : str, new TypeToken<ArrayList<BankCardBean>>() {
                    }.getType());
                    // The adapter is refreshed in the handler, not in this callback.
                    handler.sendEmptyMessage(0);
                } else if ("0003".equals(flag)) {
                    IApplication.Logout(mActivity, baseBean.getMsg());
                } else {
                    handler.obtainMessage(2, baseBean.getMsg()).sendToTarget();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void failCallBack(HttpException error, String msg) {
            CustomerLogUtils.e(error.getMessage());
            if (isLoan) {
                // A network failure shows the generic "请求失败" toast.
                handler.sendEmptyMessage(3);
            } else {
                handler.sendEmptyMessage(3);
            }
        }
    }

    /**
     * 获取服务器数据（网络数据）
     */
    class HttpCallBackLoan implements HttpUtilsCallBack {

        @Override
        public void startCallBack() {
        }
        @Override
        public void loadingCallBack(long total, long current, boolean isUploading) {

        }
        @Override
        public void successCallBack(ResponseInfo<String> responseInfo) {

            try {
                String responseStr = CommonUtils.parse(responseInfo.result.toString());
                Logger.d("responseInfo:" + responseStr);
                BaseBean3 baseBean = new Gson().fromJson(responseStr, BaseBean3.class);
               
                String flag = baseBean.flag;
                // The same callback serves both modes, and the reply is read differently in each.
                if (isLoan) {
                	if (baseBean.result != null && "0000".equals(flag)) {
                        // The result's toString output is parsed as an AuditProgressBean, which
                        // message 1 uses for the success screen.
                        auditBean = new Gson().fromJson(baseBean.getResult().toString(), AuditProgressBean.class);
                        handler.sendEmptyMessage(1);
                    } else if ("0003".equals(flag)) {
                        IApplication.Logout(mActivity, baseBean.getMsg());
                    } else if ("00001".equals(flag)) {
                        handler.obtainMessage(2, baseBean.getMsg()).sendToTarget();
                    }
				}else{
					if (baseBean.result != null && "0000".equals(flag)) {
						Gson gson1 = new Gson();
						String str = gson1.toJson(baseBean.getResult());
						JSONObject json = new JSONObject(str);
						// A reply without isLoanSettlement throws here, and the catch only prints
						// the error, so the user sees nothing.
						isLoanSettlement = json.getInt("isLoanSettlement");
						handler.sendEmptyMessage(1);
					}else{
						// In repayment mode every other flag, "0003" included, only shows the
						// server message.
						handler.obtainMessage(2, baseBean.getMsg()).sendToTarget();
					}
				}
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void failCallBack(HttpException error, String msg) {
            CustomerLogUtils.e(error.getMessage());
            if (isLoan) {
                handler.sendEmptyMessage(3);
            } else {
                handler.sendEmptyMessage(3);
            }
        }
    }

    /**
     * Created on the thread that builds the activity, so all list and navigation work from the
     * callbacks runs on that thread's looper.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    adapter.refresh(bankCards);
                    break;
                case 1:
                    if(isLoan){
                    	Intent intent = new Intent(mActivity,WithdrawalsSuccessActivity.class);
    					// auditBean was set by HttpCallBackLoan just before message 1 was sent.
    					intent.putExtra("lastCompleteTime", auditBean.auditRecordBean.lastCompleteTime);
    					intent.putExtra("submitTime", auditBean.auditRecordBean.submitTime);
    					intent.putExtra("createDate", auditBean.createDate);
    					startActivity(intent);
                    	
                    }else{
                    	Intent intent = new Intent();
                    	intent.putExtra("isLoanSettlement", isLoanSettlement);
                    	CommonUtils.goToActivity(mActivity,RepaymentSuccessActivity.class, intent);
                    }
                    break;
                case 2:
                    // Falls back to "请求失败" when no server message was attached.
                    Toast.makeText(mActivity, msg.obj != null ? msg.obj.toString() : "请求失败", Toast.LENGTH_LONG).show();
                    break;
                case 3:
                    Toast.makeText(mActivity, "请求失败", Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
